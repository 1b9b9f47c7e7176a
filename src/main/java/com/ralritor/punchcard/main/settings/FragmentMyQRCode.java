/*
 * Shows the user's membership QR image and lets them scan a new code to link or update their
 * membership card. newInstance stores the image URL in the arguments, and onCreateView loads it
 * and registers this fragment in MainActivity's static scan callback field. The button starts a
 * ZXing scan. The scanned value reaches onSuccessQr, which asks the presenter to link the card.
 * The presenter then reports back through the Callback methods: showProgress and hideProgress
 * around the request, onSuccess with the linked MembershipCard, or showDialog with an error.
 */
package com.ralritor.punchcard.main.settings;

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

import com.google.zxing.integration.android.IntentIntegrator;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.BacktoSettings;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.MembershipQRScanSuccessCallback;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.views.CustomButton;

public class FragmentMyQRCode extends Fragment implements MembershipQRScanSuccessCallback, Callback{

    @BindView(R.id.img_qr) ImageView imgQr;
    @BindView(R.id.btn_update_qr) CustomButton btnUpdateQr;

    private View view;
    private DialogProgress pDialog;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;
    private Utils utils;

    /**
     * Static and assigned outside this class; both success dialogs call back() on it, so it must
     * be set before a link succeeds.
     */
    public static BacktoSettings backtoSettings;

    /**
     * The value is stored under the key "qr" and read back in onCreateView; it may be empty, which
     * switches the button to its scan label.
     */
    public static FragmentMyQRCode newInstance(String qr){

        Bundle args = new Bundle();
        args.putString("qr", qr);
        FragmentMyQRCode fragment = new FragmentMyQRCode();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_qr_code, container, false);
        ButterKnife.bind(this, view);

        // Only one instance is registered at a time, so the most recently created view receives
        // scan results; onDestroy clears it again.
        MainActivity.membershipQRScanSuccessCallback = this;

        presenter = new PresenterImpl(this);
        application = (MyApplication)  getActivity().getApplication();
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());

        utils = new Utils(getContext());
        String qr = getArguments().getString("qr");

        utils.getImageFromURL(imgQr, qr, R.drawable.ic_icon_no_qr);

        // TextUtils.isEmpty is true for both null and "", so a missing QR also gives the scan
        // label instead of the update label.
        if(TextUtils.isEmpty(qr)){
            btnUpdateQr.setText(getResources().getString(R.string.button_scan_qr));
        }

        return view;
    }

    @OnClick(R.id.btn_update_qr)
    public void onClick(){

        // IntentIntegrator is built on the host activity, so the scan result is returned to the
        // activity's onActivityResult rather than to this fragment.
        new IntentIntegrator(getActivity())
                .setOrientationLocked(true)
                .setPrompt("")
                .initiateScan();
    }

    @Override
    public void onSuccessQr(String qrValue) {

        // The stored profile's user ID identifies the owner, and the third argument is always
        // passed as an empty string from here.
        presenter.membershipCardLink(getContext(), sharedPreferencesUtil.getUserProfile().getUserID(), "", qrValue);
    }

    @Override
    public void showProgress() {

        // A new dialog is created on each call and replaces the previous reference, so
        // hideProgress can dismiss only the latest one.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {

        // Requires showProgress to have run first, because pDialog is only assigned there.
        if(pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {

        // Results of any other type are ignored.
        if(object instanceof MembershipCard){

            MembershipCard membershipCard = (MembershipCard) object;
            utils.getImageFromURL(imgQr, membershipCard.getQr(), R.drawable.ic_icon_no_qr);

            // The card cached before this link decides the message. With no cached card the linked
            // message is shown; with a cached card whose ID is non-empty the updated message is
            // shown; with a cached card whose ID is empty no dialog appears.
            if(application.getMembershipCard() == null){

                new DialogOneButton(getContext(), getResources().getString(R.string.message_membership_successfully_linked), new Runnable() {
                    @Override
                    public void run() {
                        backtoSettings.back();
                    }
                }).show();
            }
            else{

                if(!TextUtils.isEmpty(application.getMembershipCard().getId())){

                    new DialogOneButton(getContext(), getResources().getString(R.string.message_membership_successfully_updated), new Runnable() {
                        @Override
                        public void run() {
                            backtoSettings.back();
                        }
                    }).show();
                }
            }

            // The cache is replaced only after the checks above, so those checks always compare
            // against the previous card.
            application.setMembershipCard(membershipCard);
        }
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

        if(presenter != null) presenter.onDestroy();
        // The static field is cleared only if it still points here, so a newer instance that
        // registered later is not unhooked.
        if(MainActivity.membershipQRScanSuccessCallback == this) MainActivity.membershipQRScanSuccessCallback = null;
        super.onDestroy();
    }
}
