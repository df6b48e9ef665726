/*
 * Robolectric tests for the about screen. They reach it from home through the account screen, then
 * check three things. Each agreement entry must open its own web page, and the web page's progress
 * bar must follow loading. The filing number must be copied only after confirming, after which a
 * browser opens.
 */
package com.velvovan.xiaoheiwhiteboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvovan.xiaoheiwhiteboard.ui.activity.AboutUsActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MainActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.MyActivity;
import com.velvovan.xiaoheiwhiteboard.ui.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTestBase {

    /**
     * Follows the real navigation: the home user tap starts the account screen, and its about
     * entry starts AboutUsActivity. Each step builds the next activity from the intent the
     * previous one started.
     */
    private AboutUsActivity openAbout() {
        MainActivity main = home();
        main.onUser(null);
        MyActivity my = Robolectric.buildActivity(MyActivity.class, next(main)).setup().get();
        my.onAboutUs(null);
        return Robolectric.buildActivity(AboutUsActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
    }

    /** clicks the entry showing this text, through its android:onClick */
    private static boolean click(View v, String text) {
        // Searches depth first and clicks the first TextView whose text equals the label, so the
        // earliest view in order wins when labels repeat. It returns performClick's result, so a
        // matching view with no click listener counts as not found.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void eachAgreementLoadsItsOwnPage() {
        acceptedFirstUse();
        AboutUsActivity about = openAbout();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Each pair is an entry label and the path its page URL must contain, followed by the
        // appname query.
        String[][] entries = {{"用户协议", "/user/yhxy.html"}, {"隐私政策", "/docs/xhbb.html"}, {"儿童隐私政策", "/docs/xhbbchild.html"}};
        for (String[] e : entries) {
            assertTrue(click(about.getWindow().getDecorView(), e[0]));
            // Built from the intent the about screen just started, so each loop pass checks only
            // the newest click.
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                    shadowOf(about).getNextStartedActivity()).setup().get();
            assertEquals(e[0], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains(e[1] + "?appname="));
        }
    }

    @Test
    public void progressBarFollowsPageAndNoExtraLoadsNothing() {
        // Started without extras, so the page has nothing to load.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNull(shadowOf(page.webView).getLastLoadedUrl());
        WebView wv = page.webView;
        // Drives the chrome client directly: progress 40 shows the bar at 40, and progress 100
        // hides it.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void filingNumberGoesToClipboard() {
        acceptedFirstUse();
        AboutUsActivity about = openAbout();
        String filing = app.getString(R.string.ipc_filing);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first dialog is cancelled, which must leave the clipboard empty.
        assertTrue(click(about.getWindow().getDecorView(), filing));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(cm.hasPrimaryClip());
        assertTrue(click(about.getWindow().getDecorView(), filing));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work before the clipboard and the started intent are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(filing, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the screen also opens the filing lookup page through ACTION_VIEW.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beian.miit.gov.cn/#/home", browser.getDataString());
    }
}
