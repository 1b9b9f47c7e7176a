/*
 * Login screen that lets a user sign in with mobile number and mPIN, ask for a forgotten PIN, or
 * move to other screens. onResume prepares the helpers, loads the logo and window background, and
 * creates the presenter, so clicks that need them depend on onResume having run. Button clicks
 * either change fragments through MyApplication or send requests to the presenter. The presenter
 * answers through Callback, and onSuccess chooses what to do by payload type: a User continues the
 * login, a String is shown in a dialog, and a Boolean opens VerifyFragment.
 */
package com.ralritor.punchcard.login.login_fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ToolbarCallback;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.sign_up_fragment.SignUpFragment;
import com.ralritor.punchcard.login.verify_account.VerifyFragment;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.settings.FragmentAbout;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class LoginFragment extends Fragment implements Callback {

    @BindView(R.id.et_mobile_number)
    CustomEditTextNew etMobileNumber;
    @BindView(R.id.et_mpin)
    CustomEditTextNew etMpin;
    @BindView(R.id.btn_log_in)
    CustomButton btnLogIn;
    @BindView(R.id.tv_forgot_pin)
    CustomTextView tvForgotPin;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.img_back)
    ImageView imgBack;

    private View view;
    private DialogProgress pDialog;
    private MyApplication application;
    private Utils utils;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private Presenter presenter;
    private ToolbarCallback toolbarCallback;
    /**
     * Set when a User payload arrives. It is read later when the Boolean OTP result arrives, so
     * that branch relies on a login having succeeded first.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick({R.id.img_back, R.id.btn_log_in, R.id.tv_create_account, R.id.tv_forgot_pin,R.id.img_rush})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_log_in:
                if(validateInfo()) {
                    // Adds a leading zero, so "1234567890" is sent as "01234567890". An empty
                    // Facebook ID marks a number-and-PIN login.
                    presenter.customerLogin(getContext(), "0" + etMobileNumber.getText().toString(), etMpin.getText().toString(), "");
                }
                break;
            case R.id.tv_create_account:
                application.changeFragment(new SignUpFragment(), true, SignUpFragment.class.getSimpleName());
                break;
            case R.id.tv_forgot_pin:
                // Forgot PIN runs its own checks instead of validateInfo because it does not need
                // the mPIN. For example, a 9-character number is rejected before any request.
                String mobileNumber = etMobileNumber.getText().toString();
                if (TextUtils.isEmpty(mobileNumber)) {
                    showDialog(getResources().getString(R.string.message_empty_mobile_number));
                } else if (mobileNumber.length() < 10) {
                    showDialog(getResources().getString(R.string.error_message_invalid_mobile_number));
                } else {
                    presenter.forgotPIN(getContext(), "0" + mobileNumber);
                }
                break;
            // Shows the toolbar with the title "RUSH" and opens the About fragment for index 3,
            // added with the tag "3".
            case R.id.img_rush:
                toolbarCallback.setTitle("RUSH");
                toolbarCallback.show();
                application.changeFragment(FragmentAbout.newInstance(3), true, "3");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // These fields are built again on every resume. The login, create-account and forgot-PIN
        // clicks use them, so they fail if a click arrives before onResume.
        application = (MyApplication) getActivity().getApplication();
        utils = new Utils(getContext());
        this.sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(getContext());

        Glide.with(getContext())
                .load(sharedPreferencesUtil.getLogoURL())
                .into(imgLogo);

        // The background is decoded as a 640x1136 bitmap and set as the hosting activity's window
        // background, not as this fragment's view background.
        Glide.with(this)
                .load(sharedPreferencesUtil.getBackgroundURL())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(640, 1136) {
                    @Override public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                });

        // The presenter keeps this fragment as its Callback and reports every request result back
        // here.
        presenter = new PresenterImpl(this);
    }

    @Override
    public void showProgress() {
        // Each call creates a new progress dialog and keeps only the latest in pDialog.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {

        if (object instanceof User) {
            user = (User) object;
            // An unverified user triggers the OTP request. Its result comes back later as a
            // Boolean payload.
            if (!user.getMobileVerified()) {
                presenter.verifyMobileNumberViaOTP(getContext(), user.getUserID());
            } else {
                // A verified user's profile and photo URL are saved before MainActivity starts.
                // Finishing the host activity takes the login screen off the back stack.
                sharedPreferencesUtil.saveProfile(user);
                sharedPreferencesUtil.saveProfilePictureURL(user.getPhoto());
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        } else if (object instanceof String) { // for forgot pin
            showDialog((String) object);
        } else if (object instanceof Boolean) { // verify account success
            // Builds VerifyFragment from the user kept by the earlier login.
            application.changeFragment(
                    VerifyFragment.newInstance(user.getUserID(), user.getFacebookID(), user.getMobileNumber()),
                    true, getClass().getSimpleName());
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }


    /**
     * Checks run in order and stop at the first failure: mobile number not empty, mPIN not empty,
     * then mobile number at least 10 characters. The result is true only when all three pass.
     */
    public Boolean validateInfo() {
        Boolean valid = true;

        String error = getResources().getString(R.string.error_message_required_field);
        String invalidMobileNumber = getResources().getString(R.string.error_message_invalid_mobile_number);

        if (!utils.validateEditTextOnEmpty(etMobileNumber, error)) {
            valid = false;
        } else if (!utils.validateEditTextOnEmpty(etMpin, error)) {
            valid = false;
        } else if(etMobileNumber.getText().toString().length()<10) {
            etMobileNumber.setError(invalidMobileNumber);
            valid = false;
        }

        return valid;
    }

    @Override
    public void onDestroy() {
        // presenter stays null if onResume never ran. Destroying it clears its view reference, so
        // replies that arrive later are dropped.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LoginActivity, or this cast throws a ClassCastException.
        toolbarCallback = (LoginActivity) context;
    }
}
