/*
 * Exercises account flows against a ShopRule server whose user list is read back to see what the
 * app changed: one-time-code login and registration by phone, an invite code after registering,
 * the profile menu, profile editing and password change. setUp stores the server's registration
 * form in preferences, and setSettings swaps the settings JSON so a test can turn a feature off
 * midway. login signs in through LoginManager directly, while phoneLogin walks the phone and code
 * screens and returns once the screen closes or shows the invite-code dialog. user finds a record
 * in the server data so tests can check what a request stored.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.ShopRule;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;
import com.tgsh.tgshop3.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ShopRule shop = new ShopRule();
    ShopServer server;
    Application app;
    Pref pref;
    /**
     * The server's original settings JSON, kept as text so tests can derive variants with a plain
     * string replace.
     */
    String settings;

    @Before
    public void setUp() throws Exception {
        server = shop.server;
        app = shop.context;
        pref = shop.pref;
        settings = server.data().getJSONObject("settings").toString();
        // The registration form is stored up front because ShopRule stores only the settings and
        // the shop URL.
        pref.SetValue("pref_register_frm", server.data().getJSONObject("register_form").toString());
    }

    void setSettings(String json) {
        pref.SetValue("pref_jsonsetting", json);
        // The same JSON goes both into the preference and to App_Setting, so the two agree after
        // the change.
        new App_Setting(json);
    }

    JSONObject user(String name) throws Exception {
        JSONArray users = server.data().getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getString("username").equals(name))
                return users.getJSONObject(i);
        // Returns null for an unknown username, so a following getString call would throw.
        return null;
    }

    void login(String user, String pass) throws Exception {
        // 9 marks that no answer has come yet; the callback overwrites it with the status
        // LoginManager reports, and waitFor fails the test if that never happens.
        int[] status = {9};
        new LoginManager(app, s -> status[0] = s).loginWithUserPass(user, pass, null, true, true, true);
        waitFor(() -> status[0] != 9);
    }

    // phone, then the code the shop sent ("SMS" on its log; the screen holds it to compare)
    Act_DisposablePass phoneLogin(String phone) throws Exception {
        // Started through the rule so the rule destroys it after the test.
        Act_DisposablePass a = shop.start(Act_DisposablePass.class, null);
        Frg_Phone fp = (Frg_Phone) a.getFragmentManager().findFragmentByTag("Frg_Phone");
        fp.edt_phone.setText(phone);
        fp.btn.performClick();
        // Idling runs the queued fragment change so Frg_verify can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Frg_verify fv = (Frg_verify) a.getFragmentManager().findFragmentByTag("Frg_verify");
        // Code_Verfiy is filled only once the shop has answered, so polling it also waits for the
        // request.
        waitFor(() -> !fv.Code_Verfiy.isEmpty());
        fv.edt_verify.setText("0000");
        fv.btn.performClick();
        // "0000" is typed first to show a wrong code is refused with a toast before the right one
        // is entered.
        assertEquals(a.getString(R.string.entered_code_not_correct), ShadowToast.getTextOfLatestToast());
        fv.edt_verify.setText(fv.Code_Verfiy);
        fv.btn.performClick();
        // Either end counts: an existing user closes the screen, while a new one may be shown the
        // invite-code dialog.
        waitFor(() -> a.isFinishing() || ShadowDialog.getLatestDialog() instanceof Dialog_CodeReagent);
        return a;
    }

    @Test
    public void loginKnownPhoneRegisterNewOneShortNumber() throws Exception {
        Act_DisposablePass a = Robolectric.buildActivity(Act_DisposablePass.class).setup().get();
        Frg_Phone fp = (Frg_Phone) a.getFragmentManager().findFragmentByTag("Frg_Phone");
        assertEquals("شماره موبایل خود را وارد کنید", fp.txt_title.getText().toString());
        fp.edt_phone.setText("0912123");
        fp.btn.performClick();
        assertEquals(a.getString(R.string.mobile_number_is_not_correct), ShadowToast.getTextOfLatestToast());
        // A number that is too short is refused and the screen stays at state 1, the phone step.
        assertEquals(1, a.Curent_state);

        assertTrue(phoneLogin("09121234567").isFinishing());
        assertTrue(pref.GetValue("pref_islogin2", false));
        assertEquals("علی", new JSONObject(pref.GetValue("pref_infologin2", "")).getString("first_name"));

        // With the affiliate feature removed from the settings, registering a new phone closes the
        // screen with no invite dialog.
        setSettings(settings.replace("F-woo-affiliate", "F-none"));
        assertTrue(phoneLogin("09130000001").isFinishing());
        assertEquals("09130000001", pref.GetValue("pref_userlogin", ""));
        // The password the app keeps is the one the server gave the new user, so later password
        // logins can use it.
        assertEquals(user("09130000001").getString("password"), pref.GetValue("pref_passlogin", ""));
    }

    // turned mid-way the screen comes back at the phone step; a login that then fails keeps it open
    @Test
    public void recreatedMidwayThenLoginFails() throws Exception {
        ActivityController<Act_DisposablePass> c = Robolectric.buildActivity(Act_DisposablePass.class).setup();
        ((Frg_Phone) c.get().getFragmentManager().findFragmentByTag("Frg_Phone")).edt_phone.setText("09121234567");
        ((Frg_Phone) c.get().getFragmentManager().findFragmentByTag("Frg_Phone")).btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the fragments are looked up again on the new instance; the old references
        // belong to a destroyed screen.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Act_DisposablePass a = c.get();
        assertEquals(1, a.Curent_state);
        Frg_Phone fp = (Frg_Phone) a.getFragmentManager().findFragmentByTag("Frg_Phone");
        fp.edt_phone.setText("09121234567");
        fp.btn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Frg_verify fv = (Frg_verify) a.getFragmentManager().findFragmentByTag("Frg_verify");
        waitFor(() -> !fv.Code_Verfiy.isEmpty());
        // Stopping the server after the code arrived makes only the final login request fail.
        server.stop();
        fv.edt_verify.setText(fv.Code_Verfiy);
        fv.btn.performClick();
        waitFor(() -> a.getString(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));
        // An extra idle lets any follow-up of the failed request run before checking that the
        // screen stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertFalse(pref.GetValue("pref_islogin2", false));
        // This screen was built directly rather than through the rule, so it is torn down here.
        c.pause().stop().destroy();
    }

    @Test
    public void inviteCodeAfterRegistration() throws Exception {
        // With the affiliate feature on, a new phone stops at the invite-code dialog instead of
        // closing the screen.
        Act_DisposablePass a = phoneLogin("09130000002");
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(a.isFinishing());
        ((TextView) d.findViewById(R.id.dlg_code_reagent_edt)).setText("NOPE");
        d.findViewById(R.id.dlg_code_reagent_btn_ok).performClick();
        // An unknown code is rejected with the server's message and the dialog stays usable for a
        // second try.
        waitFor(() -> "کد معرف معتبر نیست".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) d.findViewById(R.id.dlg_code_reagent_edt)).setText("ALI100");
        d.findViewById(R.id.dlg_code_reagent_btn_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("ALI100", user("09130000002").getString("inviter"));
        // The accepted code belongs to this user, who has 3 points in profileMenu, so the referral
        // adds one point.
        assertEquals(4, user("09121234567").getInt("score"));

        // Turning enable_after_register off skips the invite dialog for the next new phone.
        setSettings(settings.replace("\"enable_after_register\":true", "\"enable_after_register\":false"));
        assertTrue(phoneLogin("09130000003").isFinishing());
    }

    @Test
    public void profileMenu() throws Exception {
        login("09121234567", "pass123");
        Act_DisposablePass a = Robolectric.buildActivity(Act_DisposablePass.class).setup().get();
        // Any activity can host the dialog; the profile it shows comes from the login made just
        // before.
        DlgUserProfile d = new DlgUserProfile(a);
        d.show();
        assertEquals("علی رضایی", d.txtFullname.getText().toString());
        assertEquals("09121234567", d.txtUsername.getText().toString());
        // The points and marketing-code line arrives later than name and username, so it is
        // polled.
        waitFor(() -> d.txtInfo.getText().toString().equals("\nامتیاز شما:3\nکد بازاریابی شما:ALI100"));

        d.txtEdit.performClick();
        assertEquals(Act_CoustomEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        d.txtChangePass.performClick();
        assertEquals(Act_ChangePass.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        d.txtLogout.performClick();
        // Logout first asks for confirmation; only the positive button signs out.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref.GetValue("pref_islogin2", true));
        // Defaults opposite to the expected values prove both entries were really written, not
        // merely absent.
        assertEquals("", pref.GetValue("pref_passlogin", "x"));
    }

    // opens a field's choice dialog, taps an item and confirms
    void pick(Act_CoustomEdit a, int field, String tag, int item) {
        ((LinearLayout) a.findViewById(R.id.act_coustom_edit_ll)).getChildAt(field * 2 + 1).performClick();
        // The click above hits child field*2+1, because each field takes two children and the
        // second is the one that opens its dialog, so field 3 is child 7; pending transactions are
        // run so the dialog fragment can be found by its tag.
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog();
        RecyclerView r = d.findViewById(R.id.frg_dropdown_recy);
        View c = r.getChildAt(item);
        long t = SystemClock.uptimeMillis();
        // A real down and up pair, 50 ms apart and 5 px inside the item, is what the list treats
        // as a tap on that item.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.getX() + 5, c.getY() + 5, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.getX() + 5, c.getY() + 5, 0));
        d.findViewById(R.id.frg_dropdown_txt_select).performClick();
    }

    @Test
    public void profileEditEachFieldKindAndError() throws Exception {
        login("09121234567", "pass123");
        Act_CoustomEdit a = Robolectric.buildActivity(Act_CoustomEdit.class).setup().get();
        LinearLayout ll = a.findViewById(R.id.act_coustom_edit_ll);
        ((TextView) ll.getChildAt(1)).setText("علی اکبر");
        // The tags name the kind of choice dialog each field opens: a state list, checkboxes and
        // radio buttons.
        pick(a, 1, "state", 3);
        pick(a, 2, "checkbox", 0);
        pick(a, 3, "radio", 1);
        a.btn_register.performClick();
        waitFor(a::isFinishing);
        JSONObject u = user("09121234567");
        // Joining four fields with | checks them in one assertion and shows every difference at
        // once.
        assertEquals("علی اکبر|اصفهان|کتاب,پوشاک|خانم", u.getString("first_name") + "|" + u.getString("billing_state")
                + "|" + u.getString("interests") + "|" + u.getString("gender"));
        // The updated profile is also written back into the stored login info.
        assertEquals("اصفهان", new JSONObject(pref.GetValue("pref_infologin2", "")).getString("billing_state"));

        // A wrong stored password makes the edit request fail; the server's not-found message is
        // shown and the screen stays open.
        pref.SetValue("pref_passlogin", "wrong");
        Act_CoustomEdit b = Robolectric.buildActivity(Act_CoustomEdit.class).setup().get();
        b.btn_register.performClick();
        waitFor(() -> "کاربر یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }

    @Test
    public void changePasswordRightAndWrong() throws Exception {
        login("09351112233", "sara456");
        Act_ChangePass a = Robolectric.buildActivity(Act_ChangePass.class).setup().get();
        a.edt_old.setText("bad");
        // The & and + in the new password check that it reaches the server and the stored
        // preference unchanged.
        a.edt_new.setText("new&pass+1");
        a.findViewById(R.id.act_change_pass_btn).performClick();
        waitFor(() -> "رمز عبور فعلی اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        a.edt_old.setText("sara456");
        a.findViewById(R.id.act_change_pass_btn).performClick();
        waitFor(a::isFinishing);
        assertEquals("new&pass+1", pref.GetValue("pref_passlogin", ""));
        assertEquals("new&pass+1", user("09351112233").getString("password"));
        // Clearing the flag first means a true flag afterwards can only come from the login with
        // the new password.
        pref.SetValue("pref_islogin2", false);
        login("09351112233", "new&pass+1");
        assertTrue(pref.GetValue("pref_islogin2", false));
    }
}
