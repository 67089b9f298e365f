/*
 * Checks the in-app web screen, opened with a URL in Ext_Url, while a ShopRule server runs: page
 * loading, the share and open-elsewhere buttons, the back key and the hand-off of WhatsApp links.
 * A second test opens a payment link and checks the gateway loader, the hidden share button, the
 * mixed-content setting and that back closes the screen. Started intents are read through
 * shop.started(), which returns the next one the application context recorded.
 */
package com.mivanix.FeaturesZone.Splash.Views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.ShopRule;
import com.tgsh.tgshop3.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActWebviewTest {
    @Rule
    public ShopRule shop = new ShopRule();

    private ActWebview open(String url) {
        Intent intent = new Intent(shop.context, ActWebview.class).putExtra(ActWebview.Ext_Url, url);
        return Robolectric.buildActivity(ActWebview.class, intent).setup().get();
    }

    @Test
    public void loadsSharesOpensInBrowserAndHandsWhatsappOn() {
        String url = LinkMaker.getPostSiteUrl(shop.context, "12");
        ActWebview a = open(url);
        WebView web = a.findViewById(R.id.actWebView);
        assertEquals(url, web.getUrl());

        a.findViewById(R.id.bar_rl_share).performClick();
        // The share button starts a chooser; the shared text sits in the send intent wrapped
        // inside it.
        Intent send = shop.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.bar_rl_intent).performClick();
        assertEquals(Uri.parse(url), shop.started().getData());

        // back goes back in the page's history
        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        // With history available, back calls goBack exactly once and leaves the screen open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(a.isFinishing());

        // a WhatsApp link in the page goes to any viewer when WhatsApp is missing
        String wa = "https://wa.me/989121234567";
        // With activity checking on, starting an intent that nothing resolves fails, so the viewer
        // registered next is what lets the generic view intent start.
        shadowOf(shop.context).checkActivities(true);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "some.browser";
        viewer.activityInfo.name = "View";
        shadowOf(shop.context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(wa)), viewer);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, wa);
        Intent got = shop.started();
        assertEquals(Uri.parse(wa), got.getData());
        // No package on the intent means it was not aimed at one particular app.
        assertNull(got.getPackage());
        assertTrue(a.isFinishing());
    }

    @Test
    public void paymentPageShowsTheGatewayLoaderAndNoShare() {
        ActWebview a = open(LinkMaker.Link_GET_Orderpay(shop.context, "1001", "wc_order_k1", LinkMaker.Ver_Pelagin1_3));
        View loader = a.findViewById(R.id.actWebView_rlpbar);
        assertEquals(View.GONE, a.findViewById(R.id.bar_rl_share).getVisibility());
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(a.getString(R.string.redirecting_to_payment_gateway), ((TextView) a.findViewById(R.id.actWebView_txtpbar)).getText().toString());
        WebView web = a.findViewById(R.id.actWebView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A progress of 80 is already enough to hide the loader.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 80);
        assertEquals(View.GONE, loader.getVisibility());

        shadowOf(web).setCanGoBack(true);
        a.onBackPressed();
        // On the payment page back does not walk the web history even though it could; it closes
        // the screen instead.
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(a.isFinishing());
    }
}
