/*
 * Lets the signed-in user change their PIN by entering the old PIN and the new one twice. Submit
 * only checks that the two new entries are equal. It then sends the old and new PIN with the
 * stored user's ID to the presenter, which reports back through the Callback methods. Any
 * onSuccess result shows a dialog whose action pops this screen off the back stack. The presenter
 * and SharedPreferences helper are created in onResume, so submit depends on the fragment having
 * resumed.
 */
package com.ralritor.punchcard.main.settings;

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
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class FragmentChangePin extends Fragment implements Callback {

    @BindView(R.id.et_old_pin)
    CustomEditTextNew etOldPin;
    @BindView(R.id.et_new_pin)
    CustomEditTextNew etNewPin;
    @BindView(R.id.et_confirm_new_pin)
    CustomEditTextNew etConfirmNewPin;
    private View view;
    private Presenter presenter;
    private DialogProgress pDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_pin, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        // No length or format check is made here, so two empty new-PIN fields are equal and pass.
        if (!etConfirmNewPin.getText().toString().equals(etNewPin.getText().toString())) {
            showDialog("PIN not match!");
        }
        else {
            // The user ID is read from the saved profile at click time.
            presenter.updatePIN(getContext(),
                    sharedPreferencesUtil.getUserProfile().getUserID(),
                    etOldPin.getText().toString(),
                    etNewPin.getText().toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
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
        // The result object is not read, so every success leads to the same dialog.
        DialogOneButton dialogOneButton = new DialogOneButton(getContext(),
                "You have successfully update your PIN!",
                new Runnable() {
                    @Override
                    public void run() {
                        getFragmentManager().popBackStack();
                    }
                }
                );
        dialogOneButton.show();
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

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
