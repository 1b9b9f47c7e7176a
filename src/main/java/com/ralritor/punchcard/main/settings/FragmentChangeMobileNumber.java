/*
 * Lets the signed-in user change their mobile number after confirming and entering their PIN, then
 * signs them out. Submit checks the two entered numbers, adds a leading 0, compares the result
 * with the stored number, asks for confirmation and opens the PIN dialog; its confirm callback
 * asks the presenter to verify the PIN. onSuccess treats a User result as the finished update. It
 * saves that User and shows a dialog that clears local data and returns to LoginActivity. Any
 * other result sends the number update.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;

public class FragmentChangeMobileNumber extends Fragment implements Callback, DialogVerifyPIN.Callback {

    @BindView(R.id.tv_current_mobile_number)
    CustomTextView tvCurrentMobileNumber;
    @BindView(R.id.et_new_mobile_number)
    CustomEditTextNew etNewMobileNumber;
    @BindView(R.id.et_confirm_new_mobile_number)
    CustomEditTextNew etConfirmNewMobileNumber;
    private View view;
    private DialogProgress pDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;
    private Utils utils;
    private Presenter presenter;
    private User user;
    private DialogVerifyPIN dialogVerifyPIN;

    @OnClick(R.id.btn_submit)
    public void onClick() {

        String confirmMobileNumber = etConfirmNewMobileNumber.getText().toString();
        String newMobileNumber = etNewMobileNumber.getText().toString();

        // If either field is shorter than 10 characters, the user gets the same message, whether
        // one or both are short. There is no upper limit or digit check, so longer input passes.
        if (confirmMobileNumber.length() < 10 && newMobileNumber.length() < 10) {
            showDialog("Invalid mobile number!");
        }

        else if (confirmMobileNumber.length() < 10 || newMobileNumber.length() < 10) {
            showDialog("Invalid mobile number!");
        }

        else if (!confirmMobileNumber.equals(newMobileNumber)) {
            showDialog("Mobile number not match!");
        }

        else {

            // The entry fields hold the number without its leading 0, so one is added before the
            // comparison. Entering 9123456789 in both fields compares 09123456789 with the stored
            // number.
            confirmMobileNumber = "0".concat(confirmMobileNumber);

            if (confirmMobileNumber.equals(user.getMobileNumber())) {
                showDialog("Your mobile number already exist!");
            }
            else {
                // The runnable opens the PIN dialog built in init and the other action is null, so
                // nothing is sent until a PIN is confirmed.
                DialogTwoButtons dialogTwoButtons = new DialogTwoButtons(getActivity(),
                        getResources().getString(R.string.message_change_number),"No","Yes",
                        new Runnable() {
                            @Override
                            public void run() {
                                dialogVerifyPIN.show();
                            }
                        }, null);
                dialogTwoButtons.show();
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_change_mobile_number, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    private void init() {
        dialogVerifyPIN = new DialogVerifyPIN(getContext(), this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        application = (MyApplication) getActivity().getApplication();
        utils = new Utils(getContext());
        presenter = new PresenterImpl(this);
        user = sharedPreferencesUtil.getUserProfile();
        // Formats the stored number for display. It expects a leading 0 and at least 7 characters,
        // or substring throws. Example: 09123456789 becomes +63 9123456789, then splits at index 7
        // and 10 into +63 912 345 6789.
        String mobilNumber = "+63 " + user.getMobileNumber().substring(1,user.getMobileNumber().length());
        mobilNumber = mobilNumber.substring(0,7) + " " + mobilNumber.substring(7,10) + " " + mobilNumber.substring(10,mobilNumber.length());
        tvCurrentMobileNumber.setText("Current mobile number:\n" + mobilNumber);
    }

    @Override
    public void showProgress() {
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
            // The profile is saved before the dialog shows, and the dialog's action then removes
            // it again while signing out.
            sharedPreferencesUtil.saveProfile((User)object);
            DialogOneButton successfulChangeNumber = new DialogOneButton(getContext(),
                    getResources().getString(R.string.message_successfully_change_number),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Clears the stored profile and the application's cached branch, card,
                            // reward, transaction and membership data, so the next sign-in starts
                            // empty. Transactions get an empty list rather than null.
                            sharedPreferencesUtil.removeProfile();
                            application.setBranchList(null);
                            application.setCard(null);
                            application.setCardRewards(null);
                            application.setTransactions(new ArrayList<>());
                            application.setMembershipCard(null);
                            Intent intent = new Intent(getActivity(),LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // LoginActivity in the task, and finish closes the current activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });
            // Not cancelable, so back presses and outside touches do not close it in place of its
            // button.
            successfulChangeNumber.setCancelable(false);
            successfulChangeNumber.show();
        }
        else {
            // The 0 added in onClick lived only in a local variable, so it is added again to the
            // confirm field's text here.
            presenter.updateMobileNumber(getContext(), user.getUserID(), "0"+etConfirmNewMobileNumber.getText().toString());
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
