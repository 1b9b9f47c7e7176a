/*
 * Settings menu that opens its sub-screens inside its own child fragment manager, in the container
 * rel_fragment_container_settings. A menu click first sets the static backStackTitle and then adds
 * the chosen fragment to the back stack under its class simple name. The back stack listener reads
 * that title and name to update the toolbar through the activity's FragmentCallbacks, and it hides
 * or shows the menu scroll view. The Facebook item and the log-out item open no page: the first
 * asks the presenter for a page link, which comes back to onSuccess as a String, and the second
 * clears the session after a confirmation dialog. The static fields are shared with
 * FragmentTermsPrivacyPolicy, which writes backStackTitle and adds pages through addFragment.
 */
package com.ralritor.punchcard.main.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.dialogs.DialogTwoButtons;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.AddFragmentToFragment;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.login.LoginActivity;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;

public class FragmentSettings extends Fragment implements AddFragmentToFragment, FragmentLifecycle, Callback, ActivityCallback{

    @BindView(R.id.tv_edit_profile) CustomTextView tvEditProfile;
    @BindView(R.id.tv_change_pin) CustomTextView tvChangePin;
    @BindView(R.id.tv_change_email) CustomTextView tvChangeEmail;
    @BindView(R.id.tv_membership_card) CustomTextView tvMembershipCard;
    @BindView(R.id.scroll_view_settings) ScrollView scrollViewSettings;

    private SharedPreferencesUtil sharedPreferencesUtil;
    private DialogProgress pDialog;
    private Presenter presenter;
    private MyApplication application;

    private FragmentCallbacks fragmentCallbacks;
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    /**
     * Static copy of the latest child fragment manager, used by removeAllFragments. It is
     * reassigned on every onCreateView and cleared when its fragment is destroyed.
     */
    public static FragmentManager fragmentManager;
    /**
     * Written just before each transaction and read by the back stack listener once the
     * transaction commits, so it must be set before addFragment is called.
     */
    public static String backStackTitle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        fragmentManager = getChildFragmentManager();

        onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {

                // With an empty stack the menu is shown titled SETTINGS. Otherwise the title comes
                // from backStackTitle and the menu is hidden behind the child page.
                int backStackCount = getChildFragmentManager().getBackStackEntryCount();

                switch (backStackCount){

                    case 0:
                        fragmentCallbacks.changeToolbarText("SETTINGS");
                        scrollViewSettings.setVisibility(View.VISIBLE);
                        break;
                    default:
                        fragmentCallbacks.changeToolbarText(backStackTitle);

                        // The entry name is the class simple name set in addFragment, which is
                        // what the comparison below relies on.
                        String fragmentTag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();

                        // Going back from a legal page leaves backStackTitle holding that page's
                        // title. For example, after Terms then Privacy policy the stack holds 2
                        // entries titled "PRIVACY POLICY"; one back press leaves 1 entry named
                        // FragmentTermsPrivacyPolicy, so the title is reset to the list's title.
                        if(backStackCount == 1 && fragmentTag.equals(FragmentTermsPrivacyPolicy.class.getSimpleName())){

                            fragmentCallbacks.changeToolbarText("TERMS AND PRIVACY POLICY");
                            backStackTitle = "TERMS AND PRIVACY POLICY";
                        }

                        scrollViewSettings.setVisibility(View.GONE);
                        fragmentCallbacks.showBackButton();
                        break;
                }
            }
        };
        // Added for this view and removed in onDestroyView, so a recreated view has one listener.
        getChildFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        getChildFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the presenter is rebuilt and the menu visibility rules are
        // applied again each time.
        init();

        Log.i("--onCreateView", "called");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("--onCreateView", "called");
    }

    public void init(){

        application = (MyApplication) getActivity().getApplication();
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());
        presenter = new PresenterImpl(this);

        // The email row is hidden for Facebook-linked profiles and for builds with
        // USE_DEFAULT_EMAIL; nothing here ever makes it visible again. The membership card row
        // follows HAS_REFERRAL.
        if(!TextUtils.isEmpty(sharedPreferencesUtil.getUserProfile().getFacebookID())) tvChangeEmail.setVisibility(View.GONE);
        tvMembershipCard.setVisibility(BuildConfig.HAS_REFERRAL ? View.VISIBLE : View.GONE);
        if(BuildConfig.USE_DEFAULT_EMAIL) tvChangeEmail.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_rush, R.id.tv_edit_profile, R.id.tv_change_pin ,R.id.tv_change_email, R.id.tv_change_mobile_number, R.id.tv_terms_and_privacy, R.id.tv_membership_card, R.id.tv_like_us_on_fb, R.id.tv_report_problem, R.id.tv_log_out})
    public void onClick(View view){

        Fragment fragment = null;

        switch (view.getId()){

            case R.id.img_rush:
                backStackTitle = "RUSH";
                fragment = FragmentAbout.newInstance(3);
                break;

            case R.id.tv_edit_profile:
                backStackTitle = "EDIT PROFILE";
                fragment = new FragmentEditProfile();
                break;

            case R.id.tv_change_pin:
                backStackTitle = "CHANGE PIN";
                fragment = new FragmentChangePin();
                break;

            case R.id.tv_change_email:
                backStackTitle = "CHANGE EMAIL ADDRESS";
                // Passing this as AddFragmentToFragment lets the child page open further pages on
                // this fragment's back stack.
                fragment = FragmentChangeEmailAddress.newInstance(this);
                break;

            case R.id.tv_change_mobile_number:
                backStackTitle = "CHANGE MOBILE NUMBER";
                fragment = new FragmentChangeMobileNumber();
                break;

            case R.id.tv_terms_and_privacy:
                backStackTitle = "TERMS AND PRIVACY POLICY";
                fragment = FragmentTermsPrivacyPolicy.newInstance(this);
                break;

            case R.id.tv_membership_card:
                backStackTitle = "MEMBERSHIP CARD";
                fragment = new FragmentMembershipCard();
                break;

            case R.id.tv_like_us_on_fb:

                // This item opens no page; the presenter's result arrives in onSuccess as the page
                // link.
                String id = new SharedPreferencesUtil(getContext()).getUserProfile().getUserID();

                presenter.merchantAchievementLikeOnFB(getContext(), id);

                break;

            case R.id.tv_report_problem:

                backStackTitle = "SUPPORT";
                fragment = new FragmentReportProblem();
                break;

            case R.id.tv_log_out:

                // The runnable clears the stored profile and the application's cached branches,
                // card, rewards, transactions and membership card, with transactions set to an
                // empty list rather than null. It then starts LoginActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and finishes the current activity.
                DialogTwoButtons dialogTwoButtons = new DialogTwoButtons(getActivity(), "Are you sure you want to log out?", "No", "Yes", new Runnable() {
                    @Override
                    public void run() {

                        sharedPreferencesUtil.removeProfile();

                        application.setBranchList(null);
                        application.setCard(null);
                        application.setCardRewards(null);
                        application.setTransactions(new ArrayList<>());
                        application.setMembershipCard(null);

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        getActivity().finish();
                    }
                }, null);

                dialogTwoButtons.show();

                Log.i("--tag", "click");
                break;
            default:
                break;
        }

        // The Facebook and log-out items leave fragment null, so they never touch the back stack.
        if(fragment != null){
            addFragment(fragment);
        }
    }

    @Override
    public void addFragment(Fragment fragment) {

        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        fm.beginTransaction();
        ft.replace(R.id.rel_fragment_container_settings, fragment);
        // The back stack name is the class simple name, which the listener uses to recognise the
        // terms list.
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();

        Log.i("--tag", "settings fm "+getChildFragmentManager().getBackStackEntryCount());

        // The back button is shown right away, before the committed transaction triggers the
        // listener.
        fragmentCallbacks.showBackButton();

    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Any host other than MainActivity makes this cast throw ClassCastException.
        fragmentCallbacks = (MainActivity) context;
    }

    /**
     * Needs a live FragmentSettings, because fragmentManager is null before the first onCreateView
     * and after the owner is destroyed.
     */
    public static void removeAllFragments(){

        fragmentManager.beginTransaction().remove(new FragmentChangeEmailAddress()).commit();
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void showProgress() {

        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {

        if(pDialog.isShowing()) pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {

        // Only String results are handled; a null or empty link shows an error instead of opening
        // anything.
        if(object instanceof String) {

            String link = (String) object;
            if(TextUtils.isEmpty(link)){
                showDialog("Invalid FB Link!");
            }
            else{

                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);

                String facebookUrl = getFacebookPageURL(link);
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        }
    }

    public String getFacebookPageURL(String fbLink) {

        final String facebookPageUri = "fb://page/" + fbLink;

        PackageManager packageManager = getContext().getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;

            if (versionCode >= 3002850) { //newer versions of fb app
                return facebookPageUri;
            } else { //older versions of fb app
                return facebookPageUri;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Facebook app not installed: use the link as given
            return fbLink;
        }
    }

    @Override
    public void showDialog(String errorMessage) {

        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void onSettingsClick() {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void onRefreshedError() {

    }

    @Override
    public void onDestroy() {

        if(presenter != null){
            presenter.onDestroy();
        }
        // The static manager is cleared only if it still belongs to this instance, so a newer
        // settings fragment keeps its reference.
        if(fragmentManager == getChildFragmentManager()) fragmentManager = null;
        super.onDestroy();
    }

    public static String getBackStackTitle(){

        return backStackTitle;
    }
}
