/*
 * Shows a four-box code entry for confirming a mobile number and drives a PresenterImpl from it.
 * Typing moves focus from box to box through NextFocus, and a listener bound through SmsReceiver
 * can fill the boxes from an incoming message. The confirm button joins the four boxes and sends
 * the code, while resend asks for a new code. On a User result the profile is saved and
 * MainActivity replaces this screen's activity. The presenter and arguments are set up in
 * onResume, so clicks rely on the fragment having resumed.
 */
package com.ralritor.punchcard.login.verify_account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.SmsListener;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.retrieve_sms.SmsReceiver;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

public class VerifyFragment extends Fragment implements Callback, SmsListener {

    @BindView(R.id.et_mobile_number)
    CustomTextView etMobileNumber;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_code_1)
    EditText etCode1;
    @BindView(R.id.et_code_2)
    EditText etCode2;
    @BindView(R.id.et_code_3)
    EditText etCode3;
    @BindView(R.id.et_code_4)
    EditText etCode4;
    @BindView(R.id.btn_create_my_account)
    CustomButton btnCreateMyAccount;
    private View view;
    private MyApplication application;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private String id, mobileNumber, fbID;
    private DialogProgress pDialog;

    public VerifyFragment() {

    }

    /**
     * The arguments go in a Bundle so they are restored with the fragment, and the keys must match
     * those read in onResume.
     */
    public static VerifyFragment newInstance(String id, String fbId, String mobileNumber) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("mobileNumber", mobileNumber);
        args.putString("fbID", fbId);
        VerifyFragment fragment = new VerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_verify_account, container, false);
        ButterKnife.bind(this, view);
        // Each watcher holds its own box, whose tag gives its position from 0 to 3 in
        // afterTextChanged.
        etCode1.addTextChangedListener(new NextFocus(etCode1));
        etCode2.addTextChangedListener(new NextFocus(etCode2));
        etCode3.addTextChangedListener(new NextFocus(etCode3));
        etCode4.addTextChangedListener(new NextFocus(etCode4));

        etCode1.requestFocus();
        // Asks for the soft keyboard to be shown while the first box has focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // These static copies are what the SMS listener below writes to, and onDestroyView clears
        // them.
        et1 = etCode1;
        et2 = etCode2;
        et3 = etCode3;
        et4 = etCode4;

        // Fills the code boxes from the digits of an incoming SMS
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // Only digits are kept, so "Code 5821, ref 77" gives "582177" and the boxes get 5,
                // 8, 2 and 1. A message with fewer than four digits carries no code and is ignored.
                String code = extractDigits(messageText);
                if (code.length() < 4) {
                    return;
                }
                et1.setText(code.substring(0, 1));
                et2.setText(code.substring(1, 2));
                et3.setText(code.substring(2, 3));
                et4.setText(code.substring(3, 4));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is made on every resume with this fragment as its view, and presenter
        // stays null until the first resume.
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        id = getArguments().getString("id");
        mobileNumber = getArguments().getString("mobileNumber");
        etMobileNumber.setText(mobileNumber);
    }

    /**
     * The interface method is empty here, because SMS text is handled by the listener bound in
     * onCreateView.
     */
    @Override
    public void messageReceived(String messageText) {

    }

    @OnClick({R.id.img_back, R.id.btn_create_my_account, R.id.btn_resend_pin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_create_my_account:
                // Empty boxes add nothing, so "5", "8", "" and "1" give "581", whose length is 3,
                // and the invalid-code dialog is shown instead of a request.
                String code = etCode1.getText().toString() + etCode2.getText().toString() + etCode3.getText().toString() +
                        etCode4.getText().toString();
                if (code.length() == 4) {
                    presenter.confirmMobileNumber(getContext(), id, code);
                } else {
                    showDialog(getResources().getString(R.string.error_message_invalid_code));
                }
                break;
            case R.id.btn_resend_pin:
                // Resend needs only the id, and its success reaches onSuccess with null, so
                // nothing changes on screen.
                presenter.verifyMobileNumberViaOTP(getContext(), id);
                break;
        }
    }

    @Override
    public void updateView() {
    }

    @Override
    public void showProgress() {
        // hideProgress dismisses whichever dialog was last stored here.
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
        // A null object comes from the resend reply, so only a confirmed User leads to saving and
        // leaving.
        if (object != null) {
            User user = (User) object;
            // When the user has a facebook ID, the photo is replaced with a large picture address
            // built from that ID before the profile is saved.
            if (!TextUtils.isEmpty(user.getFacebookID())) {
                user.setPhoto("https://graph.facebook.com/" + user.getFacebookID() + "/picture?type=large");
            }
            sharedPreferencesUtil.saveProfile(user);
            startActivity(new Intent(getActivity(), MainActivity.class));
            // Finishing the activity means the back button does not return to verification.
            getActivity().finish();
        }
    }

    @Override
    public void showDialog(String message) {
        new DialogOneButton(getContext(), message).show();
    }

    @Override
    public void onDestroyView() {
        // Lets go of the boxes and the listener bound in onCreateView.
        SmsReceiver.bindListener(null);
        et1 = et2 = et3 = et4 = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // presenter is null if the fragment never resumed. Otherwise its view is cleared, so
        // pending replies no longer reach this fragment.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    static EditText et1, et2, et3, et4;

    /**
     * Keeps, in order, every character for which Character.isDigit is true, which includes digits
     * from other scripts as well as 0 to 9.
     */
    public String extractDigits(final String in) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < in.length(); i++) {
            char c = in.charAt(i);
            if (Character.isDigit(c)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    // Moves focus to the next code box once a digit is entered
    private class NextFocus implements TextWatcher {

        EditText et;

        public NextFocus(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each box's tag must hold its position digit, because both this log line and the
            // parse below call toString on it.
            Log.i("--tag", "s: " + s.toString() + " tag: " + et.getTag().toString());
            int position = -1;
            // A cleared box leaves position at -1, so deleting a digit never moves focus back.
            if (!TextUtils.isEmpty(s.toString())) {
                position = Integer.parseInt(et.getTag().toString());
            }
            // Tags 0 to 2 move focus to the next box, tag 3 drops focus from the last box, and -1
            // does nothing. For example, typing a digit in the box tagged 1 focuses etCode3.
            switch (position) {
                case 0:
                    etCode2.requestFocus();
                    break;
                case 1:
                    etCode3.requestFocus();
                    break;
                case 2:
                    etCode4.requestFocus();
                    break;
                case 3:
                    etCode4.clearFocus();
                    break;
            }
        }
    }
}
