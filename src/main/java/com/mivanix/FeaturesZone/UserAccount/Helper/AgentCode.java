/*
 * Fetches the user's invite-code record from the server and reports the outcome through the ondo
 * callback. getMyCode posts the user id and checks the reply's result.status; only on success does
 * it store the raw reply in pref "pref_info_inviter" before calling sucs. Two nested parsers read
 * invite settings and score data.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.Context;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONObject;

public class AgentCode {
    private final Context context;
    private final ondo ondo;

    public AgentCode(Context context, ondo ondo) {
        this.context = context;
        this.ondo = ondo;
    }

    public void getMyCode(String uid) {
        FetchData fetch = new FetchData(context);
        fetch.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String s) {
                try {
                    // A reply whose result.status is false calls fail with null, so fail must
                    // accept a null exception. A reply without these keys throws, and fail gets
                    // the exception.
                    if (!new JSONObject(s).getJSONObject("result").getBoolean("status")) {
                        ondo.fail(null);
                        return;
                    }
                } catch (Exception e) {
                    ondo.fail(e);
                    return;
                }
                // Stored only after the status check, so a failed reply never replaces an earlier
                // saved one.
                new Pref(context).SetValue("pref_info_inviter", s);
                ondo.sucs();
            }

            @Override
            public void onError(Exception e) {
                ondo.fail(e);
            }
        });
        fetch.excute(LinkMaker.Get_Icode(context), LinkMaker.ValuePair_Get_Icode(uid));
    }

    public interface ondo {
        void sucs();

        void fail(Exception exception);
    }

    public static class ObjInviter {
        public boolean display_score_in_menu, display_marketer_code;
        public String score_user_title = "", marketer_title = "";

        public static ObjInviter GetInviter(String setting) {
            ObjInviter obj = new ObjInviter();
            JSONObject icode = new App_Setting(setting).Get_Icode();
            // The opt getters give false or an empty string for missing keys instead of throwing.
            obj.display_score_in_menu = icode.optBoolean("display_score_in_menu");
            obj.display_marketer_code = icode.optBoolean("display_marketer_code");
            obj.score_user_title = icode.optString("score_user_title");
            obj.marketer_title = icode.optString("marketer_title");
            return obj;
        }
    }

    public static class ObjMyScore {
        public String score = "", myinviter = "";

        public static ObjMyScore GetMyscore(String json) {
            ObjMyScore obj = new ObjMyScore();
            try {
                // On a bad or missing "result", the stack trace is printed and both fields keep
                // their empty defaults.
                JSONObject result = new JSONObject(json).getJSONObject("result");
                obj.score = result.optString("score");
                obj.myinviter = result.optString("myinviter");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
