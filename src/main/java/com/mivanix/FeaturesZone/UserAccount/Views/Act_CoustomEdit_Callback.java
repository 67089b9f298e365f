/*
 * Handles the server reply to a profile-edit request sent from Act_CoustomEdit. On success it
 * saves the returned result object and leaves the screen; otherwise it shows a message and resets
 * the owner's register button.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.CustomViewes.ToastAlert;
import com.tgsh.tgshop3.R;

import org.json.JSONObject;

class Act_CoustomEdit_Callback implements FetchData.onComplete
{
                /**
                 * Activity whose button, preferences and resources every callback below uses; set
                 * once in the constructor.
                 */
                final Act_CoustomEdit owner;

                Act_CoustomEdit_Callback(Act_CoustomEdit owner)
                {
                    this.owner = owner;
                }

                public void onDone(String s)
                {
                    owner.btn_register.isSucceed();
                    try
                    {
                        // The reply must hold a top-level "result" object; a missing key or
                        // malformed text throws and lands in the catch.
                        JSONObject result = new JSONObject(s).getJSONObject("result");
                        ToastAlert.makeText(owner, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The server message is shown whatever the status; only a true status
                        // stores the result under "pref_infologin2" and closes the screen.
                        if(result.getBoolean("status"))
                        {
                            owner.pref.SetValue("pref_infologin2", result.toString());
                            owner.onBackPressed();
                        }
                    }
                    catch(Exception exception)
                    {
                        ToastAlert.makeText(owner, owner.getResources().getString(R.string.error_on_server), Toast.LENGTH_SHORT).show();
                        owner.btn_register.reset();
                        exception.printStackTrace();
                    }
                }

                public void onError(Exception exception)
                {
                    // Transport failures show the no-internet text, unlike the server-error text
                    // used for unreadable replies.
                    ToastAlert.makeText(owner, owner.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    owner.btn_register.reset();
                    exception.printStackTrace();
                }
}
