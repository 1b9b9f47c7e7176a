/*
 * Runs the main screen: a four-page ViewPager (account, branches, punch card, transactions) under
 * a toolbar whose title and buttons are recomputed on each page change and through the overridden
 * show and hide methods. As the presenter's view, it starts requests when pages ask for a refresh.
 * It takes the answers in onSuccess, which stores them on MyApplication and reposts them over
 * EventBus, or in showDialog on error. It also runs the profile picture flow, from permission
 * check and gallery or camera intent to a file path for setProfilePictureCallback, and receives QR
 * scan results.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.api.objects.MyTrip;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.api.objects.Transactions;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.gcm.MyFirebaseInstanceIDService;
import com.ralritor.punchcard.gcm.MyFirebaseMessagingService;
import com.ralritor.punchcard.interfaces.AccountCallback;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.BranchesCallback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.interfaces.InviteCallback;
import com.ralritor.punchcard.interfaces.MembershipQRScanSuccessCallback;
import com.ralritor.punchcard.interfaces.ProfilePictureCallback;
import com.ralritor.punchcard.interfaces.PunchCardCallback;
import com.ralritor.punchcard.interfaces.ScanQRCallback;
import com.ralritor.punchcard.interfaces.SetProfilePictureCallback;
import com.ralritor.punchcard.interfaces.TransactionCallback;
import com.ralritor.punchcard.main.FragmentBranches;
import com.ralritor.punchcard.main.account.AccountEventFragment;
import com.ralritor.punchcard.main.account.FragmentAccount;
import com.ralritor.punchcard.main.punchcard.FragmentPunchCard;
import com.ralritor.punchcard.main.settings.FragmentEditProfile;
import com.ralritor.punchcard.main.settings.FragmentSettings;
import com.ralritor.punchcard.main.sponsor_2.FragmentSponsors2;
import com.ralritor.punchcard.main.transactions.FragmentTransactions;
import com.ralritor.punchcard.utils.ImageFilePath;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object is the callback target for the fragments, the presenter, the push messaging service
 * and the slider adapters, which is why it implements so many interfaces. Most of the overridden
 * methods only change toolbar views or start a presenter request.
 */
public class MainActivity extends AppCompatActivity
        implements FragmentCallbacks, ProfilePictureCallback,
        com.ralritor.punchcard.interfaces.Callback, PunchCardCallback, AccountCallback, TransactionCallback,
        BranchesCallback, ScanQRCallback,
        MyFirebaseMessagingService.PushNotifictionListener,
        EventFragment.ClickListener,
        AccountEventFragment.ClickListener,
        SliderPagerAdapter.ClickListener {

    /**
     * Marks which refresh request is still waiting for an answer, so showDialog can tell the page
     * on screen that its refresh failed. Each constant carries an int code, and
     * getRefreshedFragmentCode maps a code back: 2 gives REFRESH_PUNCHCARD.
     */
    public enum RefreshFragment {
        REFRESH_NULL (0),
        REFRESH_TRANSACTION(1),
        REFRESH_PUNCHCARD(2);

        private int refresh;

        RefreshFragment(int i) {
            this.refresh = i;
        }

        public int getRefreshedFragment() {
            return refresh;
        }

        /**
         * Linear scan over values(). A code no constant carries, such as 5, throws
         * IllegalArgumentException rather than returning null.
         */
        public static RefreshFragment getRefreshedFragmentCode(int i) {
            for (RefreshFragment e : values()) {
                if(e.getRefreshedFragment() == i) return e;
            }
            throw new IllegalArgumentException("Code not found!");
        }
    }

    /**
     * ButterKnife fills these fields in onCreate, so every bound view is null until bind has run,
     * and init may only be called after it.
     */
    @BindView(R.id.lin_nav_footer)
    LinearLayout linNavFooter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;

    @BindView(R.id.img_toolbar_invite)
    ImageView imgToolbarInvite;

    @BindView(R.id.img_toolbar_events)
    ImageView imgToolbarEvents;

    @BindView(R.id.tv_toolbar_text)
    CustomTextView tvToolbarText;

    @BindView(R.id.img_toolbar_qr)
    ImageView imgToolbarQr;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.container)
    CoordinatorLayout container;

    @BindView(R.id.img_toolbar_settings)
    ImageView imgToolbarSettings;

    /**
     * Overlay that holds the slider pager. While it is VISIBLE, the back key and any slide click
     * close it instead of leaving the activity.
     */
    @BindView(R.id.rel_events_main)
    RelativeLayout relEventsMain;

    /**
     * Container around the overlay's pager. The show methods below take its inner ViewPager and
     * give it a new adapter on each call.
     */
    @BindView(R.id.pager_container_main)
    PagerContainer pagerContainerMain;

    @BindView(R.id.view_pager_events_main)
    ViewPager viewPagerEventsMain;

    @BindView(R.id.img_toolbar_app_icon)
    ImageView imgToolbarAppIcon;

    /**
     * Replaced in init by the tab label array resource. setupTabIcons reads indices 0 to 3, so
     * that resource must hold at least four entries.
     */
    private String tabLabels[] = new String[3];
    /**
     * Fragment of the current page, as returned by the adapter. The toolbar back handler reaches
     * the page's child fragment manager through it.
     */
    private Fragment tabSelectedFragment = null;
    private Presenter presenter;
    private DialogProgress pDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private InviteCallback inviteCallback;
    private ActivityCallback activityCallback;
    private Utils utils;
    private MyFirebaseInstanceIDService myFirebaseInstanceIDService;
    /**
     * The fragments of the page being shown and of the page being left, looked up by tag in
     * onPageSelected. Both must implement FragmentLifecycle.
     */
    private FragmentLifecycle fragmentLifecycleShow, fragmentLifecycleHide;
    private MyApplication application;
    /**
     * Null when no tracked refresh is pending. onPunchCardRefresh and onTransactionRefresh set it,
     * a matching success in onSuccess clears it, and showDialog clears it after reporting the
     * failure.
     */
    private RefreshFragment refreshFragment;
    /**
     * Copied from the application in init. Together with BuildConfig.ENABLE_SLIDES, it decides
     * whether the events icon may show on page 0.
     */
    private Boolean isEventPunchCard = false;

    /**
     * Indexed by page position, matching tabUnSelectedImages entry for entry. At any time only the
     * selected page's tab uses this array.
     */
    private int[] tabSelectedImages = {R.drawable.ic_tab_1_selected,
            R.drawable.ic_tab_3_selected,
            R.drawable.ic_tab_4_selected,
            R.drawable.ic_tab_2_selected,
            R.drawable.ic_tab_5_selected};

    private int[] tabUnSelectedImages = {R.drawable.ic_tab_1_unselected,
            R.drawable.ic_tab_3_unselected,
            R.drawable.ic_tab_4_unselected,
            R.drawable.ic_tab_2_unselected,
            R.drawable.ic_tab_5_unselected};

    /**
     * Output target of the camera intent. It has to outlive a recreation of the activity while the
     * camera app runs, so onSaveInstanceState stores it under "file_uri".
     */
    private Uri fileUri;
    /**
     * Used both as startActivityForResult request codes and as permission request codes, so
     * onActivityResult and onRequestPermissionsResult dispatch on the same values.
     */
    public static final int GALLERY_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;

    /**
     * Static so other classes can reach it without a reference to the activity. onActivityResult
     * calls membershipQRScanSuccessCallback for every scan that has contents, so whoever starts a
     * scan must set it first.
     */
    public static MembershipQRScanSuccessCallback membershipQRScanSuccessCallback;

    public static SetProfilePictureCallback setProfilePictureCallback;

    /**
     * Holds the previously shown page while onPageSelected runs and is updated only at its end.
     * init sets it to 0 to match the first page.
     */
    public static int selectedPageIndex = 1;

    /**
     * Push messages can be delivered off the main thread, while showDialog builds and shows a
     * dialog, which has to happen on the UI thread.
     */
    @Override
    public void onReceived(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                showDialog(message);
            }
        });
    }

    /**
     * Closes the overlay for any clicked item. The argument is ignored, which lets onBackPressed
     * pass null.
     */
    @Override
    public void onItemClick(Object object) {
        relEventsMain.setVisibility(View.GONE);
    }

    /**
     * The back key closes the slider overlay while it shows.
     */
    @Override
    public void onBackPressed() {
        if (relEventsMain.getVisibility() == View.VISIBLE) {
            onItemClick(null);
        } else {
            super.onBackPressed();
        }
    }

    ArrayList<Fragment> eventFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then binding, then init, because init reads the bound views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The visible title is tvToolbarText, so the toolbar's own title is kept empty each time
        // the activity resumes.
        toolbar.setTitle("");

        // Status and navigation bar colors need API 21, and setStatusBarColor only takes effect
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // application is assigned in init, which onCreate runs before onResume, so it is set
            // by the time this reads it.
            window.setStatusBarColor(application.getDarkColor());
            window.setNavigationBarColor(application.getDefaultColor());
        }
    }

    /**
     * Wires the screen in a fixed order: callbacks and helpers, then the toolbar, then tab labels,
     * pager, tabs and icons, then the first data load through the presenter. Several steps read
     * values set by earlier ones, so reordering them can leave fields null.
     */
    public void init() {

        // Registers for push messages. onDestroy removes the registration only while it still
        // points at this instance.
        MyFirebaseMessagingService.pushNotifReceivedListener = this;

        application = ((MyApplication) getApplication());

        application.setActivity(MainActivity.this);

        isEventPunchCard = application.getIsEventPunchCard();

        tabLayout.setSelectedTabIndicatorColor(application.getDefaultColor());

        sharedPreferencesUtil = new SharedPreferencesUtil(getApplicationContext());

        utils = new Utils(getApplicationContext());

        // The presenter reports back to this activity through onSuccess, showDialog and the
        // progress methods.
        presenter = new PresenterImpl(this);

        // Runs while selectedPageIndex still holds the value left by an earlier instance or its
        // initial 1. Any events icon this shows is hidden again further down and decided afresh.
        hideBackButton();

        toolbar.setBackgroundColor(application.getDefaultColor());

        setSupportActionBar(toolbar);

        toolbar.setTitle("");

        changeToolbarText("EVENTS");

        // Must come before setupViewPager and setupTabIcons, which read these labels.
        tabLabels = getResources().getStringArray(R.array.array_tabs);

        setupViewPager(viewPager);

        // Creates one tab per adapter page. setupTabIcons calls getTabAt on those tabs, so it has
        // to run after this.
        tabLayout.setupWithViewPager(viewPager);

        setupTabIcons();

        showInviteButton();

        // Page 0 is shown first, and onPageSelected treats this value as the page being left.
        selectedPageIndex = 0;

        // Lets these fragments ask this activity to open the gallery or camera. onDestroy clears
        // them only while they still point here.
        FragmentAccount.profilePictureCallback = this;

        FragmentEditProfile.profilePictureCallback = this;

        // First data load for the signed-in user. Its results come back through onSuccess or
        // showDialog.
        presenter.init(getApplicationContext(), sharedPreferencesUtil.getUserProfile().getUserID());

        myFirebaseInstanceIDService = new MyFirebaseInstanceIDService();

        myFirebaseInstanceIDService.sendRegistrationToServer(this);

        // A message the application held for this screen is shown once. It is then cleared below,
        // so a later init does not show it again.
        if(!TextUtils.isEmpty(application.getNotificationMessage())) {
            showDialog(application.getNotificationMessage());
        }


        application.setNotificationMessage("");

        relEventsMain.setVisibility(View.GONE);

        imgToolbarEvents.setVisibility(View.GONE);

        // The events icon shows only when the event punch card mode and the slides build flag are
        // both on.
        if(isEventPunchCard && BuildConfig.ENABLE_SLIDES)
            imgToolbarEvents.setVisibility(View.VISIBLE);

        hideQRButton();

        utils.getImageFromURL(imgToolbarAppIcon, sharedPreferencesUtil.getLogoURL());

        // With a limit of 4, every one of the four pages is instantiated and kept, so each
        // fragment is added under its switcher tag before onPageSelected looks it up.
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Gives each of the four tabs a custom TextView holding its label and icon, with page 0 shown
     * as selected. onPageSelected later casts getCustomView back to TextView to swap the icons.
     */
    private void setupTabIcons() {

        TextView tabAccount = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabAccount.setText(utils.stringToCaseValue(tabLabels[0]));
        tabAccount.setCompoundDrawablesWithIntrinsicBounds(0, tabSelectedImages[0], 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabAccount);

        TextView tabBranches = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabBranches.setText(utils.stringToCaseValue(tabLabels[1]));
        tabBranches.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[1], 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabBranches);

        TextView tabPunchCard = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabPunchCard.setText(utils.stringToCaseValue(tabLabels[2]));
        tabPunchCard.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[2], 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabPunchCard);

        TextView tabTransactions = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTransactions.setText(utils.stringToCaseValue(tabLabels[3]));
        tabTransactions.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[3], 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabTransactions);


    }

    /**
     * Builds the page adapter, points the callbacks at page 0 and installs the listener that
     * redoes the toolbar on each page change.
     */
    private void setupViewPager(ViewPager viewPager) {

        String label_my_rewards = getResources().getString(R.string.label_my_rewards).toUpperCase();

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order of these calls fixes the page positions: 0 account, 1 branches, 2 punch card,
        // 3 transactions. The label array, the icon arrays and the fixed titles in onPageSelected
        // follow the same order.
        adapter.addFrag(new FragmentAccount(), "Account");

        adapter.addFrag(new FragmentBranches(), "Booths");

        adapter.addFrag(new FragmentPunchCard(), "PunchCard");

        adapter.addFrag(new FragmentTransactions(), "Transaction");

        viewPager.setAdapter(adapter);

        // The page 0 fragment must implement InviteCallback, SetProfilePictureCallback and
        // ActivityCallback, or these casts throw ClassCastException.
        inviteCallback = (InviteCallback)
                adapter.getItem(0);

        setProfilePictureCallback = (SetProfilePictureCallback)
                adapter.getItem(0);

        // The first page is current at start, so the toolbar handlers target page 0 until the
        // first page change.
        tabSelectedFragment = adapter.getItem(0);

        activityCallback = (ActivityCallback)tabSelectedFragment;


        // Page changes drive the toolbar. The scroll callbacks are not needed and stay empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A child back stack above 0 means the new page shows a nested screen, which calls
                // for the back button.
                int backStackEntryCount = adapter.getItem(position).getChildFragmentManager().getBackStackEntryCount();

                tabSelectedFragment = null;

                tabSelectedFragment = adapter.getItem(position);

                hideInviteButton();
                hideQRButton();

                // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives
                // its fragments when getItemId returns the position. The shown page comes from
                // getCurrentItem and the page being left from selectedPageIndex, which still holds
                // the old position. Swiping from 0 to 2 looks up ...:2 to show and ...:0 to hide.
                fragmentLifecycleShow = (FragmentLifecycle) getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + viewPager.getCurrentItem());
                fragmentLifecycleHide = (FragmentLifecycle) getSupportFragmentManager().
                        findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + selectedPageIndex);

                // The page being left is paused before the new one resumes.
                fragmentLifecycleHide.onPauseFragment();
                fragmentLifecycleShow.onResumeFragment();

                // The account page holds the invite and profile picture handlers. They are pointed
                // at its attached fragment again, and its profile details are reloaded.
                if (position==0){
                    inviteCallback = (InviteCallback)
                            adapter.getItem(position);
                    Fragment FragmentCurrentlyOnView = getSupportFragmentManager().
                            findFragmentByTag("android:switcher:"+R.id.viewPager+":"+viewPager.getCurrentItem());
                    setProfilePictureCallback = (SetProfilePictureCallback)FragmentCurrentlyOnView;


                    ((FragmentAccount)tabSelectedFragment).updateProfileDetails();

                }


                Fragment FragmentCurrentlyOnView = getSupportFragmentManager().
                        findFragmentByTag("android:switcher:"+R.id.viewPager+":"+viewPager.getCurrentItem());
                // Toolbar QR and settings clicks go to the fragment now on screen.
                activityCallback = (ActivityCallback)FragmentCurrentlyOnView;




                // A nested screen is open, so the back button shows, along with a title taken from
                // a back stack title.
                if(backStackEntryCount > 0) {

                    showBackButton();

                    if(position == 0) {

                        changeToolbarText(FragmentAccount.backStackTitle);

                        hideSettings();

                    } else if(position == 1) {

                        changeToolbarText(FragmentTransactions.backStackTitle);

                    } else if(position == 2) {

                        changeToolbarText(FragmentBranches.backStackTitle);

                    } else if(position == 3) {

                        changeToolbarText(FragmentPunchCard.backStackTitle);

                    } else if(position == 4) {

                        changeToolbarText(FragmentSponsors2.backStackTitle);
                    }

                } else {

                    // No nested screen is open on the page, so the back button goes and the events
                    // or app icon may return.
                    hideBackButton();

                    if("accelerate".equalsIgnoreCase("wanderland")) {

                        if(position == 1) {

                            changeToolbarText(label_my_rewards);

                        } else {

                            changeToolbarText(tabLabels[position]);
                        }

                    } else {

                        // On the account page, a visible settings frame means settings are open
                        // inside it. In that case the back button stays, settings is hidden, and
                        // FragmentSettings supplies the title if it has nested entries of its own.
                        // Otherwise the settings and invite buttons come back.
                        if(position == 0) {

                            changeToolbarText(TextUtils.isEmpty(FragmentAccount.backStackTitle)?
                                    "EVENTS": FragmentAccount.backStackTitle);

                            FragmentAccount fragmentAccount = (FragmentAccount) tabSelectedFragment;

                            if(fragmentAccount.getFrameLayoutSettingsAccount().getVisibility() == View.VISIBLE) {

                                FragmentSettings fragmentSettings = fragmentAccount.getFragmentSettings();

                                if(fragmentSettings.getChildFragmentManager().getBackStackEntryCount() > 0) {
                                    changeToolbarText(FragmentSettings.getBackStackTitle());
                                }

                                showBackButton();

                                hideSettings();

                            } else {
                                showSettings();
                                showInviteButton();
                                changeToolbarText("EVENTS");
                            }


                        } else if(position == 1) {

                            changeToolbarText(FragmentTransactions.backStackTitle);

                            hideSettings();



                        } else if(position == 2) {

                            changeToolbarText(FragmentBranches.backStackTitle);

                            hideSettings();


                        } else if(position == 4) {

                            changeToolbarText(TextUtils.isEmpty(FragmentSponsors2.backStackTitle)?
                                    tabLabels[position]: FragmentSponsors2.backStackTitle);

                            FragmentSponsors2 fragmentSponsors2 = (FragmentSponsors2) tabSelectedFragment;

                            if(fragmentSponsors2.getFrameLayoutSettingsSponsors().getVisibility() == View.VISIBLE) {

                                FragmentSettings fragmentSettings = fragmentSponsors2.getFragmentSettings();

                                if(fragmentSettings.getChildFragmentManager().getBackStackEntryCount() > 0) {
                                    changeToolbarText(FragmentSettings.getBackStackTitle());
                                }

                                hideSettings();

                                showBackButton();

                            } else {
                                showSettings();
                                changeToolbarText(tabLabels[position]);
                            }


                        } else {


                            changeToolbarText(tabLabels[position]);

                            hideSettings();

                        }
                    }
                }

                // All four tab icons are reset to unselected, and then only the selected tab gets
                // its selected icon. A page jump of any distance therefore leaves exactly one tab
                // highlighted.
                TextView tab1 = ((TextView) tabLayout.getTabAt(0).getCustomView());
                TextView tab2 = ((TextView) tabLayout.getTabAt(1).getCustomView());
                TextView tab3 = ((TextView) tabLayout.getTabAt(2).getCustomView());
                TextView tab4 = ((TextView) tabLayout.getTabAt(3).getCustomView());

                tab1.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[0], 0, 0);
                tab2.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[1], 0, 0);
                tab3.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[2], 0, 0);
                tab4.setCompoundDrawablesWithIntrinsicBounds(0, tabUnSelectedImages[3], 0, 0);

                TextView selectedTab = ((TextView) tabLayout.getTabAt(position).getCustomView());
                selectedTab.setCompoundDrawablesWithIntrinsicBounds(0, tabSelectedImages[position], 0, 0);

                // Updated only now, after the lifecycle lookups above have used the old value.
                selectedPageIndex = position;

                // Hidden on every page change. Only the page 0 block below may show it again.
                imgToolbarEvents.setVisibility(View.GONE);

                if(position == 3) {

                    if(TextUtils.isEmpty(FragmentPunchCard.backStackTitle)) {
                        changeToolbarText(tabLabels[3]);
                    } else {
                        changeToolbarText(FragmentPunchCard.backStackTitle);
                    }
                }

                // These blocks run last, so for each of the four pages the title they set is the
                // one left on screen. Only page 2 gets the QR button.
                if(position == 0) {
                    hideQRButton();
                    changeToolbarText("EVENTS");

                    // As at start, the events icon shows on page 0 unless the back button holds
                    // its place.
                    if(isEventPunchCard && BuildConfig.ENABLE_SLIDES && imgToolbarBack.getVisibility() != View.VISIBLE)
                        imgToolbarEvents.setVisibility(View.VISIBLE);
                }

                if(position == 1) {
                    hideQRButton();
                    changeToolbarText("BOOTHS");
                }

                if(position == 2) {
                    showQRButton();
                    changeToolbarText("EXPERIENCE");
                }

                if(position == 3) {
                    hideQRButton();
                    changeToolbarText("TRANSACTIONS");
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Opens a chooser for any image through ACTION_GET_CONTENT. From API 24 on, storage permission
     * is checked first. If it is missing, checkPermission asks for it, and
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    @Override
    public void fromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String permission[] = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            if (checkPermission(permission, GALLERY_REQUEST_CODE)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY_REQUEST_CODE);
            }

        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY_REQUEST_CODE);

        }
    }

    /**
     * Starts the camera with fileUri as EXTRA_OUTPUT, so the photo lands in a file this activity
     * named. From API 23 on, camera and storage permission come first, through the same
     * request-and-retry path as the gallery.
     */
    @Override
    public void fromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission[] = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
            if (checkPermission(permission, CAMERA_REQUEST_CODE)) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = getOutputMediaFileUri();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The camera app gets read and write access to the content Uri only through these
                // grant flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputMediaFileUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * From API 24 on, passing a file Uri to another app throws FileUriExposedException, so a
     * FileProvider content Uri is built instead. Its authority must match a FileProvider the app
     * declares.
     */
    public Uri getOutputMediaFileUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(this, "com.ralritor.punchcard.youtubefanfest.provider", getOutputMediaFile());

        } else {
            return Uri.fromFile(getOutputMediaFile());
        }
    }

    /**
     * Uses the Pictures folder on external storage, creating it if missing, and returns null when
     * it neither exists nor can be made. The name is IMG_ plus a timestamp to the second plus
     * .jpg, so two photos taken within the same second get the same name.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_PICTURES);
        if (!(mediaStorageDir.exists() || mediaStorageDir.mkdirs())) {

            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Keeps the camera target across recreation. onRestoreInstanceState reads it back under the
     * same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("file_uri", fileUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentIntegrator.parseActivityResult returns null for any request code other than its
        // own scan code, so a non-null result means a QR scan came back.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String barcode = result.getContents();

            // Null contents mean the scan was cancelled, and nothing is reported.
            if(barcode != null) {
                /**
                 *  This means qr scan has been succesful.
                 */
                membershipQRScanSuccessCallback.onSuccessQr(result.getContents());
            }

        } else {
            // Only picture requests are handled here. A failure or cancel ends in the failure
            // snackbar.
            if (requestCode == CAMERA_REQUEST_CODE || requestCode == GALLERY_REQUEST_CODE) {

                hideQRButton();

                if (resultCode == RESULT_OK) {

                    if (requestCode == GALLERY_REQUEST_CODE) {
                        if (data.getData() != null) {
                            final Uri selectedImageUri = data.getData();
                            // ImageFilePath resolves the chosen content Uri to a file path. Null
                            // there means no path was found, and the picture is not changed.
                            final String selectedImagePath = ImageFilePath.getPath(getApplicationContext(), selectedImageUri);
                            if (selectedImagePath == null) {
                                showSnackBar(getResources().getString(R.string.label_failed_to_change_profile_picture));
                            } else {

                                setProfilePictureCallback.setProfilePicture(selectedImagePath);
                            }
                        } else {
                            showSnackBar(getResources().getString(R.string.label_failed_to_change_profile_picture));
                        }
                    } else if (requestCode == CAMERA_REQUEST_CODE) {
                        // The camera writes the photo to the file named by fileUri, not into data,
                        // which may be null here.
                        if (fileUri.getPath() != null) {

                            // The path is rebuilt from the Pictures folder and the Uri's last
                            // segment, because a FileProvider Uri's own path is not a file path.
                            // This relies on that segment being the file name getOutputMediaFile
                            // chose.
                            final String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileUri.getLastPathSegment();

                            if (setProfilePictureCallback != null && !TextUtils.isEmpty(filePath)) {
                                Log.i("--onActivityResult", filePath);
                                setProfilePictureCallback.setProfilePicture(filePath);
                            }

                        } else {
                            showSnackBar(getResources().getString(R.string.label_failed_to_change_profile_picture));
                        }
                    }
                } else {
                    showSnackBar(getResources().getString(R.string.label_failed_to_change_profile_picture));
                }
            }
        }
    }

    /**
     * The back button takes the place of both the events icon and the app icon.
     */
    @Override
    public void showBackButton() {
        imgToolbarBack.setVisibility(View.VISIBLE);
        imgToolbarEvents.setVisibility(View.GONE);
        imgToolbarAppIcon.setVisibility(View.GONE);
    }

    /**
     * The app icon returns if the build flag allows it. The events icon returns only on page 0
     * with both event flags on, and the page test reads selectedPageIndex as it stands when this
     * runs.
     */
    @Override
    public void hideBackButton() {
        imgToolbarBack.setVisibility(View.GONE);
        imgToolbarAppIcon.setVisibility(View.GONE);

        if(BuildConfig.SHOW_APP_ICON_ON_TOOLBAR) {
            imgToolbarAppIcon.setVisibility(View.VISIBLE);
        }

        if(selectedPageIndex == 0 && isEventPunchCard && BuildConfig.ENABLE_SLIDES)
            imgToolbarEvents.setVisibility(View.VISIBLE);

    }

    @Override
    public void showInviteButton() {
        imgToolbarInvite.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInviteButton() {
        imgToolbarInvite.setVisibility(View.GONE);
    }

    /**
     * Showing the QR button also sets the EXPERIENCE title, since every caller here shows it on
     * page 2.
     */
    @Override
    public void showQRButton() {
        imgToolbarQr.setVisibility(View.VISIBLE);
        changeToolbarText("EXPERIENCE");
    }

    @Override
    public void hideQRButton() {
        imgToolbarQr.setVisibility(View.GONE);
    }

    /**
     * Upper-cases the text before showing it, and a text equal to "ACCELERATE" (case-sensitive)
     * leaves the title as it was. While page 2 is current the title is always EXPERIENCE, so
     * changeToolbarText("booths") shows BOOTHS on page 1 but EXPERIENCE on page 2. The text must
     * not be null.
     */
    @Override
    public void changeToolbarText(String text) {

        if(!text.equals("ACCELERATE"))
            tvToolbarText.setText(text.toUpperCase());

        if(viewPager.getCurrentItem() == 2)
            tvToolbarText.setText("EXPERIENCE");
    }

    /**
     * Fills the overlay's pager with the application's posts through a fragment adapter, which is
     * why the container gets the fragment manager first. It then opens the overlay at the given
     * slide.
     */
    @Override
    public void showEvents(int selectedIndex) {

        pagerContainerMain.setFragmentManager(getSupportFragmentManager());

        ViewPager viewPager = pagerContainerMain.getViewPager();

        EventsPagerAdapter eventsPagerAdapter = new EventsPagerAdapter(getSupportFragmentManager(), EventsPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS);

        viewPager.setAdapter(eventsPagerAdapter);

        eventsPagerAdapter.reload(application.getPosts());

        // Turns off clipping of the pager's children to their bounds.
        viewPager.setClipChildren(false);

        // Keeps up to five slides on each side of the current one built.
        viewPager.setOffscreenPageLimit(5);

        viewPager.setCurrentItem(selectedIndex);

        relEventsMain.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the showEvents pattern, but with a view-based SliderPagerAdapter over the saved
     * trips. This activity is the click listener, so a tapped slide closes the overlay. The
     * offscreen limit equals the list size so every slide stays built, and an empty list gives 0,
     * which ViewPager raises to its minimum of 1.
     */
    @Override
    public void showMyTrip(int selectedIndex) {

        ViewPager viewPager = pagerContainerMain.getViewPager();

        SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(this, application.getMyTrips(), this, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS_OVERLAP);

        viewPager.setAdapter(sliderPagerAdapter);

        viewPager.setClipChildren(false);

        viewPager.setOffscreenPageLimit(application.getMyTrips().size());

        viewPager.setCurrentItem(selectedIndex);

        relEventsMain.setVisibility(View.VISIBLE);
    }

    /**
     * Guides, in the same overlapping slider style as trips.
     */
    @Override
    public void showGuides(int selectedIndex) {

        ViewPager viewPager = pagerContainerMain.getViewPager();

        SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(this, application.getGuides(), this, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS_OVERLAP);

        viewPager.setAdapter(sliderPagerAdapter);

        viewPager.setClipChildren(false);

        viewPager.setOffscreenPageLimit(application.getGuides().size());

        viewPager.setCurrentItem(selectedIndex);

        relEventsMain.setVisibility(View.VISIBLE);
    }

    /**
     * Sponsors, in the plain slider style also used for experiences.
     */
    @Override
    public void showHotDeals(int selectedIndex) {

        ViewPager viewPager = pagerContainerMain.getViewPager();

        SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(this, application.getSponsors(), this, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS);

        viewPager.setAdapter(sliderPagerAdapter);

        viewPager.setClipChildren(false);

        viewPager.setOffscreenPageLimit(application.getSponsors().size());

        viewPager.setCurrentItem(selectedIndex);

        relEventsMain.setVisibility(View.VISIBLE);
    }

    /**
     * Experiences, in the same plain slider style as sponsors.
     */
    @Override
    public void showExperience(int selectedIndex) {

        ViewPager viewPager = pagerContainerMain.getViewPager();

        SliderPagerAdapter sliderPagerAdapter = new SliderPagerAdapter(this, application.getExperiences(), this, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS);

        viewPager.setAdapter(sliderPagerAdapter);

        viewPager.setClipChildren(false);

        viewPager.setOffscreenPageLimit(application.getExperiences().size());

        viewPager.setCurrentItem(selectedIndex);

        relEventsMain.setVisibility(View.VISIBLE);

    }

    /**
     * A disabled QR button ignores clicks and is tinted with the disabled color. When it is
     * enabled, a white MULTIPLY filter leaves the icon's own colors as they are.
     */
    @Override
    public void setEnableScanQR(Boolean enabled) {

        if(enabled) {
            imgToolbarQr.setClickable(true);
            imgToolbarQr.setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            imgToolbarQr.setClickable(false);
            imgToolbarQr.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.button_disable_background), PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public void hideSettings() {
        imgToolbarSettings.setVisibility(View.GONE);

    }

    /**
     * Showing settings always hides the QR button, so this call never leaves the two visible
     * together.
     */
    @Override
    public void showSettings() {
        imgToolbarSettings.setVisibility(View.VISIBLE);
        hideQRButton();
    }


    /**
     * Handles the five toolbar views bound by ButterKnife.
     */
    @OnClick({R.id.img_toolbar_back, R.id.img_toolbar_qr, R.id.img_toolbar_invite, R.id.img_toolbar_settings, R.id.img_toolbar_events})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:

                // The back and invite buttons are hidden first, and each page branch below
                // restores what it needs.
                hideBackButton();

                hideInviteButton();

                if (tabSelectedFragment != null) {

                    FragmentManager fm = tabSelectedFragment.getChildFragmentManager();

                    // The account page has three levels, closed one per click in this order: its
                    // own child back stack, then the settings fragment's child back stack, then
                    // the settings frame itself. With settings open and one nested settings
                    // screen, the first click pops that screen and keeps the back button. The
                    // second click hides the frame and restores the EVENTS title and the settings
                    // and invite buttons.
                    if (selectedPageIndex == 0) {
                        hideQRButton();

                        FragmentAccount fragmentAccount =  ((FragmentAccount)tabSelectedFragment);

                        // This is read even when the first branch wins, so getFragmentSettings
                        // must return a fragment whenever page 0 is selected.
                        FragmentManager fragmentManager = fragmentAccount.getFragmentSettings().getChildFragmentManager();

                        if(fm.getBackStackEntryCount() > 0) {

                            fm.popBackStack();

                            showSettings();

                            hideBackButton();

                        } else if(fragmentManager.getBackStackEntryCount() > 0) {

                            fragmentManager.popBackStack();

                            showBackButton();

                            hideQRButton();

                            hideSettings();

                        } else if(fragmentManager.getBackStackEntryCount() == 0) {

                            fragmentAccount.getFrameLayoutSettingsAccount().setVisibility(View.GONE);

                            fragmentAccount.updateProfileDetails();

                            changeToolbarText("EVENTS");

                            showSettings();

                            showInviteButton();

                            hideQRButton();
                        }

                    }

                    else if (selectedPageIndex == 1) {
                        hideQRButton();

                        hideSettings();

                    }

                    else if (selectedPageIndex == 2) {
                        // Punch card page: pops the nested screen and restores the EXPERIENCE
                        // title and the QR button.
                        fm.popBackStack();

                        changeToolbarText("EXPERIENCE");

                        hideSettings();

                        showQRButton();

                    }

                    else if (selectedPageIndex == 3) {

                        hideQRButton();

                        hideSettings();

                        fm.popBackStack();

                    }

                    else if (selectedPageIndex == 4) {

                        hideQRButton();

                        FragmentSponsors2 fragmentSponsors = ((FragmentSponsors2)tabSelectedFragment);

                        FragmentManager fragmentManager = fragmentSponsors.getFragmentSettings().getChildFragmentManager();

                        if(fragmentManager.getBackStackEntryCount() > 0) {

                            fragmentManager.popBackStack();

                            showBackButton();

                            hideSettings();

                        } else if(fragmentManager.getBackStackEntryCount() == 0) {

                            fragmentSponsors.getFrameLayoutSettingsSponsors().setVisibility(View.GONE);

                            changeToolbarText(tabLabels[selectedPageIndex]);

                            showSettings();
                        }
                    }


                }

                break;

            // Opens the overlay at the first post.
            case R.id.img_toolbar_events:

                showEvents(0);

                break;


            case R.id.img_toolbar_qr:

                // The fragment on screen handles the QR click and receives 0 and an empty string.
                if(activityCallback!=null)
                    activityCallback.onQRMenuClick(0, "");

                break;


            case R.id.img_toolbar_invite:

                // Invite always goes to the account page fragment, the only page where this class
                // shows the invite button.
                inviteCallback.showInvite();

                break;

            case R.id.img_toolbar_settings:

                // Settings clicks go to the fragment on screen.
                activityCallback.onSettingsClick();

                break;

        }

    }

    /**
     * Each call makes a new dialog and overwrites pDialog, so hideProgress dismisses only the most
     * recent one.
     */
    @Override
    public void showProgress() {
        pDialog = new DialogProgress(this, "Please wait");
        pDialog.show();
    }

    /**
     * Expects an earlier showProgress, since pDialog starts out null.
     */
    @Override
    public void hideProgress() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Receives every presenter success. An Object[] is the combined load, with nine slots in fixed
     * order: 0 Card, 1 List of CardRewards, then MessageEvents holding transactions, branches,
     * membership card, experiences, trips, sponsors and guides. Each non-null slot is stored on
     * the application and posted over EventBus. All nine indices are read, so the array needs a
     * length of at least 9.
     */
    @Override
    public void onSuccess(Object object) {
        if(object instanceof Object[]) {
            Object results[] = (Object[])object;

            // Slot 0 is used only when it holds a Card, and slot 1 only when it holds a List.
            if ((results[0]) != null) {
                if (results[0] instanceof Card) {

                    Card card = (Card) (results[0]);

                    application.setCard(card);

                    EventBus.getDefault().post(new MessageEvent(card));
                }
            }
            if((results[1]) != null) {
                if((results[1]) instanceof List) {

                    List<CardRewards> cardRewards = (List<CardRewards>)(results[1]);

                    // An empty reward list is stored as null, so readers of the application see
                    // "no rewards" as null, while the posted event still carries the empty list.
                    if(cardRewards.size() == 0) {
                        application.setCardRewards(null);
                    } else {
                        application.setCardRewards(cardRewards);
                    }

                    EventBus.getDefault().post(new MessageEvent(cardRewards, CardRewards.class));

                    Log.i("--1", cardRewards.size() + "");

                }

            }
            if(results[2] != null) {
                // The transactions slot is reposted as a new event tagged with Transactions.class,
                // while slots 4 to 8 are reposted as received.
                MessageEvent messageEvent = (MessageEvent) (results[2]);
                List<Transactions> transactionsList = (List<Transactions>) messageEvent.message;

                EventBus.getDefault().post(new MessageEvent(transactionsList, Transactions.class));

                application.setTransactions(transactionsList);
            }
            if(results[3] != null) {
                MessageEvent messageEvent = (MessageEvent) (results[3]);
                List<Branches> branchesList = (List<Branches>) messageEvent.message;

                EventBus.getDefault().post(new MessageEvent(branchesList, Branches.class));

                application.setBranchList(branchesList);
            }
            if(results[4] != null) {

                MessageEvent messageEvent = (MessageEvent) (results[4]);
                MembershipCard membershipCard = (MembershipCard) messageEvent.message;

                EventBus.getDefault().post(messageEvent);

                application.setMembershipCard(membershipCard);
            }
            if(results[5] != null) {

                MessageEvent messageEvent = (MessageEvent) (results[5]);

                List<Experience> experiences = (List<Experience>) messageEvent.message;

                application.setExperiences(experiences);

                EventBus.getDefault().post(messageEvent);
            }
            if(results[6] != null) {

                MessageEvent messageEvent = (MessageEvent) (results[6]);

                List<MyTrip> myTrips = (List<MyTrip>) messageEvent.message;

                application.setMyTrips(myTrips);

                EventBus.getDefault().post(messageEvent);
            }
            if(results[7] != null) {

                MessageEvent messageEvent = (MessageEvent) (results[7]);

                List<Sponsors> sponsors = (List<Sponsors>) messageEvent.message;

                application.setSponsors(sponsors);

                EventBus.getDefault().post(messageEvent);
            }
            if(results[8] != null) {

                MessageEvent messageEvent = (MessageEvent) (results[8]);

                List<Guides> guides = (List<Guides>) messageEvent.message;

                application.setGuides(guides);

                EventBus.getDefault().post(messageEvent);
            }

        } else {

            // A single Card answers a punch card refresh. A List is taken as branches when its
            // first element is one, and a MessageEvent is routed by its list_class.
            if(object instanceof Card) {

                Card card = (Card)object;

                // The punch card refresh has its answer, so it is no longer pending.
                refreshFragment = null;

                application.setCard(card);

                EventBus.getDefault().post(new MessageEvent(card));


            } else if(object instanceof List) {

                // Only the first element decides the type, so an empty list is left alone.
                List list = (List)object;

                if(!list.isEmpty() && list.get(0) instanceof Branches) {

                    List<Branches> branchesList = (List<Branches>) object;

                    EventBus.getDefault().post(new MessageEvent(branchesList));

                    application.setBranchList(branchesList);
                }

            } else if(object instanceof MessageEvent) {

                MessageEvent messageEvent = (MessageEvent) object;

                // Transactions answer a transaction refresh, so the pending marker is cleared. The
                // branches case below leaves it alone.
                if(messageEvent.list_class == Transactions.class) {

                    List<Transactions> transactionsList = (List<Transactions>) messageEvent.message;

                    refreshFragment = null;

                    application.setTransactions(transactionsList);

                    EventBus.getDefault().post(messageEvent);

                }

                if(messageEvent.list_class == Branches.class) {

                    List<Branches> branchesList = (List<Branches>) messageEvent.message;

                    application.setBranchList(branchesList);

                    EventBus.getDefault().post(messageEvent);

                }
            }
        }
    }

    /**
     * Shows errors, push messages and scan results. When a tracked refresh is pending, the page on
     * screen is first told through onRefreshedError. An event holding null is then posted to every
     * subscriber before the dialog opens.
     */
    @Override
    public void showDialog(String errorMessage) {
        if(refreshFragment != null) {
            // The code round trip yields refreshFragment itself. REFRESH_NULL matches no case and
            // leaves the marker set.
            switch (RefreshFragment.getRefreshedFragmentCode(refreshFragment.getRefreshedFragment())) {

                case REFRESH_TRANSACTION:
                    // For transactions the marker is cleared only when there was a callback to
                    // tell. For the punch card it is cleared either way.
                    if(activityCallback!=null) {
                        activityCallback.onRefreshedError();
                        refreshFragment = null;
                    }
                    break;

                case REFRESH_PUNCHCARD:
                    String punchCard = getResources().getString(R.string.label_punch_card);

                    if(selectedPageIndex == 2) {
                        changeToolbarText(punchCard);
                    }

                    // The punch card label is stored as the app title whichever page is shown.
                    sharedPreferencesUtil.setAppTitle(punchCard);

                    if(activityCallback!=null)
                        activityCallback.onRefreshedError();

                    refreshFragment = null;
                    break;

            }
        }

        EventBus.getDefault().post(new MessageEvent(null));

        DialogOneButton dialogOneButton = new DialogOneButton(this, errorMessage);

        dialogOneButton.show();
    }

    @Override
    public void updateView() {

    }

    /**
     * The marker is set before the request, so a failure arriving in showDialog is reported to the
     * page, and a Card arriving in onSuccess clears it.
     */
    @Override
    public void onPunchCardRefresh() {
        refreshFragment = RefreshFragment.REFRESH_PUNCHCARD;

        presenter.getCard(getApplicationContext(), sharedPreferencesUtil.getUserProfile().getUserID());

        changeToolbarText("EXPERIENCE");
    }

    /**
     * No marker is set here, so a failed account load only shows the dialog.
     */
    @Override
    public void onAccountRefresh() {
        presenter.getCardAndCardRewards(getApplicationContext(), sharedPreferencesUtil.getUserProfile().getUserID());

        changeToolbarText("EVENTS");
    }

    /**
     * Same pattern as the punch card refresh; a transactions MessageEvent in onSuccess clears the
     * marker.
     */
    @Override
    public void onTransactionRefresh() {
        refreshFragment = RefreshFragment.REFRESH_TRANSACTION;

        presenter.getTransactions(getApplicationContext(), sharedPreferencesUtil.getUserProfile().getUserID());

        changeToolbarText("TRANSACTIONS");
    }

    /**
     * Builds the success text from the transaction type and the name of the branch whose id equals
     * qrValue. For REDEEM and a branch named Main Hall the dialog reads "You have successfully
     * claim this reward at Main Hall"; any other type gives the check-in text. It then moves to
     * the punch card page and reloads the card.
     */
    @Override
    public void scanQRSuccess(String qrValue, Transaction transaction) {

        String message;

        switch(transaction) {

            case REDEEM:
                message = "You have successfully claim this reward at ";
                break;

            default:
                message = "You have successfully checked-in to ";
                break;

        }

        // Stays empty when no branch id matches the scanned value.
        String branchName = "";

        // The application's branch list must be loaded before any scan succeeds, since it is
        // iterated without a null check.
        for(Branches branches : application.getBranchList()) {
            if(branches.getId().equals(qrValue)) {
                branchName = branches.getBranchName();
                break;
            }
        }

        // A success is no refresh error, so showDialog must not report a pending refresh as failed.
        refreshFragment = null;

        showDialog(message + branchName);

        // Jumping to page 2 runs onPageSelected when the page actually changes, which redoes the
        // toolbar.
        viewPager.setCurrentItem(2);

        changeToolbarText("EXPERIENCE");

        // Called after the dialog, so the punch card marker it sets is not consumed by that
        // showDialog.
        onPunchCardRefresh();


    }

    /**
     * Branch loads set no pending marker.
     */
    @Override
    public void onBranchRefresh() {

        presenter.getBranches(getApplicationContext());

        changeToolbarText("BOOTHS");
    }

    /**
     * Shows a long snackbar on the window's decor view with the app's font and default color. The
     * font is loaded from assets on every call.
     */
    private void showSnackBar(String message) {

        Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        // snackbar_text is the design library's id for the snackbar's message view.
        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);

        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/open_sans/open-sans.regular.ttf");

        textView.setTypeface(font);

        layout.setBackgroundColor(application.getDefaultColor());

        snackbar.show();
    }

    /**
     * getItem always returns the instance stored by addFrag. After the activity is recreated, the
     * FragmentManager restores its own fragments by tag and does not call getItem for them, so
     * addFrag stores the fragment restored under the page's tag in place of the new one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Position-indexed pages and their titles, kept in step by addFrag.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            // The lookup index is the current list size, so addFrag must be called in page order.
            // After a recreation, the first call looks up ...:0 and finds the restored account
            // fragment, which is stored while the new FragmentAccount passed in is dropped.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + mFragmentList.size());
            mFragmentList.add(restored != null ? restored : fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returns true only when every listed permission is granted. At the first missing one it may
     * show a rationale snackbar, then requests the whole array at once, and the answer arrives in
     * onRequestPermissionsResult under request_code. For the camera, with CAMERA granted and
     * storage missing, it returns false and requests both.
     */
    public Boolean checkPermission(String permissions[], int request_code) {
        Boolean permisson_granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // The system returns true here after an earlier denial without "don't ask again",
                // so the snackbar explains the request only in that case.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    String message = null;
                    if (request_code == CAMERA_REQUEST_CODE) {
                        message = "This permission allows  us to use your camera. Please allow in app settings.";
                    } else if (request_code == GALLERY_REQUEST_CODE) {
                        message = "This permission allows us to access your gallery. Please allow in app settings.";
                    }
                    showSnackBar(message);
                }
                permisson_granted = false;
                break;
            }
        }
        if (!permisson_granted) {
            ActivityCompat.requestPermissions(this, permissions,
                    request_code);
        }
        return permisson_granted;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, matched by the unregister in onStop. EventBus refuses to
        // register a class without a @Subscribe method, and onMessageEvent provides one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Receives this activity's own posts as well as others, and only logs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Log.i("onMessageEvent 2", "message received!");
    }

    /**
     * A grant re-enters fromGallery or fromCamera, which check every permission again before
     * opening the picker. A denial or a cancelled request does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case GALLERY_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    fromGallery();
                }
                break;

            case CAMERA_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fromCamera();

                }
                break;

        }
    }

    /**
     * The presenter is torn down before the activity finishes destroying, and the static callbacks
     * set in init let go of this activity.
     */
    @Override
    protected void onDestroy() {

        if (presenter != null) {
            presenter.onDestroy();
        }

        // Each callback is cleared only while it still points at this instance, so a newer
        // activity that has already registered itself keeps its registration.
        if (MyFirebaseMessagingService.pushNotifReceivedListener == this) {
            MyFirebaseMessagingService.pushNotifReceivedListener = null;
        }

        if (FragmentAccount.profilePictureCallback == this) {
            FragmentAccount.profilePictureCallback = null;
        }

        if (FragmentEditProfile.profilePictureCallback == this) {
            FragmentEditProfile.profilePictureCallback = null;
        }

        super.onDestroy();
    }
}
