/*
 * Shows the signed-in customer's profile menu as a dialog. onCreate inflates the layout, then
 * findViews binds and themes the widgets from stored preferences, setListeners wires the logout,
 * edit and change-password actions, and fillUserData fills in the name, username, avatar and, for
 * affiliate users, extra info lines. Each action hands off to ActionManager and then dismisses the
 * dialog. All three steps share the widget fields, so they must run after setContentView and in
 * that order.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Helper.AgentCode;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;
import com.tgsh.tgshop3.R;

public class DlgUserProfile extends Dialog {


    /**
     * These widget fields stay null until findViews runs inside onCreate, so any code that touches
     * them earlier fails.
     */
    ImageView imgAvatar;
    //region widgets
    RelativeLayout rlHeader;
    TextView txtAvatar, txtChangePass, txtEdit, txtFullname, txtInfo, txtLogout, txtUsername;
    //endregion

    public DlgUserProfile(Context context) {
        super(context);
    }

    private void findViews() {
        rlHeader = findViewById(R.id.dlg_user_menu_rl_header);
        imgAvatar = findViewById(R.id.dlg_user_menu_img_avatar);
        txtAvatar = findViewById(R.id.dlg_user_menu_txt_avatar);
        txtChangePass = findViewById(R.id.dlg_user_menu_txt_change_pass);
        txtEdit = findViewById(R.id.dlg_user_menu_txt_edit);
        txtFullname = findViewById(R.id.dlg_user_menu_txt_name);
        txtInfo = findViewById(R.id.dlg_user_menu_txt_info);
        txtLogout = findViewById(R.id.dlg_user_menu_txt_logout);
        txtUsername = findViewById(R.id.dlg_user_menu_txt_username);

        Pref p = new Pref(getContext());
        // Stored colors are hex digits without the leading '#', so it is added here. A stored
        // value that is not a valid color makes Color.parseColor throw IllegalArgumentException.
        // The defaults give white text on an "f5363e" background.
        int fontColor = Color.parseColor("#" + p.GetValue("COLOR_GENERAL_ACTIONBAR_TXT", "ffffff"));
        int backgroundColor = Color.parseColor("#" + p.GetValue("COLOR_GENERAL_ACTIONBAR_BG", "f5363e"));
        Typeface typeface = Pref.GetFontApp(getContext());
        Typeface typefaceIcon = Pref.GetFontAwesome(getContext());

        rlHeader.setBackgroundColor(backgroundColor);
        txtFullname.setTextColor(fontColor);
        txtUsername.setTextColor(fontColor);
        
        // The action labels use the icon font so their text draws as glyphs, while the name,
        // username and info use the app font.
        txtChangePass.setTypeface(typefaceIcon);
        txtEdit.setTypeface(typefaceIcon);
        txtLogout.setTypeface(typefaceIcon);
        txtAvatar.setTypeface(typefaceIcon);
        txtFullname.setTypeface(typeface);
        txtUsername.setTypeface(typeface);
        txtInfo.setTypeface(typeface);
    }

    private void setListeners() {
        txtLogout.setOnClickListener(v -> {
            // Each handler starts its action first and then dismisses, so the menu closes only
            // after the next screen or dialog has been requested.
            new ActionManager(v.getContext()).showLogoutDialog();
            dismiss();
        });

        txtEdit.setOnClickListener(v -> {
            new ActionManager(getContext()).goCustomerEditProfile();
            dismiss();
        });

        txtChangePass.setOnClickListener(v -> {
            new ActionManager(getContext()).goChangePassword();
            dismiss();
        });
    }

    private void fillUserData() {
        Pref p = new Pref(getContext());
        // The customer is rebuilt from the login record stored under "pref_infologin2", and its
        // name and username fill the header.
        ObjCustomer user = ObjCustomer.GetCustomer(p.GetValue("pref_infologin2", ""));
        txtFullname.setText(user.GetFullName());
        txtUsername.setText(user.GetUsername());
        Boolean defaultValue = false;
        // The avatar source depends on how the user signed in: the Google avatar when the
        // Google-login flag is set, the Gravatar one otherwise. Glide loads it asynchronously into
        // imgAvatar.
        if (p.GetValue("pref_is_logingoogle", defaultValue)){
            Glide.with(getContext()).load(user.GetAvatarGoogle(getContext())).into(imgAvatar);
        }else{
            Glide.with(getContext()).load(user.GetAvatarGravatar()).into(imgAvatar);
        }
        // Affiliate details are requested only when the feature is enabled and the user is flagged
        // as logged in. The request is keyed by the customer id converted to a string.
        if (FeatureValidation.isValid("F-woo-affiliate") && p.GetValue("pref_islogin2", defaultValue)){
            new AgentCode(getContext(), new AgentCode.ondo() {
                @Override
                public void sucs() {
                    // On success, lines are appended to whatever txtInfo already shows. For
                    // example, "Info" with title "Score" and score 10 becomes "Info\nScore:10",
                    // and the marketer line follows the same "title:value" form. Settings are read
                    // from "pref_jsonsetting" and score data from "pref_info_inviter".
                    String text = txtInfo.getText().toString();
                    AgentCode.ObjInviter objInviter= AgentCode.ObjInviter.GetInviter(p.GetValue("pref_jsonsetting",""));
                    if (FeatureValidation.isValid("F-woo-affiliate") && objInviter.display_score_in_menu){
                        AgentCode.ObjMyScore obj= AgentCode.ObjMyScore.GetMyscore(p.GetValue("pref_info_inviter",""));
                        text+="\n"+String.format("%s:%s",objInviter.score_user_title,obj.score);
                    }
                    if (FeatureValidation.isValid("F-woo-affiliate") && objInviter.display_marketer_code){
                        AgentCode.ObjMyScore obj= AgentCode.ObjMyScore.GetMyscore(p.GetValue("pref_info_inviter",""));
                        text+="\n"+String.format("%s:%s",objInviter.marketer_title,obj.myinviter);
                    }
                    txtInfo.setText(text);
                }

                @Override
                public void fail(Exception exception) {

                }
            }).getMyCode(user.GetId()+"");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_user_menu);
        findViews();
        setListeners();
        fillUserData();
    }
}
