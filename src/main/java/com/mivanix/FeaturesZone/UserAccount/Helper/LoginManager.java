/*
 * Logs a user in with name and password, stores the login state in preferences on success and
 * reports the outcome through LoginCallBack as one of the three status codes. The same link is
 * fetched by FetchData and, on success, can also be loaded in a web view. Each path through the
 * callbacks ends in exactly one callBack.onDone.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.Context;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.tgsh.tgshop3.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONObject;

public class LoginManager {
    /**
     * LOGIN_FAIL means the server replied but refused or its reply could not be read; LOGIN_ERROR
     * means the request itself failed.
     */
    public static final int LOGIN_OK = 1;
    public static final int LOGIN_FAIL = 0;
    public static final int LOGIN_ERROR = -1;

    private final Context context;
    private final LoginCallBack callBack;

    public LoginManager(Context context, LoginCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    // saveCookie: keep the shop's session cookies; loginWeb: the web view opens the same login so the
    // shop's pages shown in it share the session; showMessage: toast why a login failed
    public void loginWithUserPass(final String user, final String pass, final AdvancedWebView webView,
                                  boolean saveCookie, final boolean loginWeb, final boolean showMessage) {
        // Built once so the web view loads exactly the URL the fetch used.
        final String link = LinkMaker.Link_GetLogin(context, user, pass);
        FetchData fetch = new FetchData(context);
        fetch.saveCoc = saveCookie;
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                String msg;
                try {
                    // Expects {"result":{"status":..,"msg":..}}; a missing key or a non-JSON reply
                    // falls to the catch and gives LOGIN_FAIL with the generic server error text.
                    JSONObject result = new JSONObject(s).getJSONObject("result");
                    if (result.getBoolean("status")) {
                        Pref pref = new Pref(context);
                        // The whole result object and the password are stored; Act_CoustomEdit
                        // reads pref_infologin2, and the change-password screen, the profile edit
                        // and the code dialog send pref_passlogin with their requests.
                        pref.SetValue("pref_islogin2", true);
                        pref.SetValue("pref_infologin2", result.toString());
                        pref.SetValue("pref_userlogin", user);
                        pref.SetValue("pref_passlogin", pass);
                        if (loginWeb && webView != null)
                            webView.loadUrl(link);
                        callBack.onDone(LOGIN_OK);
                        // Returning here keeps fail from running, so the callback fires once.
                        return;
                    }
                    msg = result.getString("msg");
                } catch (Exception e) {
                    msg = context.getResources().getString(R.string.error_on_server);
                }
                fail(LOGIN_FAIL, msg);
            }

            @Override
            public void onError(Exception e) {
                fail(LOGIN_ERROR, context.getResources().getString(R.string.error_on_server));
            }

            // Shared by both failure paths, so the toast depends only on showMessage while the
            // callback always gets the status.
            private void fail(int status, String msg) {
                if (showMessage) {
                    ToastAlert.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                callBack.onDone(status);
            }
        });
        fetch.excute(link);
    }

    public interface LoginCallBack {
        void onDone(int status);
    }
}
