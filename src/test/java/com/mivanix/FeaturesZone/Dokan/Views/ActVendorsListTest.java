/*
 * Covers the vendor list and vendor profile screens against the stub shop. loadedList waits for
 * both the Adp_listVendor adapter and the expected count, because rows already exist while the
 * first reply is pending. The city filter is driven through its dialog. Rows are hit with raw
 * touch events from tap, and each profile is built from the intent the list started. Review tests
 * add a logged-in user, post through DlgSendVendorComment and check the review list reloads.
 * Another test checks that a failing reply still surfaces after rotation and dismissal.
 */
package com.mivanix.FeaturesZone.Dokan.Views;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_VendorReview;
import com.mivanix.FeaturesZone.Dokan.Adaptors.Adp_listVendor;
import com.mivanix.FeaturesZone.Dokan.Objects.ObjVendor;
import com.mivanix.FeaturesZone.ShopRule;
import com.rey.material.widget.Spinner;
import com.tgsh.tgshop3.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ActVendorsListTest {
    @Rule
    public ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView loadedList(Activity a, int count) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.recyclerview_vendor);
        // Checking the adapter type as well as the count keeps the wait from passing on whatever
        // the list shows before vendors arrive.
        waitFor(() -> rv.getAdapter() instanceof Adp_listVendor && rv.getAdapter().getItemCount() == count);
        return rv;
    }

    /**
     * Opens the city dialog from the filter text, picks a spinner position and confirms. In the
     * stub, position 0 means all cities and position 2 leaves a single vendor.
     */
    private void chooseCity(Activity a, int position) {
        a.findViewById(R.id.act_vendorlist_txt).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Idling first lets the dialog fill its spinner, so the selection lands on a real entry.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) d.findViewById(R.id.dlg_select_city_spn)).setSelection(position);
        d.findViewById(R.id.dlg_select_city_btn).performClick();
    }

    @Test
    public void listFiltersByCityAndAllCitiesClears() throws Exception {
        Activity a = Robolectric.buildActivity(ActVendorsList.class).setup().get();
        loadedList(a, 4);
        TextView filter = a.findViewById(R.id.act_vendorlist_txt);
        assertEquals(View.VISIBLE, filter.getVisibility());
        // With no city chosen, the filter reads the all-cities label and the four stub vendors are
        // listed.
        assertEquals("شهر: همه شهرها", filter.getText().toString());

        chooseCity(a, 2);
        loadedList(a, 1);
        assertEquals("شهر: اصفهان", filter.getText().toString());

        chooseCity(a, 0);
        loadedList(a, 4);
        assertEquals("شهر: همه شهرها", filter.getText().toString());
    }

    @Test
    public void serverErrorShowsToast() throws Exception {
        // A throwing handler makes GetVendors fail, and the list screen reports it with
        // error_on_server.
        shop.server.on("GetVendors", r -> {
            throw new IllegalStateException("database down");
        });
        Robolectric.buildActivity(ActVendorsList.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.error_on_server), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends a DOWN and, 50 ms later, an UP at the same point in the view's own coordinates. This
     * reaches handlers that watch touch events, which performClick alone would bypass.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOnALoadingRowOpensNothing() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks until the latch is released or five seconds pass, which holds the
        // list in its loading state while the tap happens.
        shop.server.on("GetVendors", r -> answer.await(5, TimeUnit.SECONDS));
        Activity a = Robolectric.buildActivity(ActVendorsList.class).setup().visible().get();
        RecyclerView rv = a.findViewById(R.id.recyclerview_vendor);
        View row = rv.getChildAt(0);
        // Taps the centre of the first row shown before any vendor data has arrived.
        tap(rv, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        // Releases the blocked handler after the tap, so the test is not kept waiting the full
        // five seconds.
        answer.countDown();
        // No started intent means tapping a loading row launched nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Activity tappedProfile(int position) throws Exception {
        // visible() attaches the window, so rows have real positions and sizes for tap to aim at.
        Activity a = Robolectric.buildActivity(ActVendorsList.class).setup().visible().get();
        RecyclerView rv = loadedList(a, 4);
        View row = rv.getChildAt(position);
        tap(rv, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        // The profile is built from the intent the tapped row started, so it gets the same extras
        // as in the app.
        return Robolectric.buildActivity(ActVendorProfile.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void tappedVendorOpensProfileWithReviews() throws Exception {
        Activity p = tappedProfile(0);
        assertEquals("فروشگاه کتاب آفتاب", ((TextView) p.findViewById(R.id.act_vendor_profile_txt_name)).getText().toString());
        RecyclerView rv = p.findViewById(R.id.act_vendor_profile_rv);
        waitFor(() -> rv.getAdapter() instanceof Adp_VendorReview);
        // The first stub vendor has two reviews, and the profile rating shows 4.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(4f, ((RatingBar) p.findViewById(R.id.act_vendor_profile_rating)).getRating(), 0.01);
    }

    @Test
    public void reviewTooShortRefusedThenSavedAndShown() throws Exception {
        JSONObject user = new JSONObject("{\"id\":901,\"username\":\"sara\",\"first_name\":\"سارا\",\"last_name\":\"کریمی\"}");
        shop.server.data().getJSONArray("users").put(user);
        // The user exists in the stub and is stored as the logged-in user, so the review is
        // accepted and shown under that user's first and last name.
        new Pref(app).SetValue("pref_infologin2", user.toString());
        Activity p = tappedProfile(1);
        RecyclerView rv = p.findViewById(R.id.act_vendor_profile_rv);
        waitFor(() -> rv.getAdapter() instanceof Adp_VendorReview);
        // The second stub vendor starts with no reviews, so a single row later must be the new
        // one.
        assertEquals(0, rv.getAdapter().getItemCount());

        p.findViewById(R.id.act_vendor_profile_btn_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is a fragment held by the activity's getFragmentManager under the tag
        // send_vendor_review, which is how the test reaches its view.
        DlgSendVendorComment dlg = (DlgSendVendorComment) p.getFragmentManager().findFragmentByTag("send_vendor_review");
        View v = dlg.getView();
        ((RatingBar) v.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) v.findViewById(R.id.editText_subject)).setText("عالی");
        ((EditText) v.findViewById(R.id.editText_content)).setText("خو");
        v.findViewById(R.id.button_submit).performClick();
        // Two characters of content are refused with error_in_pursing_data, and the dialog stays
        // open for the retry below.
        assertEquals(app.getString(R.string.error_in_pursing_data), ShadowToast.getTextOfLatestToast());

        ((EditText) v.findViewById(R.id.editText_content)).setText("لباس‌ها خوش‌دوخت بود");
        v.findViewById(R.id.button_submit).performClick();
        // A successful save reloads the list to one review and removes the dialog fragment.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertFalse(dlg.isAdded());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("سارا کریمی", ((TextView) row.findViewById(R.id.cell_review_txt_author)).getText().toString());
        assertEquals("لباس‌ها خوش‌دوخت بود", ((TextView) row.findViewById(R.id.cell_review_txt_content)).getText().toString());
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.cell_review_rating)).getRating(), 0.01);
    }

    @Test
    public void reviewDialogSurvivesRotationAndAnAnswerAfterItCloses() throws Exception {
        shop.server.on("SubmitReview", r -> {
            throw new IllegalStateException("database down");
        });
        // Opens the profile straight from the first stub vendor, skipping the list.
        Intent i = new Intent(app, ActVendorProfile.class).putExtra(ActVendorProfile.Ext_Vendor,
                ObjVendor.GetList(shop.server.data().getJSONArray("vendors").toString()).get(0));
        ActivityController<ActVendorProfile> c = Robolectric.buildActivity(ActVendorProfile.class, i).setup().visible();
        c.get().findViewById(R.id.act_vendor_profile_btn_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as a rotation would. The dialog is looked up again by
        // tag on the new activity to show it was restored.
        DlgSendVendorComment dlg = (DlgSendVendorComment) c.recreate().get().getFragmentManager().findFragmentByTag("send_vendor_review");
        ((EditText) dlg.getView().findViewById(R.id.editText_content)).setText("لباس‌ها خوش‌دوخت بود");
        dlg.getView().findViewById(R.id.button_submit).performClick();
        // Dismissing before the failure arrives checks that the late answer still produces the
        // error toast without the dialog being attached.
        dlg.dismiss();
        waitFor(() -> app.getString(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));
    }
}
