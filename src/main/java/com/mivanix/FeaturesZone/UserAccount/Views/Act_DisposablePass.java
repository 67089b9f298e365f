/*
 * Runs a one-time-password sign-in in two steps: a phone fragment (state 1), then a verify
 * fragment (state 2), each talking back to the activity through its own IFace_DisposablePass
 * callback. The verify reply says whether the phone already has an account. The returned "rand"
 * value, passed through stringTransform, becomes the password, either to log in directly or to
 * register first and then log in. After a new account logs in, a referral-code dialog may appear
 * before the activity finishes. Bar and status colors come from Pref values stored as hex text
 * with built-in defaults.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.SuperActivity;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.rey.material.widget.ProgressView;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_DisposablePass extends SuperActivity
{

            /**
             * Handed to Frg_Phone; only its ondo_phone does work.
             */
            IFace_DisposablePass ondo;
            /**
             * Handed to Frg_verify; only its ondo_verify does work.
             */
            IFace_DisposablePass ondo_verify;
            Typeface TF;
            Typeface FontIcon;
            Context context;
            /**
             * Set in handleVerifyResult before Login or Register runs; afterLogin reads it, so
             * afterLogin depends on the verify reply having been handled first.
             */
            Boolean isNewRegister;
            public String Phone;
            /**
             * 1 is the phone step and 2 the verify step; onBackPressed branches on it.
             */
            public int Curent_state = 1;
            App_Setting setting;
            MyDirection dir;
            Pref pref;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        dir = new MyDirection(getBaseContext());
        // The context returned by dir.Init is the one used for toasts in handleVerifyResult and
        // afterLogin.
        context = dir.Init();
        pref = new Pref(getBaseContext());

        // Parsed from the JSON stored under "pref_jsonsetting"; afterLogin reads its Icode block.
        setting = new App_Setting(pref.GetValue("pref_jsonsetting",""));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Stored colors are hex digits without "#", so it is prepended. The status bar color
            // call exists only from Lollipop on, which is why the version check is needed.
            window.setStatusBarColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_STATUSBAR_BG","f53600")));
        }
        setContentView(R.layout.act_disposablepass);
        getWindow().getDecorView().setLayoutDirection(dir.GetLayoutDirection());
        // Phone must be stored before Chenge_Fragment runs, because state 2 builds Frg_verify with
        // it.
        ondo = new IFace_DisposablePass() {
            public void ondo_phone(int state, String phone)
            {
                Phone = phone;
                Chenge_Fragment(state);
            }

            public void ondo_verify(int state, String json, String phone, ProgressView pro)
            {
            }

        };

        ondo_verify = new IFace_DisposablePass() {
            public void ondo_verify(int state, String json, String phone, ProgressView pro)
            {
                // Stops the verify fragment's progress view before the reply is processed.
                pro.stop();
                handleVerifyResult(json,phone);

            }
            public void ondo_phone(int state, String phone)
            {

            }
        };

        FindView();
        // The flow always starts at the phone step.
        Chenge_Fragment(1);
    }

    private void FindView()
    {
        TF = Pref.GetFontApp(getBaseContext());
        FontIcon = Pref.GetFontAwesome(this);
        TextView txtBack = (TextView)findViewById(R.id.bar_txt_back);
        txtBack.setTypeface(TF);
        TextView txtTitle = (TextView)findViewById(R.id.bar_txt_title);
        txtTitle.setTypeface(TF);
        findViewById(R.id.bar_rl_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        TextView icoTitle = (TextView)findViewById(R.id.bar_img_title);
        icoTitle.setTypeface(FontIcon);
        TextView icoBack = (TextView)findViewById(R.id.bar_img_back);
        icoBack.setTypeface(FontIcon);
        // One stored color is applied to both the text and the icons of the back and title items.
        txtBack.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        icoBack.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        txtTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        icoTitle.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT","ffffff")));
        findViewById(R.id.bar).setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG","f5363e")));
    }

    void Chenge_Fragment(int state)
    {
        Curent_state = state;
        // Clears any fragment the support manager holds in R.id.frame before the framework manager
        // places the new one there.
        if(getSupportFragmentManager().findFragmentById(R.id.frame) != null)
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frame)).commit();
        // A state other than 1 or 2 only updates Curent_state and adds no fragment.
        if(state == 1)
            getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_Phone(ondo, ""), "Frg_Phone").commit();
        else
        if(state == 2)
            getFragmentManager().beginTransaction().replace(R.id.frame, new Frg_verify(ondo_verify, Phone), "Frg_verify").commit();
    }

    public void onBackPressed()
    {
        // Back from the verify step returns to the phone step instead of closing the activity.
        if(Curent_state != 2)
        {
            super.onBackPressed();
            return;
        } else
        {
            Chenge_Fragment(1);
            return;
        }
    }

    public void handleVerifyResult(String s, String phone)
    {

        try {
            JSONObject result = new JSONObject(s).getJSONObject("result");
            // "is_register" true means the account exists, so the flag is its negation. For
            // example, is_register false makes isNewRegister true, and the flow goes Register,
            // then Login.
            isNewRegister=!result.getBoolean("is_register");
            if(!isNewRegister)
            {
                // Both branches use the transformed "rand" value as the password.
                Login(phone,stringTransform(result.getString("rand")));
            }
            else
            {
                Register(phone, stringTransform(result.getString("rand")));
            }
        } catch (JSONException e) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    // XORs every character with 0xF to decode the password sent by the server
    public static  String stringTransform(String input)
    {
        // Each char is XORed with 15 on its own, so the length is unchanged and applying the
        // method twice returns the input. For example, 'a' (0x61) becomes 'n' (0x6E).
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i+=1)
        {
            chars [i]^=15;
        }
        return String.valueOf(chars);
    }

    private void Register(final String Phone, final String pass)
    {
        JSONObject param = new JSONObject();
        try
        {
            // The account is created with the phone number as login and the transformed value as
            // password.
            param.put("user_login", Phone);
            param.put("user_pass", pass);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // showLoading runs right after the request starts; both callback paths hide it.
        FetchData Backnd = new FetchData(this);
        Backnd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                    hideLoading();

                try
                {
                    JSONObject result = new JSONObject(s).getJSONObject("result");
                    // On success the same credentials are used to log in; otherwise the server's
                    // message is shown and the user stays on this screen.
                    if (result.getBoolean("status")) {
                        Login(Phone,pass);
                    }
                    else
                    {
                        ToastAlert.makeText(Act_DisposablePass.this,result.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    ToastAlert.makeText(Act_DisposablePass.this, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                ToastAlert.makeText(Act_DisposablePass.this, getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
            }
        });
        Backnd.excute(LinkMaker.Link_POST_Customer2(this),LinkMaker.ValuePair_POST_customer_cf(param));
        showLoading();
    }


    private void Login(String Phone,String pass)
    {
        showLoading();
        // On LOGIN_OK the loading view stays up until afterLogin hides it; any other status hides
        // it here.
        LoginManager loginManager = new LoginManager(Act_DisposablePass.this , new LoginManager.LoginCallBack() {
            @Override
            public void onDone(int status) {
                if (status == LoginManager.LOGIN_OK)
                    afterLogin();
                else
                    hideLoading();
            }
        }); loginManager.loginWithUserPass(Phone,pass,new AdvancedWebView(Act_DisposablePass.this),true,true,true);
    }

    private void afterLogin()
    {
        hideLoading();
        ToastAlert.makeText(context,context.getResources().getString(R.string.login_succ),Toast.LENGTH_SHORT).show();
        // Existing accounts finish at once; only a new registration may see the referral-code
        // dialog.
        if(isNewRegister)
        {
            Boolean icode=false;
            try
            {
                // If the Icode block or its "enable_after_register" key is missing, icode stays
                // false and the activity finishes.
                icode = setting.Get_Icode().getBoolean("enable_after_register");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if(icode)
            {
                // The dialog also needs the "F-woo-affiliate" feature to be valid. Whether the
                // dialog reports success or failure, the activity finishes; on failure, any
                // exception is printed first.
                if (FeatureValidation.isValid("F-woo-affiliate"))
                {
                    Dialog_CodeReagent dialog= new Dialog_CodeReagent(Act_DisposablePass.this, new Dialog_CodeReagent.OnClick() {
                        @Override
                        public void sucs() {
                            finish();
                        }

                        @Override
                        public void fail(Exception e) {
                            finish();
                            if(e!=null)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
                else
                {
                    finish();
                }
            }
            else
            {
                finish();
            }
        }
        else
        {
            finish();
        }
    }

}
