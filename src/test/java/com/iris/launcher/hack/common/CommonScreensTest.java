/*
 * Exercises shared screens outside Home: the policy page, the in-app web page, the share sheet,
 * the notification channel and the progress dialog. Activities are built with Robolectric from
 * intents that carry their extras. Outcomes are read from shadows, namely the WebView's last
 * loaded URL and the activity's next started intent, and from the latest dialog. Native graphics
 * mode lets the screens be drawn so Screens.save can take a picture.
 */
package com.iris.launcher.hack.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iris.launcher.hack.R;
import com.iris.launcher.hack.Screens;
import com.ss.berris.dialog.ProgressDialogs;
import com.ss.berris.news.WebviewActivity;
import com.ss.berris.policy.PolicyActivity;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.ThemeStoreFragment;
import com.ss.common.NotificationHelper;
import com.ss.common.social.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a PolicyActivity and runs it to resumed. The int extra "flag" chooses which page its
     * WebView loads.
     */
    private PolicyActivity policy(int flag) {
        Intent intent = new Intent(app, PolicyActivity.class).putExtra("flag", flag);
        return Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
    }

    @Test
    public void policyPageLoadsThePageOfItsFlag() throws Exception {
        // Flag 0 loads the agreement page and hides the floating button. Flags 2 and 1 are checked
        // below and must each load a different page.
        PolicyActivity agreement = policy(0);
        assertEquals("https://docs.example/YSZC/yhxy.html", shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, agreement.findViewById(R.id.fab).getVisibility());
        Screens.save(agreement, "policy");
        assertEquals("https://privacy-pages.example/privacy.html", shadowOf((WebView) policy(2).findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("https://docs.example/YSZC/yinsizhengce.html", shadowOf((WebView) policy(1).findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsItsUrlAndRoutesAppLinks() {
        Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", "https://links.example/news");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://links.example/news", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handled the link instead of letting the WebView load it.
        // The app-scheme link becomes a TerminalActivity start whose "fragment" extra is the theme
        // store fragment's class name.
        assertTrue(client.shouldOverrideUrlLoading(web, "aris://theme_store"));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(TerminalActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(ThemeStoreFragment.class.getName(), store.getStringExtra("fragment"));
        // A store link is also handed off: the client starts an activity whose data is that same
        // URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.maps"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maps", shadowOf(page).getNextStartedActivity().getDataString());
        // An ordinary web link returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://links.example/more"));

        // The floating button opens the share dialog filled with the page's own URL.
        page.findViewById(R.id.fab).performClick();
        assertEquals("https://links.example/news", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_text)).getText().toString());
    }

    @Test
    public void shareSheetSendsTheTextToTheChosenApp() {
        PolicyActivity activity = policy(0);
        new ShareDialog(activity, "https://links.example/p").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("https://links.example/p", ((TextView) dialog.findViewById(R.id.share_text)).getText().toString());
        ViewGroup group = dialog.findViewById(R.id.share_group);
        // Targets are found by tag inside the share group, so the tag string must match the one
        // the layout or dialog sets.
        group.findViewWithTag("twitter").performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getComponent().getPackageName());
        // The sent text is the shared URL with a source query parameter naming the chosen target.
        // The dialog closes once the intent is sent.
        assertEquals("https://links.example/p?source=twitter", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notificationBuilderUsesTheAppChannel() {
        // The channel id is the package name plus a fixed suffix, and the channel must exist once
        // a notification has been created.
        NotificationHelper.Companion.createNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(app.getPackageName() + ".NOTIFICATION_MPLUS"));
    }

    @Test
    public void progressDialogShowsTitleAndContent() {
        Dialog dialog = ProgressDialogs.DialogFactory.createProgressDialog(policy(0), "Saving", "please wait");
        // Idling lets any show the factory posted run before the dialog's state is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.progress_title)).getText().toString());
        assertEquals("please wait", ((TextView) dialog.findViewById(R.id.progress_content)).getText().toString());
    }
}
