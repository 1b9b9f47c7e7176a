/*
 * Runs a continuous camera QR scan that either earns stamps or redeems a reward, picked by the
 * from_method argument. onCreateView binds the message view, builds the presenter and the capture
 * manager, and starts decoding. A decoded value pauses the camera and goes to the presenter with
 * the stored user's ID. The presenter answers through showProgress, hideProgress, onSuccess and
 * showDialog. onSuccess tells a branch-ID result from an error message, then either reports the
 * transaction to the activity and pops this fragment, or shows a one-button dialog. onAttach has
 * to run before onCreateView, because the view setup calls the activity callbacks at once.
 */
package com.ralritor.punchcard.main.scanqr;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.interfaces.PunchCardCallback;
import com.ralritor.punchcard.interfaces.ScanQRCallback;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.punchcard.FragmentPunchCard;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.List;

/**
 * Acts as the Callback view for PresenterImpl and as a FragmentLifecycle page for the host
 * activity.
 */
public class FragmentScanQRCode extends Fragment implements DecoratedBarcodeView.TorchListener, Callback, FragmentLifecycle
{
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    @BindView(R.id.tv_message) CustomTextView tvMessage;
    private View view;
    private String qrValue;
    private MyApplication application;
    private PunchCardCallback punchCardCallback;
    private ScanQRCallback scanQRCallback;
    private FragmentCallbacks fragmentCallbacks;
    private DialogProgress pDialog;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private User user;
    private Dialog dialog;
    // 1 means the scan redeems a reward, anything else earns stamps
    public int fromMethod;
    /**
     * Packs the mode and reward ID into the arguments. rewardID is read back only when fromMethod
     * is 1.
     */
    public static FragmentScanQRCode newInstance(int fromMethod, String rewardID)
    {
        Bundle args = new Bundle();
        args.putString("reward_id",rewardID);

        // The mode travels in the Bundle with the reward ID, so a restored fragment keeps it.
        args.putInt("from_method", fromMethod);

        FragmentScanQRCode fragment = new FragmentScanQRCode();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_scan_qr, container, false);
        ButterKnife.bind(this, view);
        application = (MyApplication) getActivity().getApplication();
        // The mode is read from the arguments, so a recreated fragment keeps it. A missing key
        // gives 0, which means earn mode.
        fromMethod = getArguments().getInt("from_method");
        if(fromMethod == 1)
        {
            tvMessage.setText(getResources().getString(R.string.label_visit_boot_scan_qr_redeem));
        }
        // fragmentCallbacks was set in onAttach. The QR button hidden here is shown again by
        // onSuccess or showDialog.
        fragmentCallbacks.hideQRButton();
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        user = sharedPreferencesUtil.getUserProfile();
        barcodeScannerView = (DecoratedBarcodeView) view.findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        capture = new CaptureManager(getActivity(), barcodeScannerView);
        // The capture manager takes its settings from the host activity's intent and any saved
        // state.
        capture.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        capture.decode();
        // Continuous decoding keeps reporting codes, so the callback pauses the capture before it
        // sends a request.
        barcodeScannerView.decodeContinuous(new BarcodeCallback()
        {

            @Override
            public void barcodeResult(BarcodeResult result)
            {
                // Pausing stops the camera so that one scan leads to one request. Scanning starts
                // again only when onResume runs.
                capture.onPause();
                qrValue = result.toString();
                if(fromMethod == 1)
                {
                    // The reward ID comes from the arguments set in newInstance.
                    presenter.redeemReward(getContext(), user.getUserID(), getArguments().getString("reward_id"), qrValue);
                }
                else
                {
                    presenter.earnStamps(getContext(), user.getUserID(), qrValue);
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints)
            {
            }
        });
        return view;
    }

    @Override
    public void onTorchOn()
    {

    }

    @Override
    public void onTorchOff()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be MainActivity, which provides all three callback interfaces. Any other
        // host throws ClassCastException here.
        punchCardCallback = (MainActivity) context;
        scanQRCallback = (MainActivity) context;
        fragmentCallbacks = (MainActivity) context;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // capture is created in onCreateView, which runs before onResume.
        capture.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        capture.onPause();

        // dialog holds the last error dialog made by showDialog. It is dismissed so it does not
        // stay up while the fragment is paused.
        if(dialog !=  null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        // Both checks cover an onDestroy that runs when onCreateView never created these objects.
        if(capture != null)
        {
            capture.onDestroy();
        }

        if(presenter != null)
        {
            // Clears the presenter's view so that replies arriving later are dropped.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress()
    {
        // Each call makes a new dialog, so hideProgress can dismiss only the latest one.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress()
    {
        if(pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object)
    {
        // Restores the toolbar title and the QR button before the outcome is decided.
        fragmentCallbacks.changeToolbarText("EXPERIENCE");
        fragmentCallbacks.showQRButton();
        hideProgress();
        // A String result that matches a known branch ID is a success, any other String is an error message
        Boolean foundInBranch = false;
        // For example, a result "12" that matches a branch with ID "12" sets foundInBranch. A
        // message such as "Invalid code" matches no branch and goes to showDialog.
        for(Branches branches : application.getBranchList())
        {
            if(branches.getId().equals(object.toString()))
            {
                foundInBranch = true;
                break;
            }
        }
        if(object instanceof String && !foundInBranch)
        {
            showDialog((String) object);
        }
        else
        {
            try
            {
                // A static flag on FragmentPunchCard is cleared before the activity is told of the
                // result.
                FragmentPunchCard.showRedeemDialog = false;
                ScanQRCallback.Transaction transaction = fromMethod == 1 ? ScanQRCallback.Transaction.REDEEM : ScanQRCallback.Transaction.EARN;
                // The activity receives the branch ID and learns whether the scan was an earn or a
                // redeem. Then this fragment leaves the back stack.
                scanQRCallback.scanQRSuccess((String) object, transaction);
                getFragmentManager().popBackStack();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showDialog(String errorMessage)
    {
        // Closing the dialog leaves the scan screen. The toolbar and button are also restored
        // right away, so they are correct while the dialog is showing.
        dialog = new DialogOneButton(getContext(), errorMessage, new Runnable()
        {
            @Override
            public void run()
            {
                getFragmentManager().popBackStack();
                fragmentCallbacks.changeToolbarText("EXPERIENCE");
                fragmentCallbacks.showQRButton();
            }
        });
        fragmentCallbacks.changeToolbarText("EXPERIENCE");
        fragmentCallbacks.showQRButton();
        dialog.show();
    }

    @Override
    public void updateView()
    {

    }

    @Override
    public void onPauseFragment()
    {
        try
        {
            // getFragmentManager returns null when the fragment is not attached. The
            // NullPointerException that follows is logged.
            getFragmentManager().popBackStack();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResumeFragment()
    {

    }
}
