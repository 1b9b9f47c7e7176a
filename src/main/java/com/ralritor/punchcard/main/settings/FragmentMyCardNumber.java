/*
 * Shows and edits the membership card number as one page of the membership card pager. newInstance
 * stores the number in the arguments. onCreateView puts it in the field and switches the button to
 * the submit label when it is empty. A tap validates the input and asks the presenter to link the
 * number to the stored user. A MembershipCard answer shows a message whose OK closes the card
 * screen through backtoSettings, and the card is then kept in the application.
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
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.BacktoSettings;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomEditTextNew;

public class FragmentMyCardNumber extends Fragment implements Callback {
    @BindView(R.id.et_card_number)
    CustomEditTextNew etCardNumber;
    @BindView(R.id.btn_update_card_number)
    CustomButton btnUpdateCardNumber;

    private Presenter presenter;
    private DialogProgress pDialog;
    private MyApplication application;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private View view;

    /**
     * Set by FragmentMembershipCard and read only when the user taps OK on a success message.
     */
    public static BacktoSettings backtoSettings;

    /**
     * Passes the number under "card_no" in the arguments bundle; onCreateView reads it back from
     * there.
     */
    public static FragmentMyCardNumber newInstance(String cardNumber) {
        Bundle args = new Bundle();
        args.putString("card_no", cardNumber);
        FragmentMyCardNumber fragment = new FragmentMyCardNumber();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_card_number, container, false);
        ButterKnife.bind(this, view);

        String cardNumber = getArguments().getString("card_no");
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        application = (MyApplication) getActivity().getApplication();

        etCardNumber.setText(cardNumber);
        if (TextUtils.isEmpty(cardNumber)) {
            btnUpdateCardNumber.setText(getResources().getString(R.string.button_submit_card_number));
        }
        return view;
    }

    @OnClick(R.id.btn_update_card_number)
    public void onClick() {
        // Checks for empty first, then length: 8 or more characters pass. For example, "1234567"
        // is refused and "12345678" is sent. Only the length is checked, not whether the
        // characters are digits.
        if (TextUtils.isEmpty(etCardNumber.getText().toString()))
            showDialog("Please enter card number.");
        else if (etCardNumber.getText().toString().length() < 8)
            showDialog("Please enter atleast not less than 8 digit.");
        else
            presenter.membershipCardLink(getContext(), sharedPreferencesUtil.getUserProfile().getUserID(), etCardNumber.getText().toString(), "");
    }

    @Override
    public void showProgress() {
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof MembershipCard) {
            // The stored card picks the message. With no stored card the linked message is shown,
            // with a stored card that has an id the updated message is shown, and with a stored
            // card without an id nothing is shown. This check runs before setMembershipCard, so it
            // sees the card from before this request.
            if (application.getMembershipCard() == null) {
                new DialogOneButton(getContext(), getResources().getString(R.string.message_membership_successfully_linked),
                        new Runnable() {
                            @Override
                            public void run() {
                                backtoSettings.back();
                            }
                        }).show();
            } else if (!TextUtils.isEmpty(application.getMembershipCard().getId())) {
                new DialogOneButton(getContext(), getResources().getString(R.string.message_membership_successfully_updated),
                        new Runnable() {
                            @Override
                            public void run() {
                                backtoSettings.back();
                            }
                        }).show();
            }
            application.setMembershipCard((MembershipCard) object);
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
    public void onDestroy() {
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }
}
