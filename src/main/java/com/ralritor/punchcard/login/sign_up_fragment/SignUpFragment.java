/*
 * Shows the sign-up form, validates it and drives registration through the presenter, which
 * answers through the Callback methods. onCreateView binds views, runs init, prefills Facebook
 * data from the arguments and wires the terms links, focus bubbles and PIN toggles. On submit the
 * fields are checked, the mobile number gets a leading zero, and the PIN pair must match before
 * register is called. A returned User that is not mobile-verified leads either straight to the
 * verify screen or to an OTP request, whose Boolean result opens that screen using the stored
 * user.
 */
package com.ralritor.punchcard.login.sign_up_fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ToolbarCallback;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.login.login_fragment.LoginFragment;
import com.ralritor.punchcard.login.verify_account.VerifyFragment;
import com.ralritor.punchcard.main.settings.FragmentAbout;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;
import com.ralritor.punchcard.views.CustomToggleButton;

/**
 * Acts as the presenter's view: showProgress, hideProgress, onSuccess and showDialog are called by
 * PresenterImpl, and the same instance listens to both PIN visibility toggles.
 */
public class SignUpFragment extends Fragment implements Callback, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.et_card_number)
    CustomEditTextNew etCardNumber;
    @BindView(R.id.et_fullname)
    CustomEditTextNew etFullname;
    @BindView(R.id.et_referral_code)
    CustomEditTextNew etReferralCode;
    @BindView(R.id.et_mobile_number)
    CustomEditTextNew etMobileNumber;
    @BindView(R.id.et_mpin)
    CustomEditTextNew etMpin;
    @BindView(R.id.et_confirm_mpin)
    CustomEditTextNew etConfirmMpin;
    @BindView(R.id.et_email)
    CustomEditTextNew etEmail;
    @BindView(R.id.btn_create_account)
    CustomButton btnCreateAccount;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_rush)
    ImageView imgRush;
    @BindView(R.id.lin_footer)
    LinearLayout linFooter;
    @BindView(R.id.tv_terms_and_conditions)
    CustomTextView tvTermsAndConditions;
    @BindView(R.id.bubble_card_number)
    BubbleLayout bubbleCardNumber;
    @BindView(R.id.bubble_referral_code)
    BubbleLayout bubbleReferralCode;
    @BindView(R.id.toggle_show_mpin)
    CustomToggleButton toggleShowMpin;
    @BindView(R.id.toggle_show_confirm_mpin)
    CustomToggleButton toggleShowConfirmMpin;
    private Presenter presenter;
    private MyApplication application;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private Utils utils;
    /**
     * Set from the registration result and read again when the OTP call succeeds, so it must be
     * filled before a Boolean success arrives.
     */
    private User user;
    private String fbEmail;
    /**
     * Facebook ID from the arguments, passed unchanged to register; it stays null when the
     * fragment has no arguments.
     */
    private String fbID;
    private String fbFullName;


    private DialogProgress pDialog;
    private View view;
    private ToolbarCallback toolbarCallback;
    private PopupWindow popupWindow;

    /**
     * Packs the Facebook profile into arguments; the keys must match those read back in
     * onCreateView.
     */
    public static SignUpFragment newInstance(String fullName, String email, String fbID) {

        Bundle args = new Bundle();
        args.putString("fbFullName", fullName);
        args.putString("fbEmail", email);
        args.putString("fbID", fbID);
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        // Binding must come before init, which changes the visibility of bound fields and creates
        // the helpers used below, such as the preferences read for the highlight colour.
        ButterKnife.bind(this, view);
        init();

        if (getArguments() != null) {
            // A missing key gives null, which TextUtils.isEmpty also treats as empty below,
            // leaving that field editable.
            fbFullName = getArguments().getString("fbFullName");
            fbEmail = getArguments().getString("fbEmail");
            fbID = getArguments().getString("fbID");

            etFullname.setText(fbFullName);
            etEmail.setText(fbEmail);

            // Facebook name and email are locked. Each is enabled again only when Facebook
            // supplied none.
            etEmail.setEnabled(false);
            etFullname.setEnabled(false);

            if (TextUtils.isEmpty(fbEmail)) {
                etEmail.setEnabled(true);
            }
            if (TextUtils.isEmpty(fbFullName)) {
                etFullname.setEnabled(true);
            }

        }

        SpannableString termsText = new SpannableString(getResources().getString(R.string.label_terms));
        ClickableSpan termsOfUse = new ClickableSpan() {

            @Override
            public void onClick(View textView) {

                // Both span clicks set and show the toolbar title before switching to the about
                // screen, passing the same number as the argument and as the back-stack tag.
                toolbarCallback.setTitle("TERMS OF USE");
                toolbarCallback.show();
                application.changeFragment(FragmentAbout.newInstance(1), true, "1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacyPolicy = new ClickableSpan() {

            @Override
            public void onClick(View textView) {

                toolbarCallback.setTitle("PRIVACY POLICY");
                toolbarCallback.show();

                application.changeFragment(FragmentAbout.newInstance(2), true, "2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };


        // The spans cover fixed character ranges, 40 to 52 and 54 to 69 with the end exclusive, of
        // the label_terms string, so changing that text moves where the links fall.
        termsText.setSpan(termsOfUse, 40, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(privacyPolicy, 54, 69, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTermsAndConditions.setText(termsText);
        // Without LinkMovementMethod the text view does not pass taps to the clickable spans.
        tvTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // Color.parseColor throws IllegalArgumentException if the stored default colour is not a
        // valid colour string.
        tvTermsAndConditions.setHighlightColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));

        // Both fields share the bubble logic: each focus change hides both bubbles and shows only
        // the one for the focused field.
        etCardNumber.setOnFocusChangeListener(new FocusChangeListener());
        etReferralCode.setOnFocusChangeListener(new FocusChangeListener());

        toggleShowMpin.setOnCheckedChangeListener(this);
        toggleShowConfirmMpin.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.toggle_show_mpin:
                if (isChecked) {
                    // A null transformation shows the PIN as plain text; unchecking restores
                    // masking with a new PasswordTransformationMethod.
                    etMpin.setTransformationMethod(null);
                } else {
                    etMpin.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
            case R.id.toggle_show_confirm_mpin:
                if (isChecked) {
                    etConfirmMpin.setTransformationMethod(null);
                } else {
                    etConfirmMpin.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void init() {
        utils = new Utils(getContext());
        presenter = new PresenterImpl(this);
        // Every screen change in this fragment goes through this application instance's
        // changeFragment.
        application = (MyApplication) getActivity().getApplication();
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());

        // Loads the stored background image at 640x1136 and sets it as the window background when
        // it is ready. The load is tied to this fragment, so it is dropped if the fragment goes first.
        Glide.with(this)
                .load(sharedPreferencesUtil.getBackgroundURL())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(640, 1136) { // Width and height
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), resource));
                    }
                });

        // Referral code and card number appear only in builds with HAS_REFERRAL; the email field
        // is hidden when USE_DEFAULT_EMAIL builds the address from the mobile number.
        etReferralCode.setVisibility(BuildConfig.HAS_REFERRAL ? View.VISIBLE : View.GONE);
        etCardNumber.setVisibility(BuildConfig.HAS_REFERRAL ? View.VISIBLE : View.GONE);
        etEmail.setVisibility(BuildConfig.USE_DEFAULT_EMAIL ? View.GONE : View.VISIBLE);
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showBubble(v, hasFocus);
        }
    }

    /**
     * Both bubbles are hidden first, so at most one is visible. A focused referral field shows its
     * own bubble, any other focused view shows the card-number bubble, and the arrow points down.
     */
    private void showBubble(View view, Boolean hasFocus) {
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        int locationX = locations[0];
        int locationY = locations[1];

        bubbleCardNumber.setVisibility(View.GONE);
        bubbleReferralCode.setVisibility(View.GONE);

        if (hasFocus) {
            BubbleLayout layout;

            if (view.getId() == R.id.et_referral_code) {
                layout = bubbleReferralCode;
            } else {
                layout = bubbleCardNumber;
            }

            layout.setVisibility(View.VISIBLE);
            layout.setArrowDirection(ArrowDirection.BOTTOM);

        } else if (!hasFocus) {

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * One handler serves all the bound click targets, dispatched by view ID; an ID without a case
     * does nothing.
     */
    @OnClick({R.id.img_back, R.id.img_rush, R.id.btn_create_account, R.id.tv_sign_in, R.id.tv_terms_and_conditions})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_rush:
                toolbarCallback.setTitle("RUSH");
                toolbarCallback.show();
                application.changeFragment(FragmentAbout.newInstance(3), true, "3");
                break;
            case R.id.img_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_create_account:
                String email = etEmail.getText().toString();
                // The entered number is sent with a leading zero, for example 9171234567 becomes
                // 09171234567. This prefixed form is also used for the generated email.
                String mobileNumber = "0" + etMobileNumber.getText().toString();

                if (BuildConfig.USE_DEFAULT_EMAIL) {
                    // The generated address uses the zero-prefixed mobile number before the fixed
                    // domain, so the email field's content is ignored in these builds.
                    email = mobileNumber + "@mail.example";
                }

                // Validation runs first and the PIN match is checked only after it passes, so a
                // mismatch is reported only for an otherwise valid form.
                if (validateInfo()) {
                    if (etMpin.getText().toString().equals(etConfirmMpin.getText().toString())) {
                        presenter.register(getContext(), etFullname.getText().toString(), email, mobileNumber, etMpin.getText().toString(), fbID, etReferralCode.getText().toString(), etCardNumber.getText().toString());
                    }else{
                        showDialog("PIN mismatch");
                    }
                }
                break;
            case R.id.tv_sign_in:
                application.changeFragment(new LoginFragment(), true, LoginFragment.class.getSimpleName());
                break;
        }
    }

    @Override
    public void showProgress() {
        // A new dialog is created on every call, and only the latest one is kept for hideProgress.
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

        // Registration delivers a User and OTP verification delivers a Boolean; a User whose
        // mobile is already verified leads to no further step here.
        if (object instanceof User) {
            user = (User) object;

            if (!user.getMobileVerified()) {

                // With CALL_OTAC_API off, the verify screen opens at once; otherwise an OTP
                // request is sent first, and its Boolean result opens the same screen.
                if (BuildConfig.CALL_OTAC_API == false) {
                    application.changeFragment(VerifyFragment.newInstance(user.getUserID(), user.getFacebookID(), user.getMobileNumber()), true, getClass().getSimpleName());
                } else {
                    //Call OTAC API and proceed
                    presenter.verifyMobileNumberViaOTP(getContext(), user.getUserID());
                }
            }
        } else if(object instanceof Boolean){
            // Uses the user saved from registration, since the OTP response carries only true.
            application.changeFragment(VerifyFragment.newInstance(user.getUserID(), user.getFacebookID(), user.getMobileNumber()), true, getClass().getSimpleName());
        }
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so at most one field is
     * marked per tap: full name, email, mobile, PIN, confirm PIN, then email format.
     */
    public Boolean validateInfo() {
        Boolean valid = true;
        String errorMessage = getResources().getString(R.string.error_message_required_field);

        if (!utils.validateEditTextOnEmpty(etFullname, errorMessage)) {
            valid = false;
        } else if (!BuildConfig.USE_DEFAULT_EMAIL && !utils.validateEditTextOnEmpty(etEmail, errorMessage)) {
            // The email is checked only outside USE_DEFAULT_EMAIL builds, where the address is
            // generated on submit.
            valid = false;
        } else if (!utils.validateEditTextOnEmpty(etMobileNumber, errorMessage)) {
            valid = false;
        } else if (!utils.validateEditTextOnEmpty(etMpin, errorMessage)) {
            valid = false;
        } else if (!utils.validateEditTextOnEmpty(etConfirmMpin, errorMessage)) {
            valid = false;
        } else if (!BuildConfig.USE_DEFAULT_EMAIL && !utils.isEmailValid(etEmail.getText().toString())) {
            // Reached only when every field is filled, so this error marks an email that is
            // present but malformed.
            etEmail.setError(getResources().getString(R.string.error_message_invalid_email));
            valid = false;
        }

        return valid;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be LoginActivity, or this cast throws ClassCastException; the terms,
        // privacy and Rush links use this toolbar callback.
        toolbarCallback = (LoginActivity) context;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaches the fragment from the presenter, so responses that arrive after destruction
            // are dropped instead of reaching this view.
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
