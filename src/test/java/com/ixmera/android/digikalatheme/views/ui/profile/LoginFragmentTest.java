/*
 * Takes the login screen through email login, registration with and without SMS confirmation,
 * phone login and its side screens, against the local ShopServer. openLogin() waits for the app to
 * fetch its options, then sets the login flags before launching. login() taps and waits out the
 * progress view. confirm() runs the SMS screen as its own activity and hands its result back. The
 * checks read the navigation destination, the latest toast and the stored session.
 */
package com.ixmera.android.digikalatheme.views.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmera.android.digikalatheme.application.App;
import com.ixmera.android.digikalatheme.network.networkModels.AppOptions;
import com.ixmera.android.digikalatheme.views.activities.ResetPasswordActivity;
import com.ixmera.android.digikalatheme.views.activities.SettingsActivity;
import com.ixmera.android.digikalatheme.views.activities.SmsConfirmationActivity;

import app.shop.theme.core.utils.SessionManager;
import ir.digisiklet.android.AppTest;
import ir.digisiklet.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginFragmentTest extends AppTest {

    /** the shop's options, once the app has had them, then the profile tab */
    private void openLogin(boolean advanceLogin, boolean smsOpt) {
        App app = (App) RuntimeEnvironment.getApplication();
        AppOptions defaults = app.getAppOptions();
        // getAppOptions() is compared by reference, so this waits for the fetched object to
        // replace the defaults. The flags set below then land on the object the app keeps.
        until(() -> app.getAppOptions() != defaults);
        // The same flags go to the server, whose register path reads smsOpt, and to the options
        // the app already holds.
        shop.setOptions(advanceLogin, smsOpt);
        app.getAppOptions().advanceLogin = advanceLogin;
        app.getAppOptions().smsOpt = smsOpt;
        launch();
        tab(R.id.loginFragment);
        settle();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** switches to register and fills email and both passwords */
    private void fillRegister(String email) {
        view(R.id.switch_btn).performClick();
        type(R.id.email_et, email);
        type(R.id.pass_et, "secret-1");
        type(R.id.repeatPass_et, "secret-1");
    }

    private void login() {
        view(R.id.login_btn).performClick();
        // view() gives null once the screen holding button_progress has gone, as after a sign-in,
        // so both that case and a hidden progress view end the wait.
        until(() -> view(R.id.button_progress) == null || view(R.id.button_progress).getVisibility() == View.GONE);
        settle();
    }

    /** taps the button, and leaves for the categories tab before the shop, held meanwhile, answers */
    private void loginAndLeave() {
        // ShopServer.handle is synchronized on the server. Holding its monitor here keeps the
        // request unanswered until the tab has changed.
        synchronized (shop) {
            view(R.id.login_btn).performClick();
            tab(R.id.categoryFragment);
            settle();
        }
    }

    private void assertProfileOf(String email) {
        assertEquals(R.id.profileFragment2, nav.getCurrentDestination().getId());
        until(() -> ((TextView) view(R.id.user_tv)).getText().toString().startsWith(email));
        assertTrue(new SessionManager(activity).isLoggedIn());
    }

    /** confirms the phone with the code the shop sent it, as the SMS screen started for a result */
    private void confirm(String phone) {
        // peek leaves the request in place, so receiveResult below can still match the intent it
        // answers.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(SmsConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        Activity sms = Robolectric.buildActivity(SmsConfirmationActivity.class, intent).setup().get();
        ((TextView) sms.findViewById(R.id.code_et)).setText("0000");
        sms.findViewById(R.id.confirm_btn).performClick();
        until(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) sms.findViewById(R.id.code_et)).setText(shop.sentCode(phone));
        sms.findViewById(R.id.confirm_btn).performClick();
        until(sms::isFinishing);
        // The SMS screen runs as a separate activity here, so its result code and intent are
        // passed back to the main activity by hand.
        shadowOf(activity).receiveResult(intent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        settle();
    }

    @Test
    public void emailLoginSignsInOnlyWithTheRightPassword() {
        openLogin(false, false);
        type(R.id.email_et, "sara@example.com");
        type(R.id.pass_et, "wrong");
        login();
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());
        type(R.id.pass_et, "bike-2026");
        login();
        assertProfileOf("sara@example.com");
    }

    @Test
    public void eachMissingOrWrongFieldShowsItsMessage() {
        // smsOpt is on, so the register form also needs a phone, the last check reached below.
        openLogin(false, true);
        login();
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast());
        type(R.id.email_et, "new@example.com");
        login();
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
        // switch_btn turns the form to register, where the repeated password is checked before the
        // phone.
        view(R.id.switch_btn).performClick();
        type(R.id.pass_et, "secret-1");
        type(R.id.repeatPass_et, "secret-2");
        login();
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        type(R.id.repeatPass_et, "secret-1");
        login();
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void registerWithoutSmsSignsIn() {
        openLogin(false, false);
        fillRegister("nima@example.com");
        login();
        assertProfileOf("nima@example.com");
    }

    @Test
    public void registerWithSmsSignsInWithTheRightCode() {
        openLogin(false, true);
        fillRegister("mina@example.com");
        type(R.id.phone_et, "09121111111");
        login();
        confirm("09121111111");
        assertProfileOf("mina@example.com");
    }

    @Test
    public void phoneLoginSignsInWithTheRightCode() {
        openLogin(true, false);
        // With advanceLogin on, the email field is hidden and the phone alone starts the SMS step.
        assertEquals(View.GONE, view(R.id.emailInputLyt).getVisibility());
        type(R.id.phone_et, "09120000002");
        view(R.id.login_btn).performClick();
        // There is no progress wait here; the tap only has to start the SMS screen for a result.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        confirm("09120000002");
        // The profile shows the email of the account already stored with that phone number.
        assertProfileOf("reza@example.com");
    }

    @Test
    public void answersAfterLeavingOnlyKeepTheSession() {
        openLogin(false, true);
        fillRegister("leila@example.com");
        type(R.id.phone_et, "09123333333");
        loginAndLeave();
        // The answer is still handled after the screen was left: its toast shows.
        until(() -> "A code was sent to 09123333333".equals(ShadowToast.getTextOfLatestToast()));
        tab(R.id.loginFragment);
        settle();
        type(R.id.email_et, "sara@example.com");
        type(R.id.pass_et, "bike-2026");
        loginAndLeave();
        // The second answer still stores the session, yet navigation stays on the categories tab.
        until(() -> new SessionManager(activity).isLoggedIn());
        settle();
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void storedSessionGoesToTheProfile() {
        // A token and login flag stored before launch make the login tab open the profile instead.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setToken("old");
        session.setLogin(true);
        openLogin(false, false);
        assertEquals(R.id.profileFragment2, nav.getCurrentDestination().getId());
    }

    @Test
    public void forgotPasswordAndTermsOpenTheirScreens() {
        openLogin(false, false);
        view(R.id.terms_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the reset
        // screen's intent.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view(R.id.forgot_pass_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((TextView) reset.findViewById(R.id.email_et)).setText("sara@example.com");
        reset.findViewById(R.id.send_btn).performClick();
        TextView answer = reset.findViewById(R.id.answer_tv);
        // The answer text stays empty until the server replies.
        until(() -> answer.length() > 0);
        assertEquals("A reset link was sent to sara@example.com", answer.getText().toString());
    }
}
