/*
 * Checks the FAQ screen's WebView. The locale qualifiers decide which language parameter, if any,
 * is added to the loaded URL. The back button steps through the page history before the screen
 * closes. Robolectric's WebView shadow records the loaded URL and a fake history in place of real
 * page loads.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.raltazo.iweight.ui.FaqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {
    private static final String FAQ = "http://vendor.example/agreement/AiFit/AiFit_FAQ.html";

    private String loadedUrl() {
        FaqActivity activity = Robolectric.setupActivity(FaqActivity.class);
        // The shadow records the last URL passed to loadUrl; no page is fetched.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chinaGetsSimplifiedChinese() {
        assertEquals(FAQ + "?language=zh-Hans", loadedUrl());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanGetsTraditionalChinese() {
        assertEquals(FAQ + "?language=zh-Hant", loadedUrl());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void otherCountriesGetNoParameter() {
        assertEquals(FAQ, loadedUrl());
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        FaqActivity activity = Robolectric.setupActivity(FaqActivity.class);
        WebView webView = activity.findViewById(R.id.webView);
        // Two history entries give the WebView one page to go back to.
        shadowOf(webView).pushEntryToHistory(FAQ);
        shadowOf(webView).pushEntryToHistory(FAQ + "#answer");
        activity.findViewById(R.id.ll_actionbar_back).performClick();
        // The back button calls goBack once, and the shadow moves to the earlier entry while the
        // screen stays open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(FAQ, webView.getUrl());
        assertFalse(activity.isFinishing());
        // With the first entry current there is no earlier page, so back now finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
