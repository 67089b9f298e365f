/*
 * Shows a verification-code screen for a phone number, sends an SMS request and checks the code
 * the user types against the code in the server's reply. onCreateView finds and styles the views,
 * starts a one-second countdown task and calls Go(), which posts the phone number and, on success,
 * stores the transformed "rand" value in Code_Verfiy. The login button compares the typed text
 * with that stored code and, on a match, hands the raw reply to the IFace_DisposablePass callback.
 * The resend button only appears once the countdown ends; it restarts both the timer and the
 * request.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.rey.material.widget.ProgressView;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Frg_verify extends Fragment {
    Context context;
    View view;
    MyDirection dir;
    RelativeLayout Rl_verify;
    TextView txt_title;
    TextView txt_des;
    Button btn;
    Pref pref;
    Typeface TF;

    Button btn_resend;
    EditText edt_verify;
    TextView txt_resend;
    /**
     * Raw body of the latest SMS reply, set in Go() and passed unchanged to ondo_verify; null
     * until the first reply arrives.
     */
    String res;

    String Phone;
    ProgressView pview;

    /**
     * Countdown length in minutes; it is multiplied by 60000 so the value 1 gives 60000 ms, which
     * is 60 one-second ticks before resend is offered.
     */
    public static int TimeMin_Verfiy=1;//  دقیقه
    Timer Timer_Spicial;

    /**
     * Holds the transformed code from the last successful reply; while it is still "" every submit
     * is rejected, including an empty input.
     */
    String Code_Verfiy="";

    IFace_DisposablePass ondo;

    public Frg_verify()
    {
    }

    /**
     * The phone is also stored in the arguments because onCreateView reads it back from there, so
     * that path works with either constructor.
     */
    public Frg_verify(IFace_DisposablePass ondo,String Phone)
    {
        this.ondo=ondo;
        this.Phone=Phone;
        Bundle args = new Bundle();
        args.putString("phone", Phone);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dir = new MyDirection(getActivity());
        context = dir.Init();
        Phone = getArguments().getString("phone");
        view = inflater.inflate(R.layout.frg_phone, container, false);
        FindView();
        Listiner();
        SetSetting();

        // A new Timer is built for each countdown; the task gets this same Timer so it can cancel
        // it when the time runs out.
        Timer_Spicial = new Timer();
        RemindTask_Spicial remindTask_Spicial1=new RemindTask_Spicial(TimeMin_Verfiy*60000L,0L,Timer_Spicial);

        // A zero delay makes the first tick run at once, so the text shows "(1:0)" straight away;
        // after that it ticks every 1000 ms.
        Timer_Spicial.schedule(remindTask_Spicial1,0,1000);

        // The request is sent after the countdown starts, so the resend button stays hidden while
        // the reply is awaited.
        Go();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the soft keyboard once the view exists, since getView() is only non-null after
        // onCreateView returns.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    private void SetSetting() {
        // Color.parseColor needs a "#rrggbb"-style string, so the stored hex has "#" added in
        // front, for example "1aac1a" becomes "#1aac1a"; a stored value that is not valid hex
        // throws IllegalArgumentException. This relies on pref being created in FindView first.
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));
    }

    private void FindView() {
        pref = new Pref(getActivity());
        TF = Pref.GetFontApp(context);

        txt_title=view.findViewById(R.id.title_phone);
        txt_title.setTypeface(TF);
        txt_title.setText(context.getResources().getString(R.string.enter_verify_code));

        txt_des=view.findViewById(R.id.des_phone);
        txt_des.setTypeface(TF);
        txt_des.setText(context.getResources().getString(R.string.please_enter_verify_code_).replace("#",Phone));

        pview = view.findViewById(R.id.pview);

        txt_resend = view.findViewById(R.id.txt_resend);
        txt_resend.setTypeface(TF);

        Rl_verify=view.findViewById(R.id.rl_verify);
        Rl_verify.setVisibility(View.VISIBLE);

        edt_verify = view.findViewById(R.id.edt_phone);
        edt_verify.setTypeface(TF);
        edt_verify.setText("");

         btn_resend=view.findViewById(R.id.btn_resend);
        btn_resend.setTypeface(TF);

        btn = view.findViewById(R.id.btn);
        btn.setTypeface(TF);
        btn.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBTMIORDER_BG", "1aac1a")));
        btn.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_SUBMITORDER_TEXT", "ffffff")));
        btn.setText(context.getResources().getString(R.string.login));


        btn_resend.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_resend.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));
    }

    private void Listiner() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both sides are trimmed, so an input of " 1234 " matches a stored "1234"; a blank
                // stored code always fails.
                if(Code_Verfiy.trim().equals("") || !Code_Verfiy.trim().equals(edt_verify.getText().toString().trim()))
                {
                    ToastAlert.makeText(context,context.getResources().getString(R.string.entered_code_not_correct), Toast.LENGTH_SHORT).show();
                }
                else {
                    pview.setVisibility(View.VISIBLE);
                    pview.start();
                    // The progress view is started here and passed on, so the callback is the one
                    // that decides when to stop it.
                    ondo.ondo_verify(2,res,Phone,pview);
                }

            }
        });

        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A cancelled java.util.Timer cannot take new tasks (schedule throws
                // IllegalStateException), so resend builds a fresh Timer rather than reusing the
                // one the previous countdown cancelled.
                Timer_Spicial = new Timer();
                RemindTask_Spicial remindTask_Spicial1=new RemindTask_Spicial(TimeMin_Verfiy*60000L,0L,Timer_Spicial);
                Timer_Spicial.schedule(remindTask_Spicial1,0,1000);
                Go();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels only the Timer the field holds now, which is the one from the latest
        // countdown.
        Timer_Spicial.cancel();

    }

    void Go()
    {
        // The countdown text replaces the resend button until the timer task swaps them back.
        txt_resend.setVisibility(View.VISIBLE);
        btn_resend.setVisibility(View.GONE);

        String link = LinkMaker.Link_GET_VerifySms(context);
        ArrayList<NameValuePair> Item = LinkMaker.ValuePair_GET_VerifySms(Phone);
        FetchData aftSave = new FetchData(context);
        aftSave.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res1) {
                // The raw text is kept before parsing, so res is updated even when the JSON turns
                // out to be bad.
                res=res1;
                try {
                    JSONObject res_json = new JSONObject(res1);
                    res_json=res_json.getJSONObject("result");
                    if(res_json.getBoolean("status"))
                    {
                        ToastAlert.makeText(context, context.getString(R.string.sms_sent), Toast.LENGTH_SHORT).show();
                        // The code is stored in transformed form, and the login check compares
                        // user input against this transformed value.
                        Code_Verfiy=res_json.getString("rand");
                        Code_Verfiy=stringTransform(Code_Verfiy);
                    }
                    else {
                        // On a false status the server's own "msg" text is shown and Code_Verfiy
                        // keeps its previous value.
                        ToastAlert.makeText(context,res_json.getString("msg"),Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception ex) {
                ToastAlert.makeText(context, context.getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        aftSave.excute(link, Item);
    }

    /**
     * Counts down by keeping the elapsed time_current and comparing it with the total
     * time_spicial. Each tick moves to the UI thread because it updates views.
     */
    class RemindTask_Spicial extends TimerTask {

        Long time_spicial;
        Long time_current;
        Timer Timer_S;

        public RemindTask_Spicial(Long time_spicial,Long time_current,Timer Timer_S) {
            this.Timer_S=Timer_S;
            this.time_spicial=time_spicial;
            this.time_current=time_current;
        }

        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The remaining time is worked out before time_current grows. With 60000
                    // total, tick 0 gives 60000, tick 1 gives 59000, and tick 60 gives 0, which
                    // ends the countdown.
                    long time=(time_spicial-time_current);
                    time_current+=1000;
                    if (time<=0)
                    {
                        // Cancelling here stops further ticks, so the resend button is shown
                        // exactly once per countdown.
                        Timer_S.cancel();
                        btn_resend.setVisibility(View.VISIBLE);
                        txt_resend.setVisibility(View.GONE);
                    }
                    else
                    {
                        long timeOfDay = time;
                        long hours = TimeUnit.MILLISECONDS.toHours(timeOfDay);
                        // Minutes and seconds are the parts left over within the hour and the
                        // minute; 59000 ms gives 0 minutes and 59 seconds, and hours is not shown.
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeOfDay) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeOfDay));
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(timeOfDay) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeOfDay));

                        // The numbers are not zero-padded, so 5 seconds left is displayed as
                        // "(0:5)".
                        String s=String.format("(%s:%s)",minutes,seconds);

                        txt_resend.setText(String.format("%s %s",context.getResources().getString(R.string.request_again),s));

                    }
                }
            });

        }


    }
    /**
     * XORs each character with 0x000F, which flips its low four bits. The length stays the same,
     * and applying the method twice gives back the input.
     */
    public static String stringTransform(String in) {
        char[] out = in.toCharArray();
        for (int i = 0; i < out.length; i++) {
            out[i] ^= 0x000F;
        }
        return String.valueOf(out);
    }
}
