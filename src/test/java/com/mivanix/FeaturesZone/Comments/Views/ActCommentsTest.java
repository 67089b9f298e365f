/*
 * Drives ActComments against the stub shop that ShopRule provides. open goes through
 * ActionManager.goComments and builds the activity from the intent that call started, so the
 * screen gets the same extras real callers send. Replies arrive asynchronously, so tests poll with
 * waitFor and idle the main looper before reading views or toasts. shop.requests counts calls per
 * action name, which shows whether a comment ever reached the server.
 */
package com.mivanix.FeaturesZone.Comments.Views;

import static com.mivanix.FeaturesZone.ShopRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Views.DlgSendProductComment;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ActCommentsTest {
    @Rule
    public ShopRule shop = new ShopRule();
    private final Application app = RuntimeEnvironment.getApplication();

    // opened as the product and post pages open it
    private ActComments open(int id, String title) throws Exception {
        // Passes id, title and an empty third argument.
        new ActionManager(app).goComments(id, title, "");
        Intent i = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ActComments.class, i).setup().get();
    }

    @Test
    public void listsApprovedCommentsOfProductNewestFirst() throws Exception {
        ActComments act = open(101, "گوشی");
        RecyclerView rv = act.findViewById(R.id.act_comments_rcv);
        // The stub holds two comments for product 101. Idling lets RecyclerView lay out its rows,
        // because findViewHolderForAdapterPosition returns null for rows not yet laid out.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cell_comment_content);
        assertEquals("رنگش کمی با عکس فرق دارد.", first.getText().toString());
    }

    /**
     * Types text into the dialog's content field, presses submit, then idles the main looper so
     * any toast or dialog change posted by the click has run before the caller asserts.
     */
    private void submit(Dialog dlg, String text) throws Exception {
        ((EditText) dlg.findViewById(R.id.editText_content)).setText(text);
        dlg.findViewById(R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendCommentChecksTextAndStoresIt() throws Exception {
        ActComments act = open(301, "افتتاح شعبه");
        act.findViewById(R.id.act_comments_send).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(dlg instanceof DlgSendProductComment);

        // Empty text and two-character text are both refused locally, each with its own message.
        // The zero count below shows neither request was sent.
        submit(dlg, "");
        assertEquals(act.getString(R.string.msg_required), ShadowToast.getTextOfLatestToast());
        submit(dlg, "خو");
        assertEquals(act.getString(R.string.msg_more_than_3char), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shop.requests("scomments_woo"));

        ((RatingBar) dlg.findViewById(R.id.ratingBar)).setRating(4);
        // The '&' checks that the content survives request encoding unchanged.
        submit(dlg, "تبریک & موفق باشید");
        waitFor(() -> act.getString(R.string.comment_published_after_review).equals(ShadowToast.getTextOfLatestToast()));
        JSONArray all = shop.server.data().getJSONArray("comments");
        // The newest stored comment is the last array entry. It carries the post id, the rating
        // set on the bar, and comment_approved "0".
        JSONObject stored = all.getJSONObject(all.length() - 1);
        assertEquals(301, stored.getInt("comment_post_ID"));
        assertEquals("تبریک & موفق باشید", stored.getString("comment_content"));
        assertEquals("0", stored.getString("comment_approved"));
        assertEquals(4, stored.getInt("rating"));
        // The dialog does not close at once; advancing the looper two seconds lets its delayed
        // close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dlg.isShowing());
    }

    @Test
    public void closedPostRefusesComment() throws Exception {
        // Post 302 is set up in the stub to refuse comments, so the app shows
        // error_in_sent_comment instead of the review message.
        ActComments act = open(302, "راهنمای انتخاب سایز");
        act.findViewById(R.id.act_comments_send).performClick();
        submit(ShadowDialog.getLatestDialog(), "نظر من درباره این نوشته");
        waitFor(() -> act.getString(R.string.error_in_sent_comment).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedSendCanBeSentAgain() throws Exception {
        // Throwing in the handler makes the stub fail this action, which the app reports with
        // error_on_server.
        shop.server.on("scomments_woo", r -> {
            throw new IllegalStateException("database down");
        });
        ActComments act = open(301, "افتتاح شعبه");
        act.findViewById(R.id.act_comments_send).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        submit(dlg, "تبریک، موفق باشید");
        waitFor(() -> act.getString(R.string.error_on_server).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same dialog is still usable after the failure, and the resend counts as a second
        // request.
        submit(dlg, "تبریک، موفق باشید");
        waitFor(() -> shop.requests("scomments_woo") == 2);
    }
}
