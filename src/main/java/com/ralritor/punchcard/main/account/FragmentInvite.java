/*
 * Shows a screen where the user enters up to five phone numbers, one per inflated row, and sends
 * them as friend invites. onCreateView binds the views, creates the presenter with this fragment
 * as its Callback, shows the referral code passed in the arguments, adds the first row, and loads
 * the user's own mobile number from the stored profile. On send, onClick walks the rows' view tree
 * to collect the non-empty numbers, prefixes each with "0", refuses the list if it holds the
 * user's own number, and otherwise passes a comma-joined list to presenter.inviteFriends. The
 * Callback methods show and dismiss a progress dialog, show error messages, and on success show a
 * dialog whose action pops this fragment off the back stack.
 */
package com.ralritor.punchcard.main.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;

public class FragmentInvite extends Fragment implements Callback{


    View view;
    @BindView(R.id.tv_referral_code)
    CustomTextView tvReferralCode;
    @BindView(R.id.lin_add_contact)
    LinearLayout linAddContact;
    @BindView(R.id.btn_add_more)
    CustomButton btnAddMore;
    private MyApplication application;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private Presenter presenter;
    /**
     * Gets each row's number field as the row is added; the send path reads the numbers from the
     * view tree instead of this list.
     */
    private ArrayList<EditText> listContactNumbers;
    /**
     * Created in showProgress; hideProgress reads it, so showProgress must have run first.
     */
    private DialogProgress pDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Held in the stored profile's form, which each entry is compared with after the "0" prefix is
     * added.
     */
    private String userMobileNumber;
    /**
     * Counts the rows ever added and only goes up, so each minus icon gets a distinct tag: add
     * three rows, remove the second, add one more, and the tags are 1, 2, 3, 4.
     */
    private int count = 0;


    /**
     * The code is stored under "referral_code", the key onCreateView reads back to fill the label.
     */
    public static FragmentInvite newInstance(String referralCode) {
        Bundle args = new Bundle();
        args.putString("referral_code",referralCode);
        FragmentInvite fragment = new FragmentInvite();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Must run before any bound field is touched; addContact below uses linAddContact and
        // btnAddMore.
        ButterKnife.bind(this,view);
        presenter = new PresenterImpl(this);
        application = (MyApplication) getActivity().getApplication();
        tvReferralCode.setTextColor(application.getDefaultColor());
        listContactNumbers = new ArrayList<>();
        // linAddContact is still empty here, so this first row gets no minus icon.
        addContact();
        // Written to a static field shared with FragmentAccount, so the last screen to set it
        // decides the title.
        FragmentAccount.backStackTitle = "INVITE FRIENDS";
        tvReferralCode.setText(getArguments().getString("referral_code"));
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        userMobileNumber = sharedPreferencesUtil.getUserProfile().getMobileNumber();
        return view;
    }

    /**
     * Inflates one number row, records its field, shows a minus icon on every row but the first,
     * appends the row, and hides Add More once five rows are present.
     */
    private void addContact(){
        count++;
        final View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.item_add_contact, null, false);

        final EditText etContactNumber = (EditText) view.findViewById(R.id.et_mobile_number);

        listContactNumbers.add(etContactNumber);

        // The first row cannot be removed
        ImageView imgMinus = (ImageView) view.findViewById(R.id.img_minus);
        // The child count is read before addView below, so zero means the row being built is the
        // first.
        imgMinus.setVisibility(linAddContact.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        imgMinus.setTag(count);
        imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes only its own row; with fewer rows left, Add More is shown
                // again so another row can be added.
                linAddContact.removeView(view);
                btnAddMore.setVisibility(View.VISIBLE);

            }
        });
        // The row is added to the container only after its icon and listener are set up.
        linAddContact.addView(view);
        // Equality check: adding the fifth row takes the count from 4 to 5 and hides the button,
        // so no sixth row can be added from the UI.
        if(linAddContact.getChildCount() == 5){
            btnAddMore.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_send_invites,R.id.btn_add_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_invites:

                // Set when any entry matches the user's number; it then blocks sending the whole
                // list.
                Boolean addedOwnNumber = false;
                StringBuilder stringBuilder = new StringBuilder();

                // Collect the entered numbers as a comma separated list
                for (int i = 0; i < linAddContact.getChildCount(); i++) {
                    // Assumes each row's root is a RelativeLayout with the number field inside a
                    // FrameLayout child; only rows still attached are read, so removed rows are
                    // left out.
                    RelativeLayout rel = (RelativeLayout) linAddContact.getChildAt(i);

                    for(int x = 0; x < rel.getChildCount(); x ++){
                        if(rel.getChildAt(x) instanceof FrameLayout){
                            FrameLayout frameLayout = (FrameLayout) rel.getChildAt(x);
                            for(int z = 0; z < frameLayout.getChildCount(); z++ ){
                                if(frameLayout.getChildAt(z) instanceof EditText){
                                    String typedNumber = ((EditText) frameLayout.getChildAt(z)).getText().toString();
                                    if (!TextUtils.isEmpty(typedNumber)) {

                                        // Typed "123" becomes "0123", the form compared with the
                                        // stored own number and sent to the server.
                                        String phone = "0" + ((EditText) frameLayout.getChildAt(z)).getText().toString() ;
                                        if(phone.equals(userMobileNumber)){
                                            addedOwnNumber = true;
                                        }
                                        // Every entry is written with a leading comma, which is
                                        // cut off once before sending.
                                        stringBuilder.append("," + phone);
                                    }
                                }
                            }
                        }
                    }



                }

                // The own-number check comes first: if any entry matches, nothing is sent, even
                // when the other entries are valid.
                if(addedOwnNumber){
                    showDialog(getString(R.string.message_identical_to_own_number));
                }else if(stringBuilder.length() > 0){
                    // Drops the leading comma: ",0123,0456" becomes "0123,0456". When all rows are
                    // blank the builder is empty, and the user is asked for a number instead.
                    String contacts = stringBuilder.toString().substring(1, stringBuilder.toString().length());
                    Log.i("--tag", contacts);
                    // The user ID is read from the stored profile at send time.
                    presenter.inviteFriends(getContext(), new SharedPreferencesUtil(getContext()).getUserProfile().getUserID(), contacts);
                }else{
                    showDialog(getString(R.string.error_message_invalid_mobile_number));
                }

                break;
            case R.id.btn_add_more:
                addContact();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateView() {

    }

    /**
     * Each call creates a new dialog and replaces the reference in pDialog.
     */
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
        // The result object is ignored; the Runnable given to the dialog pops this fragment off
        // the back stack.
        new DialogOneButton(getContext(), getResources().getString(R.string.message_invite_friends_successfully), new Runnable() {
            @Override
            public void run() {
                getFragmentManager().popBackStack();
            }
        }).show();
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void onDestroy() {
        // The presenter is null when the fragment is destroyed before onCreateView has run.
        if(presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }
}
