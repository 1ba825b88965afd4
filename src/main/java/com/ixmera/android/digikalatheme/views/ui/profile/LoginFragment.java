/*
 * Signs a user in or registers them, either with email and password or, when
 * appOptions.advanceLogin is on, with a phone number confirmed by SMS. attemptLogin checks the
 * inputs and then calls loginWithEmail, registerUser or loginWithPhone. Each of these shows the
 * button spinner and sends its request through BrandsRepository. Paths that get a token end in
 * completeLogin, which stores it in the SessionManager and navigates to the profile. SMS paths
 * start SmsConfirmationActivity with request code 1003, and onActivityResult reads the token back
 * from its result. isLoginMode, flipped by the switch button, decides whether the form is for
 * login or for register.
 */
package com.ixmera.android.digikalatheme.views.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.ixmera.android.digikalatheme.application.App;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginData;
import com.ixmera.android.digikalatheme.network.networkModels.AdvanceLoginResponse;
import com.ixmera.android.digikalatheme.network.networkModels.AppOptions;
import com.ixmera.android.digikalatheme.network.networkModels.LoginData;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterAndLoginResponse;
import com.ixmera.android.digikalatheme.network.networkModels.RegisterData;
import com.ixmera.android.digikalatheme.views.activities.ResetPasswordActivity;
import com.ixmera.android.digikalatheme.views.activities.SettingsActivity;
import com.ixmera.android.digikalatheme.views.activities.SmsConfirmationActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.request.BrandsRepository;
import app.request.api.callback.AdvanceLoginCallback;
import app.request.api.callback.TokenCallback;
import app.shop.theme.core.utils.SessionManager;
import app.shop.theme.core.utils.AppUtils;
import app.shop.theme.core.helpers.Tools;

import ir.digisiklet.android.R;

public class LoginFragment extends Fragment {

    public RelativeLayout loginButton;
    public TextInputLayout emailLay;
    public TextInputLayout passLay;
    public EditText emailEt;
    public EditText passEt;
    public ProgressBar progressBar;
    public View rootView;
    public LinearLayout repeatPassLyt;
    public EditText repeatPassEt;
    /**
     * True for login, false for register. Only toggleMode changes it, and attemptLogin reads it to
     * choose between loginWithEmail and registerUser.
     */
    public boolean isLoginMode = true;
    public Button toggle;
    public TextView loginBtnTxt;
    public Button forgotPassWordBtn;
    public TextInputLayout phoneLayout;
    public EditText phoneEt;
    public Button termsBtn;
    /**
     * Its advanceLogin flag picks phone login over email login, and smsOpt decides whether
     * registering needs a phone number and an SMS step.
     */
    public AppOptions appOptions;
    public SessionManager sessionManager;
    public Context context;


    /**
     * If a session already exists, this goes straight on to the profile without storing a new
     * token. context has been set by onAttach by now, since attach comes before create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(context);

        // Read here, before onCreateView, because setupViews and attemptLogin depend on its flags.
        appOptions = ((App) requireActivity().getApplication()).getAppOptions();


        if (sessionManager.isLoggedIn()) {
            completeLogin(null);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1003 is the request code both SMS confirmation launches use. Any other result code
        // leaves the user on this screen, with the spinner gone.
        if (requestCode == 1003) {
            hideProgress();

            // result code 11: the SMS confirmation returned a token
            if (resultCode == 11)
                completeLogin(data.getExtras().getString("token"));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // bindViews must run first, since setupViews and the listeners use the fields it fills.
        bindViews();
        setupViews();

        return rootView;
    }

    /**
     * this Method hooks us up to our xml views, since we inflate the views then use them
     */
    public final void bindViews() {
        loginButton = rootView.findViewById(R.id.login_btn);
        emailLay = rootView.findViewById(R.id.emailInputLyt);
        passLay = rootView.findViewById(R.id.passInputLyt);
        repeatPassLyt = rootView.findViewById(R.id.repeatPassLyt);
        emailEt = rootView.findViewById(R.id.email_et);
        passEt = rootView.findViewById(R.id.pass_et);
        repeatPassEt = rootView.findViewById(R.id.repeatPass_et);
        toggle = rootView.findViewById(R.id.switch_btn);
        loginBtnTxt = rootView.findViewById(R.id.loginBtnTxt);
        progressBar = rootView.findViewById(R.id.button_progress);
        phoneLayout = rootView.findViewById(R.id.phoneInputLyt);
        phoneEt = rootView.findViewById(R.id.phone_et);
        forgotPassWordBtn = rootView.findViewById(R.id.forgot_pass_btn);
        termsBtn = rootView.findViewById(R.id.terms_btn);
        // The paint flags are combined with OR so the underline is added to the existing flags
        // instead of replacing them.
        termsBtn.setPaintFlags(termsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }


    /**
     * this Method here to manage ui state
     */
    public final void setupViews() {

        // In phone login only the phone field is shown, and the email and password fields are
        // hidden from the start.
        if (appOptions.advanceLogin) {
            passLay.setVisibility(View.GONE);
            emailLay.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
        }

        setupListeners();
    }

    private void onLoginClicked(View view) {
        attemptLogin();
    }

    public final void setupListeners() {

        loginButton.setOnClickListener(view -> onLoginClicked(view));
        toggle.setOnClickListener(view -> onSwitchClicked(view));
        forgotPassWordBtn.setOnClickListener(view -> onForgotClicked(view));
        termsBtn.setOnClickListener(view -> onTermsClicked(view));
    }

    private void onSwitchClicked(View view) {
        toggleMode();
    }

    private void onForgotClicked(View view) {
        openResetPassword();
    }

    private void onTermsClicked(View view) {

        // The terms button opens SettingsActivity.
        Intent intent = new Intent(requireContext(), SettingsActivity.class);
        startActivity(intent);
    }


    public final void attemptLogin() {

        String email, pass;

        // Both fields are read even in phone login mode, where they are hidden and ignored.
        email = emailEt.getText().toString();
        pass = passEt.getText().toString();

        // Checks run in this order: email present, email layout not flagged by isErrorEnabled(), password
        // present. Then login, or for register a matching repeat password and, when smsOpt is on,
        // a phone number. Only the first failing check shows a message.
        if (!appOptions.advanceLogin) {
            //Validate
            if (!email.isEmpty()) {
                if (!emailLay.isErrorEnabled()) {
                    if (!pass.isEmpty()) {

                        if (isLoginMode)
                            //do login
                            loginWithEmail(email, pass);
                        else {

                            //check repeat password
                            if (pass.equals(repeatPassEt.getText().toString())) {

                                //do register


                                if (appOptions.smsOpt) {
                                    // The phone number is checked only for being non-empty.
                                    // registerUser reads it again from phoneEt.
                                    if (!phoneEt.getText().toString().equals(""))
                                        registerUser(email, pass);
                                    else
                                        Tools.showToast(context, context.getResources().getString(R.string.phone_cant_be_empty));
                                } else {
                                    registerUser(email, pass);
                                }
                            } else {
                                Tools.showToast(context, context.getResources().getString(R.string.pass_and_repeat_not_match));
                            }
                        }

                    } else {
                        Tools.showToast(context, context.getResources().getString(R.string.pass_cant_be_empty));
                    }
                } else {

                    Tools.showToast(context, context.getResources().getString(R.string.email_is_not_valid));

                }
            } else {
                Tools.showToast(context, context.getResources().getString(R.string.email_cant_be_empty));
            }
        } else {
            // In phone login the number is sent exactly as typed, with no check beyond being
            // non-empty.
            if (!phoneEt.getText().toString().equals("")) {
                loginWithPhone(phoneEt.getText().toString());
            } else {
                Tools.showToast(context, context.getResources().getString(R.string.phone_cant_be_empty));
            }
        }

    }

    public final void loginWithEmail(String email, String pass) {

        //show progress
        showProgress();

        // Besides the credentials, the request carries the device id, the OS release string and
        // the device model.
        LoginData data = new LoginData();
        data.user = email;
        data.password = pass;
        data.deviceId = AppUtils.getDeviceId(context);
        data.system_version = Build.VERSION.RELEASE;
        data.deviceModel = AppUtils.getDeviceModel();

        // A success with a null token only hides the spinner, with no message and no navigation.
        BrandsRepository.login(context, data, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                hideProgress();
                if (token != null) {

                    Tools.showToast(context, context.getString(R.string.login_done));

                    completeLogin(token);
                }
            }

            @Override
            public void onError() {
                // A failed email login only hides the spinner, so the user stays on the form with
                // the inputs kept.
                hideProgress();
            }
        });
    }

    public final void loginWithPhone(String inputPhone) {
        showProgress();

        // The same data object goes into the request and, on success, into the SMS screen as the
        // extra "data". It must therefore be an object an Intent extra can carry.
        AdvanceLoginData data = new AdvanceLoginData();
        data.deviceId = AppUtils.getDeviceId(requireContext());
        data.deviceModel = AppUtils.getDeviceModel();
        data.system_version = Build.VERSION.RELEASE;
        data.phone = inputPhone;

        // On success the spinner is left running while the SMS screen is open. The original login
        // data goes with it under mode 0.
        BrandsRepository.advanceLogin(requireContext(), data, new AdvanceLoginCallback() {
            @Override
            public void onSuccess(AdvanceLoginResponse response) {
                Tools.showToast(context, response.message);

                // The SMS screen can be started only while this screen is shown.
                if (!isAdded())
                    return;
                Intent intent = new Intent(context, SmsConfirmationActivity.class);
                intent.putExtra("mode", 0);
                intent.putExtra("data", data);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onError(AdvanceLoginResponse error) {
                // On failure the spinner is hidden and the server's message from the error
                // response is shown.
                hideProgress();
                Tools.showToast(context, error.message);

            }
        });
    }

    public final void registerUser(String email, String pass) {

        showProgress();


        RegisterData data = new RegisterData();
        data.email = email;
        // The phone is taken from phoneEt even when smsOpt is off, so it may be an empty string.
        data.phone = phoneEt.getText().toString();
        data.password = pass;
        data.deviceId = AppUtils.getDeviceId(context);
        data.system_version = Build.VERSION.RELEASE;
        data.deviceModel = AppUtils.getDeviceModel();

        // The response, together with the data that was sent, is handled in onRegisterResponse.
        BrandsRepository.register(context, data, (response) -> {

            onRegisterResponse(data, response);

        });

    }

    private void onRegisterResponse(RegisterData data, RegisterAndLoginResponse response) {

        hideProgress();

        // A null response only hides the spinner. A response with a false status shows its message
        // and leaves the user on the form.
        if (response != null) {
            Tools.showToast(context, response.message);

            if (response.status) {

                // With smsOpt on, the token comes later from the SMS screen, started in mode 1
                // with the registration data. Without it, the token in the response completes the
                // login at once.
                if (appOptions.smsOpt) {

                    // The SMS screen can be started only while this fragment is attached.
                    if (!isAdded())
                        return;
                    Intent intent = new Intent(context, SmsConfirmationActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("mode", 1);
                    startActivityForResult(intent, 1003);

                } else {
                    completeLogin(response.token);
                }

            }
        }
    }

    /**
     * The spinner takes the place of the button text while a request runs, and hideProgress swaps
     * them back.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        loginBtnTxt.setVisibility(View.GONE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        loginBtnTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Register mode shows the phone field when smsOpt is on, and the repeat-password field unless
     * phone login is on. Login mode hides repeat-password again.
     */
    public final void toggleMode() {
        if (isLoginMode) {
            //change login to register
            isLoginMode = false;
            loginBtnTxt.setText(context.getResources().getString(R.string.sign_up_to_app));
            toggle.setText(context.getResources().getString(R.string.wants_to_login));

            emailLay.setHint(getString(R.string.email));

            if (appOptions != null && appOptions.smsOpt) {
                phoneLayout.setVisibility(View.VISIBLE);
            }

            if (!appOptions.advanceLogin)
                repeatPassLyt.setVisibility(View.VISIBLE);

        } else {
            //change register to login
            repeatPassLyt.setVisibility(View.GONE);
            emailLay.setHint(getString(R.string.login_page_email_title));


            // In phone login the phone field is the only input, so switching back to login leaves
            // it visible.
            if (!appOptions.advanceLogin)
                phoneLayout.setVisibility(View.GONE);

            isLoginMode = true;
            loginBtnTxt.setText(context.getResources().getString(R.string.login_to_app));
            toggle.setText(context.getResources().getString(R.string.wants_to_register));
        }


    }


    /**
     * Password reset runs in its own activity, and this fragment does not wait for a result from
     * it.
     */
    public final void openResetPassword() {
        Intent intent = new Intent(requireContext(), ResetPasswordActivity.class);

        startActivity(intent);
    }

    /**
     * A null token means the session is already stored, so nothing is saved and only the
     * navigation runs. An answer that comes after the user left this screen only saves the session.
     */
    public final void completeLogin(String token) {

        if (token != null) {
            sessionManager.setToken(token);
            sessionManager.setLogin(true);
        }

        if (isAdded())
            NavHostFragment.findNavController(this).navigate(R.id.action_loginFragment_to_profileFragment2);
    }

    /**
     * This context is stored for use by every helper and callback. It is the one SessionManager is
     * built with in onCreate.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
