/*
 * Covers the blog screens backed by ShopRule's post data: the paged post list, a category list and
 * an empty one, and the post page with its gallery, comment and share buttons and link handling.
 * Paging is checked through an observer of inserted ranges and through the number of gpost
 * requests the server logged. One test swaps the server's gpost handler for a failing one and
 * restores it with PostEndpoints.register to check recovery, and another switches the app language
 * first to get the Gregorian date form.
 */
package com.mivanix.FeaturesZone.Wordpress.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.FeaturesZone.Comments.Views.ActComments;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopstub.PostEndpoints;


@RunWith(RobolectricTestRunner.class)
public class BlogTest {
    @Rule
    public ShopRule shop = new ShopRule();
    /**
     * The same application instance as shop.context, used to build intents and to read started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ActPostsList list(String cat, String title) {
        // An empty cat_id lists all posts under the default blog title; a non-empty one lists that
        // category under the passed title.
        Intent i = new Intent(app, ActPostsList.class).putExtra("cat_id", cat).putExtra("title", title);
        return Robolectric.buildActivity(ActPostsList.class, i).setup().get();
    }

    private ActViewPost post(int id) {
        return Robolectric.buildActivity(ActViewPost.class, new Intent(app, ActViewPost.class).putExtra("id", id)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void postListPagesOnScrollAndOpensPost() throws Exception {
        ActPostsList act = list("", "");
        RecyclerView rv = act.findViewById(R.id.recyclerview_act_filter);
        // The adapter may still be null before the first answer, so both that and a count of 10,
        // one full page, are waited for.
        ShopRule.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        assertEquals(act.getString(R.string.blog), text(act.getWindow().getDecorView(), R.id.toolbar_title_act_f));
        List<String> inserted = new ArrayList<>();
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        rv.smoothScrollToPosition(9);
        ShopRule.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // Exactly one insertion of 2 rows at position 10 shows the second page was appended, not
        // reloaded.
        assertEquals(List.of("10+2"), inserted);
        // the second page was not full: the end of the list asks for nothing more
        rv.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Two requests in all, the first page and the second; the idle gives a third request time
        // to appear.
        assertEquals(2, shop.requests("gpost"));

        // Back at the top the first row is laid out again, so its view holder exists to be
        // clicked.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActViewPost.class.getName(), next.getComponent().getClassName());
        // 301 is the first post in the list.
        assertEquals(301, next.getIntExtra("id", 0));
    }

    @Test
    public void failedPageHidesLoadingAndTheNextScrollAsksAgain() throws Exception {
        ActPostsList act = list("", "");
        RecyclerView rv = act.findViewById(R.id.recyclerview_act_filter);
        ShopRule.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        // Every later gpost request now fails.
        shop.server.on("gpost", r -> {
            throw new Exception("down");
        });
        rv.smoothScrollToPosition(9);
        // Two requests mean the failing one was made, and the loading dialog must be hidden after
        // that failure.
        ShopRule.waitFor(() -> shop.requests("gpost") == 2 && !ShadowDialog.getLatestDialog().isShowing());

        // Restores the normal post handlers on the same server.
        PostEndpoints.register(shop.server);
        // Scrolling away and back to the end is what triggers the next page request.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.smoothScrollToPosition(9);
        ShopRule.waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void categoryPostsAndEmptyCategory() throws Exception {
        ActPostsList act = list("3", "آموزش");
        RecyclerView rv = act.findViewById(R.id.recyclerview_act_filter);
        // Category 3 holds three posts.
        ShopRule.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals("آموزش", text(act.getWindow().getDecorView(), R.id.toolbar_title_act_f));

        ActPostsList empty = list("99", "");
        // Category 99 has no posts, so the empty view replaces the list.
        ShopRule.waitFor(() -> empty.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview_act_filter).getVisibility());
    }

    @Test
    public void postPageShowsPostGalleryAndButtons() throws Exception {
        ActViewPost act = post(301);
        View root = act.getWindow().getDecorView();
        ShopRule.waitFor(() -> !text(root, R.id.act_view_post_txt_title).isEmpty());
        assertEquals("افتتاح شعبه جدید فروشگاه", text(root, R.id.act_view_post_txt_title));
        assertEquals("اخبار فروشگاه", text(root, R.id.act_view_post_txt_sub_title));
        String info = text(root, R.id.textView_post_author);
        // The info line carries date, author and category; the line itself is the failure message.
        assertTrue(info, info.contains("1402/01/01") && info.contains("مدیر فروشگاه") && info.contains("اخبار فروشگاه"));
        // The post body goes to the WebView as HTML data with a base URL, so the last such load is
        // checked.
        assertTrue(shadowOf((android.webkit.WebView) act.findViewById(R.id.WebView_post_content2))
                .getLastLoadDataWithBaseURL().data.contains("ولیعصر"));
        ViewPager pager = act.findViewById(R.id.view_pager_actview);
        // Two gallery pages, so the page indicator is shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.flexibleIndicator).getVisibility());

        act.findViewById(R.id.act_view_post_txt_comment).performClick();
        Intent comments = shadowOf(act).getNextStartedActivity();
        assertEquals(ActComments.class.getName(), comments.getComponent().getClassName());
        assertEquals(301, comments.getIntExtra(ActComments.EXT_ID, 0));

        act.findViewById(R.id.act_view_post_txt_share).performClick();
        Intent share = shadowOf(act).getNextStartedActivity();
        // The share may come wrapped in a chooser; it is unwrapped to reach the send intent.
        if (Intent.ACTION_CHOOSER.equals(share.getAction()))
            share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text holds the shop's short post link built from the post id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(shop.server.url() + "/?p=301"));

        // a link in the post opens a custom tab whose share button sends that link
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.serviceInfo = new ServiceInfo();
        browser.serviceInfo.packageName = "a.browser";
        // A browser answering both the view intent and the custom-tabs service intent lets the app
        // open links in a custom tab.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("a.browser"), browser);
        WebView web = act.findViewById(R.id.WebView_post_content2);
        // Two links in turn check that each tab's share button carries its own link, not the one
        // from an earlier tab.
        for (String link : new String[]{"http://a.example/1", "http://a.example/2"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
            PendingIntent button = shadowOf(act).getNextStartedActivity().getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE)
                    .getParcelable(CustomTabsIntent.KEY_PENDING_INTENT);
            assertEquals(link, shadowOf(button).getSavedIntent().getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void gregorianDateAndClosedComments() throws Exception {
        LangSetting lang = new LangSetting(app);
        // After switching to the second language in the list, the post date is shown in Gregorian
        // form.
        lang.setLanguage(lang.getLangList().get(1));
        ActViewPost act = post(302);
        View root = act.getWindow().getDecorView();
        ShopRule.waitFor(() -> !text(root, R.id.act_view_post_txt_title).isEmpty());
        String info = text(root, R.id.textView_post_author);
        assertTrue(info, info.contains("14/فوریه/2023"));
        // Post 302 hides its comment button and its gallery.
        assertEquals(View.GONE, act.findViewById(R.id.act_view_post_txt_comment).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.view_pager_actview).getVisibility());
    }

    @Test
    public void unknownPostShowsError() throws Exception {
        ActViewPost act = post(999);
        // The error toast is the sign that the failed load was handled.
        ShopRule.waitFor(() -> act.getString(R.string.issue_happened).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(act.getWindow().getDecorView(), R.id.act_view_post_txt_title));
        act.findViewById(R.id.act_view_post_txt_comment).performClick();
        act.findViewById(R.id.act_view_post_txt_share).performClick();
        // With nothing loaded, the comment and share buttons start nothing.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
