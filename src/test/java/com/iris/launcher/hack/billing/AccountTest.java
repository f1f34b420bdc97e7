/*
 * Runs login, sign-in and code redemption through LoginActivity and RedeemHelper, then checks
 * toasts, started screens and stored state. openLogin builds the activity and returns the dialog
 * it shows, which holds the policy text, checkbox and login button. user builds a UserInfo with a
 * given id and email. progress finds the newest ProgressDialog shown. Results that arrive later
 * are waited on with Backend.await before asserting.
 */
package com.iris.launcher.hack.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.iris.launcher.hack.themes.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iris.launcher.hack.R;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.accounts.RedeemHelper;
import com.ss.berris.impl.PreferenceStore;
import com.ss.berris.policy.PolicyActivity;

import indi.shinado.piping.account.AbsLogin;
import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Login, sign-in and redeem through the app's own screens and helpers. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Dialog openLogin() {
        // The activity's own content is not used; its login UI is the latest dialog.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static UserInfo user(String id, String email) {
        // Only id and email vary; the other fields are fixed values.
        return new UserInfo(id, "google-1", email, "Ann", "", 0, 0, "", "", "en");
    }

    /** The latest progress shown (while a stored user's status is looked up). */
    private static ProgressDialog progress() {
        ProgressDialog last = null;
        // Keeps the last ProgressDialog in show order, or null if none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) last = (ProgressDialog) d;
        return last;
    }

    @Test
    public void loginOpensAndItsPolicyLinkStartsThePolicyPage() {
        TextView agree = openLogin().findViewById(R.id.checkbox_text);
        Spanned text = (Spanned) agree.getText();
        // Clicks the first clickable span in the agreement text, as a tap on the policy link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agree);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check against 2.
        assertEquals(2, started.getIntExtra("flag", -1));
    }

    @Test
    public void signInReportsUnavailable() {
        Dialog dialog = openLogin();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // The box is ticked first, as a user agreeing would, yet sign-in must still fail and store
        // no user.
        dialog.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(new UserManager(app).getUser());
    }

    @Test
    public void anEmailLoginTheServerDoesNotKnowFails_andSignsNobodyUp() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // The listener field is declared on AbsLogin, so it is looked up there rather than on the
        // provider's own class.
        Field listener = AbsLogin.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // what an email login provider reports when the user signs in
        ((AbsLogin.OnLoginResultListener) listener.get(activity.getLoginProvider()))
                .onSucceed("token-1", user(null, "ann@example.com"), "ARIS-Email");
        // Waits until the activity finishes, which ends the login attempt, before reading the
        // toast.
        await(activity::isFinishing);
        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(new UserManager(app).getUser());
    }

    @Test
    public void theStoredUsersLookupClosesItsProgress_whenTheServerNoLongerHoldsTheUserOrFails() throws Exception {
        // A stored user with an id makes opening login look that user up behind a progress dialog.
        new UserManager(app).login(user("5f0c0ffee0c0ffee0c0ffee0", "ann@example.com"), 0);
        Dialog login = openLogin();
        ProgressDialog gone = progress();
        await(() -> !gone.isShowing());
        assertFalse(gone.isShowing());
        // The progress must close even though the server no longer holds the user.
        assertTrue(login.isShowing()); // the user signs up from here

        File users = new File(app.getFilesDir(), "avoscloud/Users.json");
        users.getParentFile().mkdirs();
        // Content that cannot be parsed makes the second lookup end in an error rather than a
        // missing user.
        Files.write(users.toPath(), "unreadable".getBytes()); // the lookup fails
        openLogin();
        ProgressDialog failed = progress();
        await(() -> !failed.isShowing());
        assertFalse(failed.isShowing());
        // The failed lookup must both close its progress and show this exact error text.
        assertEquals("error:3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemRefusesACodeTheServerDoesNotHold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown code: the test waits for any toast, then requires the invalid-code one and no
        // pro status.
        new RedeemHelper(activity).redeem("NOT-A-CODE");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.redeem_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceStore(activity).isPro());
    }
}
