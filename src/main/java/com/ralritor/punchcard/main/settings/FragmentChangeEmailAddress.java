/*
 * Lets the signed-in user replace the email address on their profile after confirming the change
 * and entering their PIN. Submit checks the two text fields against each other and the stored
 * profile, asks for confirmation, then opens the PIN dialog; its confirm callback asks the
 * presenter to verify the PIN. The presenter answers through onSuccess, which picks the next step
 * from the result's type: a User triggers the verification email, a String shows the success
 * dialog, and anything else sends the address update. The user field carries state across these
 * steps and is reloaded from SharedPreferences on every resume.
 */
package com.ralritor.punchcard.main.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.dialogs.DialogTwoButtons;
import com.ralritor.punchcard.dialogs.DialogVerifyPIN;
import com.ralritor.punchcard.interfaces.AddFragmentToFragment;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.main.account.FragmentVerifyEmail;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentChangeEmailAddress extends Fragment implements Callback, DialogVerifyPIN.Callback {

    @BindView(R.id.tv_current_email_address)
    CustomTextView tvCurrentEmailAddress;
    @BindView(R.id.et_new_email_address)
    CustomEditTextNew etNewEmailAddress;
    @BindView(R.id.et_confirm_new_email_address)
    CustomEditTextNew etConfirmNewEmailAddress;
    private View view;
    private DialogProgress pDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;
    private Utils utils;
    private Presenter presenter;
    private User user;
    private DialogVerifyPIN dialogVerifyPIN;


    /**
     * Checks run in order and stop at the first failure: empty confirm field, invalid confirm
     * address, fields that differ, and a confirm field equal to the current address. Only the
     * confirm field is format-checked; the new field just has to equal it, so a valid confirm with
     * an empty new field ends at the mismatch dialog.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        if (TextUtils.isEmpty(etConfirmNewEmailAddress.getText().toString())) {
            showDialog("Invalid email address!");
        } else if (!new Utils(getContext()).isEmailValid(etConfirmNewEmailAddress.getText().toString())) {
            showDialog("Invalid email address!");
        } else if (!etConfirmNewEmailAddress.getText().toString().equals(etNewEmailAddress.getText().toString())) {
            showDialog("Email address not match!");
        } else if (etConfirmNewEmailAddress.getText().toString().equals(user.getEmailAddress())) {
            showDialog("Your email address already exist!");
        } else {
            // The runnable opens the PIN dialog built in init and the other action is null, so
            // nothing is sent until a PIN is confirmed.
            DialogTwoButtons dialogTwoButtons = new DialogTwoButtons(getActivity(),
                    getResources().getString(R.string.message_change_email_address), "No", "Yes",
                    new Runnable() {
                        @Override
                        public void run() {
                            dialogVerifyPIN.show();
                        }
                    }, null);
            dialogTwoButtons.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        application = (MyApplication) getActivity().getApplication();
        // When the application's back-stack flag is set, the top back-stack entry is popped before
        // this view is built. The flag is cleared below, so the pop happens once each time the
        // flag is set.
        if (application.getBackStack()) {
            getFragmentManager().popBackStack();
        }
        view = inflater.inflate(R.layout.fragment_change_email_address, container, false);
        ButterKnife.bind(this, view);
        application.setBackStack(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume, so the PIN dialog, presenter and user are rebuilt and the
        // label shows the profile currently saved in SharedPreferences.
        init();
    }

    /**
     * The parent callback is not kept: the success step adds its fragment through the parent
     * fragment, the settings screen that added this one.
     */
    public static FragmentChangeEmailAddress newInstance(AddFragmentToFragment mAddFragmentToFragment) {
        FragmentChangeEmailAddress fragmentChangeEmailAddress = new FragmentChangeEmailAddress();
        // Sets the static title field on FragmentSettings when the instance is created, before it
        // is shown.
        FragmentSettings.backStackTitle = "CHANGE EMAIL ADDRESS";
        return fragmentChangeEmailAddress;
    }

    private void init() {
        dialogVerifyPIN = new DialogVerifyPIN(getContext(), this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        application = (MyApplication) getActivity().getApplication();
        utils = new Utils(getContext());
        presenter = new PresenterImpl(this);
        user = sharedPreferencesUtil.getUserProfile();
        tvCurrentEmailAddress.setText("Current email address:\n" + user.getEmailAddress());
    }

    @Override
    public void showProgress() {
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        // Relies on showProgress having run first, since pDialog starts null.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof User) {
            user = (User) object;
            // The User replaces the field, so the success step later saves the updated profile;
            // its user ID goes into the verification request.
            presenter.verifyEmail(getContext(), user.getUserID(), "verify_email");
        } else if (object instanceof String) {
            DialogOneButton successDialog = new DialogOneButton(getContext(),
                    getResources().getString(R.string.message_successfully_change_email_address),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Saves whatever user holds now: the User from the earlier onSuccess
                            // call, or the profile read in init if none arrived.
                            sharedPreferencesUtil.saveProfile(user);
                            FragmentManager fm = getChildFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // Inside the Runnable, this.getClass() is the anonymous Runnable's
                            // class.
                            fm.popBackStack(this.getClass().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ft.remove(getParentFragment());
                            // The title changes before the parent fragment is cast to
                            // AddFragmentToFragment and asked to add FragmentVerifyEmail. A parent
                            // that does not implement that interface throws ClassCastException.
                            FragmentSettings.backStackTitle = "VERIFY EMAIL ADDRESS";
                            ((AddFragmentToFragment) getParentFragment()).addFragment(FragmentVerifyEmail.newInstance(true));

                        }
                    });
            // Not cancelable, so back presses and outside touches do not close it in place of its
            // button.
            successDialog.setCancelable(false);
            successDialog.show();
        } else {
            // Sends the confirm field's text, which onClick has already validated.
            presenter.updateEmailAddress(getContext(), user.getUserID(), etConfirmNewEmailAddress.getText().toString());
        }
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClickConfirm(String pin) {
        dialogVerifyPIN.dismiss();
        // The PIN goes to the presenter with the current user's ID, and a successful answer comes
        // back through onSuccess.
        presenter.verifyPIN(getContext(), user.getUserID(), pin);
    }

    @Override
    public void onDestroy() {
        // presenter is null if the fragment is destroyed before its first onResume.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
