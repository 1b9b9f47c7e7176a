/*
 * Lets the user type a problem report and send it with their user ID through the presenter. An
 * empty message is refused with a dialog before any request is made. The presenter reports through
 * the Callback methods: a progress dialog around the request, a confirmation whose button pops
 * this screen off its back stack, or an error dialog.
 */
package com.ralritor.punchcard.main.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

public class FragmentReportProblem extends Fragment implements Callback {

    @BindView(R.id.et_report_message) CustomEditTextNew etReportMessage;

    private DialogProgress pDialog;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report_problem, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter and preferences helper are rebuilt on every resume. Only the last
        // presenter is destroyed in onDestroy, and a click before the first resume would find them
        // unset.
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
    }

    @OnClick(R.id.btn_send)
    public void onClick(){

        String reportMessage = etReportMessage.getText().toString();

        // Only a null or zero-length message is refused; a message made only of spaces is still
        // sent.
        if(TextUtils.isEmpty(reportMessage)){
            showDialog("Empty report message");
        }
        else{
            presenter.sendReport(getContext(), sharedPreferencesUtil.getUserProfile().getUserID(), reportMessage);
        }
    }

    @Override
    public void showProgress() {

        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {

        // Requires showProgress to have run first, because pDialog is only assigned there.
        if(pDialog.isShowing()){
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {

        new DialogOneButton(getContext(), "Your feedback has been successfully sent.", new Runnable() {
            @Override
            public void run() {

                // Pops the top entry of the manager that holds this fragment; inside the settings
                // screen that entry is this report page.
                getFragmentManager().popBackStack();
            }
        }).show();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void showDialog(String errorMessage) {

        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void onDestroy() {

        if(presenter != null){
            presenter.onDestroy();
        }

        super.onDestroy();
    }
}
