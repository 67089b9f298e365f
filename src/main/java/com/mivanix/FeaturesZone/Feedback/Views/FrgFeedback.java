/*
 * Shows a feedback screen whose mode is chosen by static flags. When dlg_rateInMarket is set, the
 * rating bar and message box are hidden and the button opens this app's page in the store app
 * picked by Market_App. Otherwise, with dlg_rateInApp set, the button checks that a message was
 * typed and sends it through FetchData. It sends the rating, username, install id, app version and
 * OS release along with the message. The store hand-off always closes the fragment, while a typed
 * message closes it only after the request succeeds.
 */
package com.mivanix.FeaturesZone.Feedback.Views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.tgsh.tgshop3.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FrgFeedback extends Fragment {

    public static String Market_App = "direct";
    /**
     * Both findView and the click handler check this flag before dlg_rateInApp, so the market mode
     * wins when both flags are true. When both are false, the send button does nothing.
     */
    public static boolean dlg_rateInMarket = false;
    public static boolean dlg_rateInApp = true;

    private Context context;
    private Pref pref;
    private View view;
    private RatingBar rating;
    private EditText edt_message;
    private Button btn_send;

    public static FrgFeedback newInstance() {
        return new FrgFeedback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The localized context returned by Init is used for all later string, font and pref
        // lookups, so the screen follows the chosen app language.
        MyDirection dir = new MyDirection(getActivity());
        context = dir.Init();
        pref = new Pref(context);
        view = inflater.inflate(R.layout.frg_feedback, container, false);
        view.setLayoutDirection(dir.GetLayoutDirection());
        // findView must run first, because listener uses btn_send, which findView looks up.
        findView();
        listener();
        return view;
    }

    private void findView() {
        Typeface TF = Pref.GetFontApp(context);
        TextView txt_title = view.findViewById(R.id.txt_feedback_title);
        rating = view.findViewById(R.id.rating_feedback);
        edt_message = view.findViewById(R.id.edt_feedback_message);
        btn_send = view.findViewById(R.id.btn_feedback_send);
        Button btn_close = view.findViewById(R.id.btn_feedback_close);
        btn_close.setOnClickListener(v -> close());

        txt_title.setTypeface(TF);
        edt_message.setTypeface(TF);
        btn_send.setTypeface(TF);
        btn_close.setTypeface(TF);
        // The prefs hold colors as hex without a leading '#', with the defaults shown here. A
        // stored value must be valid hex, because parseColor throws otherwise.
        btn_send.setBackgroundColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e")));
        btn_send.setTextColor(Color.parseColor("#" + pref.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff")));

        if (dlg_rateInMarket) {
            txt_title.setText(R.string.feedback_title_market);
            btn_send.setText(R.string.feedback_go_market);
            rating.setVisibility(View.GONE);
            edt_message.setVisibility(View.GONE);
        }
    }

    private void listener() {
        btn_send.setOnClickListener(v -> {
            if (dlg_rateInMarket) {
                openMarket();
            } else if (dlg_rateInApp) {
                sendFeedback();
            }
        });
    }

    private void openMarket() {
        String pkg = context.getPackageName();
        Intent intent;
        switch (Market_App) {
            case "bazar":
                // setPackage limits this intent to one store app. If that app is missing,
                // startActivity throws ActivityNotFoundException and the toast below is shown.
                intent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + pkg));
                intent.setPackage("com.farsitel.bazaar");
                break;
            case "myket":
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("myket://comment?id=" + pkg));
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                break;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.feedback_no_market), Toast.LENGTH_SHORT).show();
        }
        // This runs even when no store app could open, so the screen always closes after this
        // button.
        close();
    }

    private void sendFeedback() {
        String message = edt_message.getText().toString().trim();
        // The text is trimmed before the check, so a message of only spaces counts as empty and
        // nothing is sent.
        if (message.length() == 0) {
            ToastAlert.makeText(context, context.getResources().getString(R.string.feedback_msg_required), Toast.LENGTH_SHORT).show();
            return;
        }
        String username = "";
        // The username is read from the stored customer JSON only when the login pref is true;
        // otherwise an empty name is sent.
        if (pref.GetValue("pref_islogin2", Pref.Pref_IsLogin_Defult))
            username = ObjCustomer.GetCustomer(pref.GetValue("pref_infologin2", "")).GetUsername();
        String appVer = "";
        try {
            appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The ANDROID_ID from secure settings is what gets sent as the install id.
        String installId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The button stays disabled while the request runs so extra taps cannot send again, and
        // onError re-enables it so the user can retry.
        btn_send.setEnabled(false);
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                ToastAlert.makeText(context, context.getResources().getString(R.string.feedback_sent), Toast.LENGTH_SHORT).show();
                close();
            }

            @Override
            public void onError(Exception e) {
                btn_send.setEnabled(true);
                ToastAlert.makeText(context, context.getResources().getString(R.string.feedback_error), Toast.LENGTH_SHORT).show();
            }
        });
        // Each text value is URL-encoded before LinkMaker builds the link, while the rating float
        // is passed in unchanged. For example, the message "hi there" becomes "hi+there".
        fetchData.excute(LinkMaker.getSendFeedbackURL(context, encode(username), encode(message),
                rating.getRating(), encode(installId), encode(appVer), encode(Build.VERSION.RELEASE)));
    }

    /**
     * A null value is turned into an empty string before encoding, so the URL never contains the
     * literal text "null".
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * isAdded skips the removal when the fragment is no longer attached, for example when a
     * request finishes after the user has left the screen.
     */
    private void close() {
        if (isAdded())
            getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
