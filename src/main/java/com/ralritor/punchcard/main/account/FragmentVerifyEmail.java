/*
 * Lets the user verify the stored email address with a code typed across four fields. onCreateView
 * binds the fields and the email label, reads whether the screen was opened from settings,
 * attaches a NextFocus watcher to each field, and shows the email address from the stored profile.
 * Continue joins the four fields into one code for presenter.confirmEmail, and Resend calls
 * presenter.verifyEmail. When onSuccess gets a Boolean, the stored profile is marked verified and
 * a dialog that cannot be cancelled leads back, first clearing the settings fragments when the
 * screen was opened from there.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.main.settings.FragmentSettings;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomEditTextNew;
import com.ralritor.punchcard.views.CustomTextView;

public class FragmentVerifyEmail extends Fragment implements Callback {


    @BindView(R.id.et_code_1)
    CustomEditTextNew etCode1;
    @BindView(R.id.et_code_2)
    CustomEditTextNew etCode2;
    @BindView(R.id.et_code_3)
    CustomEditTextNew etCode3;
    @BindView(R.id.et_code_4)
    CustomEditTextNew etCode4;
    @BindView(R.id.et_email)
    CustomTextView etEmail;
    private View view;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private DialogProgress pDialog;
    private String userID;
    private Presenter presenter;
    /**
     * Stays false unless the arguments say otherwise; it decides both the back-stack flag set on
     * creation and how the success dialog leaves.
     */
    private Boolean fromSettings = false;
    private MyApplication application;

    /**
     * The flag is stored under "from_settings", the key onCreateView reads back.
     */
    public static FragmentVerifyEmail newInstance(Boolean fromSettings) {
        Bundle args = new Bundle();
        args.putBoolean("from_settings", fromSettings);
        FragmentVerifyEmail fragment = new FragmentVerifyEmail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_verify_email, container, false);
        ButterKnife.bind(this,view);
        application = (MyApplication) getActivity().getApplication();

        // Arguments are null when the fragment is built without newInstance; fromSettings then
        // stays false.
        if(getArguments() != null){
            fromSettings = getArguments().getBoolean("from_settings", false);
        }

        if(fromSettings)
            application.setBackStack(true);

        // Each field gets its own watcher; NextFocus reads the field's tag to know its position,
        // so the layout must tag these fields "0" to "3".
        etCode1.addTextChangedListener(new NextFocus(etCode1));
        etCode2.addTextChangedListener(new NextFocus(etCode2));
        etCode3.addTextChangedListener(new NextFocus(etCode3));
        etCode4.addTextChangedListener(new NextFocus(etCode4));
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        etEmail.setText(sharedPreferencesUtil.getUserProfile().getEmailAddress());
        FragmentAccount.backStackTitle = "VERIFY EMAIL ADDRESS";

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        init();
    }


    /**
     * Called on every onResume and does nothing.
     */
    private void init(){
    }

    @OnClick({R.id.btn_continue, R.id.btn_resend_code})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.btn_continue:
                // The parts are joined as typed and sent without a length check: "1", "2", "", "4"
                // gives "124".
                String code = etCode1.getText().toString() + etCode2.getText().toString()
                        + etCode3.getText().toString() + etCode4.getText().toString();
                presenter.confirmEmail(getContext(), sharedPreferencesUtil.getUserProfile().getUserID(), code);
                break;
            case R.id.btn_resend_code:
                // onSuccess acts only on a Boolean; InteractorImpl.verifyEmail reports success
                // with this tag, a String, while confirmEmail reports true.
                presenter.verifyEmail(getContext(), sharedPreferencesUtil.getUserProfile().getUserID(), "verify_email");
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void showProgress() {
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        // Relies on showProgress having created pDialog first.
        if(pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof Boolean){
            User user = sharedPreferencesUtil.getUserProfile();
            user.setEmailVerified(true);
            // The profile is saved before the dialog shows, so the verified flag is stored
            // whatever the user does next.
            sharedPreferencesUtil.saveProfile(user);
            DialogOneButton successDialog = new DialogOneButton(getContext(),
                    "You have successfully verified your email!\nThank you.", new Runnable() {
                @Override
                public void run() {
                    // Both paths pop the back stack; when opened from settings,
                    // FragmentSettings.removeAllFragments runs first.
                    if(fromSettings){
                        FragmentSettings.removeAllFragments();
                        getFragmentManager().popBackStack();
                    }else{
                        getFragmentManager().popBackStack();
                    }
                }
            });
            // Back and outside taps cannot close the dialog, so it is left through its button.
            successDialog.setCancelable(false);
            successDialog.show();
        }
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("--onStart", "account 11");
    }


    @Override
    public void onDestroy() {
        // The presenter is null when the fragment is destroyed before onCreateView has run.
        if(presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }


    // Moves focus to the next code field once a digit is entered
    private class NextFocus implements TextWatcher {

        /**
         * The watched field; its tag gives its position among the four.
         */
        EditText et;
        public NextFocus(EditText et){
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
            // Calls getTag().toString() on every change, so a field without a tag throws here even
            // when its text is empty.
            Log.i("--tag", "s: " + s.toString() + " tag: " + et.getTag().toString());
            // Empty text maps to -1 and the default case, so deleting a digit does not move focus;
            // otherwise the tag is parsed, so "1" moves focus to etCode3.
            int tag = TextUtils.isEmpty(s.toString()) ? -1 : Integer.parseInt(et.getTag().toString());
            switch (tag){
                case 0:
                    etCode2.requestFocus();
                    break;
                case 1:
                    etCode3.requestFocus();
                    break;
                case 2:
                    etCode4.requestFocus();
                    break;
                // The last field gives up focus and closes the soft keyboard instead of moving on.
                case 3:
                    etCode4.clearFocus();
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(etCode4.getWindowToken(), 0);
                    break;
                default:
                    break;
            }
        }
    }
}
