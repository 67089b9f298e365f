// The program's start (README: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false): the shop stand-in on 127.0.0.1, then the app's launcher under Robolectric, printing what the screens show.
package shopstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            System.out.println("shop stand-in: " + server.url());
            Application app = RuntimeEnvironment.getApplication();
            // the app's own setting: multi-domain on, its shop address is the stand-in
            Pref pref = new Pref(app);
            pref.SetValue("pref_jsonsetting", new JSONObject().put("features", new JSONArray().put("F-multi-domain")).toString());
            pref.SetValue("subdomain_url", server.url());

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(activity);
            Intent next = null;
            for (int i = 0; i < 400 && next == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("requests to the stand-in: " + server.log());
            if (next == null) {
                Dialog dlg = ShadowDialog.getLatestDialog();
                if (dlg != null && dlg.isShowing()) {
                    System.out.println("== dialog " + dlg.getClass().getName());
                    texts(dlg.getWindow().getDecorView(), "");
                }
                return;
            }
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "");
    }

    private static void texts(View v, String tag) {
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + tag + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            String name = v.getClass().getSimpleName();
            String inner = name.equals("BottomNavigationBar") ? "[tab] " : tag;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), inner);
        }
    }
}
