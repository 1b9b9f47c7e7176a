/*
 * Acts as the entry screen: on creation it secures storage permission, stores a device ID, checks
 * connectivity and asks the presenter for merchant design and device settings. The presenter
 * answers through the Callback methods. onSuccess compares the returned store version with the
 * installed one and either forces an update or calls updateView. updateView restarts on a theme
 * colour change, forwards a logged-in user to MainActivity, or shows the walkthrough slides and
 * the splash fragment. The ToolbarCallback methods show and hide toggle the app bar and shift the
 * fragment container, and showToolbar keeps that state across recreation.
 */
package com.ralritor.punchcard.login;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.dialogs.DialogTwoButtons;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ToolbarCallback;
import com.ralritor.punchcard.login.splash_fragment.SplashFragment;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.utils.Version;
import com.ralritor.punchcard.utils.uuid.MyUuId;
import com.ralritor.punchcard.utils.viewpager.ParallaxPagerTransformer;
import com.ralritor.punchcard.views.CustomTextView;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class LoginActivity extends AppCompatActivity implements Callback, ToolbarCallback {

    /**
     * Request code for the combined storage and SMS permission request made in checkPermission;
     * onRequestPermissionsResult matches on it.
     */
    private int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 1;
    private int SMS_PERMISSION_REQUEST_CODE = 2;

    /**
     * Walkthrough slide pages shown in viewPagerEvents; filled in onCreate.
     */
    DemoParallaxAdapter mAdapter;
    @BindView(R.id.tv_toolbar_text)
    CustomTextView tvToolbarText;
    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.rel_fragment)
    RelativeLayout relFragment;
    @BindView(R.id.view_pager_events)
    ViewPager viewPagerEvents;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.rel_events)
    RelativeLayout relEvents;
    public static String TAG = "LOG: " + LoginActivity.class.getSimpleName();
    /**
     * Static, and reassigned in each init call, so it points at the support fragment manager of
     * the most recently resumed instance.
     */
    public static FragmentManager fragmentManager;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private MyApplication application;
    private Context context;
    private Utils utils;
    private String defaultColor, darkColor;
    private DialogProgress pDialog;
    private PagerAdapter mPagerAdapter;
    /**
     * Weak reference set in onCreate; updateView reads it to skip the fragment change when the
     * activity is gone or finishing, without keeping the activity alive.
     */
    private static WeakReference<LoginActivity> wrActivity = null;
    /**
     * Whether the app bar is shown. show and hide update it, it is saved and restored with
     * instance state, and init reapplies it on every resume.
     */
    private Boolean showToolbar = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        wrActivity = new WeakReference<>(this);

        Log.i("pager_margin",String.valueOf(getResources().getInteger(R.integer.pager_slider_margin)));


        pDialog = new DialogProgress(this, "Please wait");
        sharedPreferencesUtil = new SharedPreferencesUtil(getApplicationContext());
        presenter = new PresenterImpl(this);
        // From Android M on, runtime permissions are needed. The device ID and network check run
        // here only if storage is already granted; otherwise onRequestPermissionsResult resumes
        // this sequence after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS},
                    WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)) {
                pDialog.show();
                sharedPreferencesUtil.setDeviceID(new MyUuId(this).get_uuid());
                checkWifiAndData();
            }
        } else {
            //device ID
            sharedPreferencesUtil.setDeviceID(new MyUuId(this).get_uuid());
            pDialog.show();
            checkWifiAndData();
        }

        // The toolbar back arrow hides the app bar before popping, so the screen underneath starts
        // without it.
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                getSupportFragmentManager().popBackStack();
            }
        });

        printKeyHash();

        EventsObject objects[] = {
                new EventsObject(R.drawable.sample1),
                new EventsObject(R.drawable.sample2),
                new EventsObject(R.drawable.sample3)
        };

        viewPagerEvents.setBackgroundColor(Color.BLACK);
        // The parallax effect is applied to the view with id image inside each page.
        ParallaxPagerTransformer transformer = new ParallaxPagerTransformer(R.id.image);
        transformer.setBorder(20);

        viewPagerEvents.setPageTransformer(false, transformer);
        mAdapter = new DemoParallaxAdapter(getSupportFragmentManager());
        mAdapter.setPager(viewPagerEvents);
        mAdapter.add(new DemoParallaxFragment(new EventsObject(R.drawable.walkthrough_bg_1)));
        mAdapter.add(new DemoParallaxFragment(new EventsObject(R.drawable.walkthrough_bg_2)));
        mAdapter.add(new DemoParallaxFragment(new EventsObject(R.drawable.walkthrough_bg_3)));

        viewPagerEvents.setAdapter(mAdapter);
        // The indicator is bound after setAdapter so it can read the page count from the adapter.
        indicator.setViewPager(viewPagerEvents);

        Log.i("--item_cover_width",String.valueOf(getResources().getDimension(R.dimen.item_cover_width)));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, so colours, system bars and toolbar state are reapplied after
        // returning from other screens.
        init();
    }

    /**
     * The persistable variants only delegate; the toolbar state is kept by the single-Bundle
     * overrides further down.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    private void init() {


        application = (MyApplication) this.getApplication();
        application.setActivity(this);
        utils = new Utils(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        this.context = getApplicationContext();
        // Button colours come from the stored merchant style. Color.parseColor throws
        // IllegalArgumentException if a stored value is not a recognised colour string.
        // defaultColor is kept so updateView can detect a later theme change.
        defaultColor = sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT);
        darkColor = sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_PRESSED);

        application.setDefaultColor(Color.parseColor(defaultColor));
        application.setDarkColor(Color.parseColor(darkColor));

        toolbar.setBackgroundColor(Color.parseColor(sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT)));
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Both the app bar and the slides start hidden; the toolbar is then restored from
        // showToolbar, and the slides are revealed by updateView or the back key.
        appBarLayout.setVisibility(View.INVISIBLE);
        relEvents.setVisibility(View.GONE);
        // Status and navigation bar colours can only be set from Lollipop on; the status bar takes
        // the dark shade and the navigation bar the default one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(application.getDarkColor());
            window.setNavigationBarColor(application.getDefaultColor());
        }

        if (showToolbar) {
            show();
        } else {
            hide();
        }

        // A message extra in the launching intent is handed to the application.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            application.setNotificationMessage(getIntent().getExtras().getString("message"));
        }

    }

    @Override
    public void onBackPressed() {
        // With one fragment left on the back stack, back never pops it. When slides are enabled,
        // the first press brings the slides back if they are hidden and a second press finishes;
        // otherwise the activity finishes at once.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (!BuildConfig.ENABLE_SLIDES) {
                finish();
            } else {
                if (relEvents.getVisibility() == View.GONE) {
                    relEvents.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        } else {
            // Deeper stacks pop one fragment and hide the app bar.
            hide();
            getSupportFragmentManager().popBackStack();
        }
    }

    private void showSnackBar(String message) {
        // Anchored to the decor view and styled with the bundled Open Sans font and the merchant
        // default colour.
        Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        Typeface tfRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/open_sans/open-sans.regular.ttf");
        textView.setTypeface(tfRegular);
        snackBarView.setBackgroundColor(application.getDefaultColor());
        snackbar.show();
    }

    /**
     * Shows progress, then either starts the presenter request when Wi-Fi or mobile data is on, or
     * hides progress and shows a two-button prompt. The first runnable calls this method again, so
     * retrying repeats the check until a connection exists; the second ends the process with
     * System.exit(0).
     */
    public void checkWifiAndData() {

        // A dialog dismissed earlier, for example before the connection prompt, is replaced by a
        // fresh one and shown, so each retry shows progress again.
        if(pDialog != null && !pDialog.isShowing()) {
            pDialog = new DialogProgress(this, "Please wait");
            pDialog.show();
        }

        Boolean isWifiOnOrDataEnabled = new Utils(getApplicationContext()).isWifiAndDataEnabled();
        final DialogTwoButtons dialogTwoButtons = new DialogTwoButtons(this,"Please turn on WiFi or data connection.","Cancel","Retry"
                ,new Runnable() {
            @Override
            public void run() {
                checkWifiAndData();
            }
        },new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
        if (isWifiOnOrDataEnabled){
            presenter.requestMerchantDesignAndDeviceSet(this);
            dialogTwoButtons.dismiss();
        }else {
            pDialog.dismiss();
            dialogTwoButtons.show();
        }
    }

    @Override
    public void showProgress() {
    }

    /**
     * Called by the presenter before each success or error is delivered.
     */
    @Override
    public void hideProgress() {
        pDialog.dismiss();
    }

    /**
     * The presenter result is expected to be the store version string; the cast fails on any other
     * type. If the installed app is not older, the normal flow continues in updateView; otherwise
     * a one-button dialog sends the user to the store listing.
     */
    @Override
    public void onSuccess(Object object) {

        if (isUpdatedVersion((String) object)) {
            updateView();
        } else {
            new DialogOneButton(LoginActivity.this, getResources().getString(R.string.message_update_app),
                    new Runnable() {
                        @Override
                        public void run() {
                            final String appPackageName = "com.ralritor.punchcard.youtubefanfest";
                            try {
                                // The market scheme opens the store app; when no activity handles
                                // it, the web store page is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            // The process exits after launching the store, so an outdated app does
                            // not continue.
                            System.exit(0);
                        }
                    }
            ).show();
        }
    }

    /**
     * Returns true only when compareTo returns 1 or 0, meaning the installed version is equal to
     * or newer than the store version. Example: store 1.2.0 with installed 1.3.0 gives 1 and true;
     * installed 1.1.9 gives -1 and false. If the package info lookup fails, the result stays false
     * and the caller asks for an update.
     */
    private Boolean isUpdatedVersion(String versionFromPlaystore) {

        Version fromPlayStore = new Version(versionFromPlaystore);
        PackageInfo pInfo;
        Boolean isUpdated = false;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            Version appVersion = new Version(version);

            //..check whether app version is equal or greater than playstore version


            isUpdated = appVersion.compareTo(fromPlayStore) == 1 ?
                    true : appVersion.compareTo(fromPlayStore) == 0 ?
                    true : false;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isUpdated;
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(LoginActivity.this, errorMessage).show();
    }

    /**
     * Compares the stored default button colour with the one read in init. A difference means the
     * merchant theme changed, so the screen is rebuilt by a new launch: MainActivity when a user
     * ID is stored, otherwise this activity's own intent.
     */
    @Override
    public void updateView() {
        User user = sharedPreferencesUtil.getUserProfile();
        String latestColor = sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT);
        Intent intent;
        // If color/theme change
        if (!defaultColor.equalsIgnoreCase(latestColor)) {
            intent = getIntent();
            if (!TextUtils.isEmpty(user.getUserID())) {
                intent = new Intent(this, MainActivity.class);
            }
            // Transitions are suppressed so the relaunch looks like an in-place refresh.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        } else {
            // Check if the user is still logged in
            // If logged in, then redirect to the main screen
            // else display the current screen
            if (!TextUtils.isEmpty(user.getUserID())) {
                intent = new Intent(this, MainActivity.class);
                overridePendingTransition(0, 0);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);

                startActivity(intent);
            } else {

                // When logged out, slides appear only for an event punch card with slides enabled
                // in the build; for other cards they stay hidden.
                if (application.getIsEventPunchCard()) {
                    if (BuildConfig.ENABLE_SLIDES)
                        relEvents.setVisibility(View.VISIBLE);
                } else {
                    relEvents.setVisibility(View.GONE);
                }

                // The splash fragment is added only while the activity is still referenced and not
                // finishing, so a result delivered after the screen closed adds nothing.
                AppCompatActivity activity = wrActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    application.changeFragment(new SplashFragment(), true, SplashFragment.class.getSimpleName());
                }


            }
        }
    }

    /**
     * Returns whether storage permission is granted; the SMS permissions never affect the result.
     * The request list starts with all given permissions, and granted ones other than storage are
     * removed, so storage always stays in it. A request is made only when storage is denied.
     * Example: storage denied, RECEIVE_SMS granted, READ_SMS denied requests storage and READ_SMS
     * and returns false; storage granted with both SMS denied returns true and requests nothing.
     */
    public Boolean checkPermission(String[] permission, int REQUEST_CODE) {
        Boolean hasPermission = true;
        List<String> list_perm = new ArrayList<>();
        list_perm.addAll(new ArrayList<String>(Arrays.asList(permission)));
        int result;
        for (String perm : permission) {
            result = ContextCompat.checkSelfPermission(this, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    // Do something with user interaction, like display a message
                }
                if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hasPermission = false;
                }
            } else {
                if (!perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    list_perm.remove(perm);
                }
            }
        }
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this, list_perm.toArray(new String[list_perm.size()]), REQUEST_CODE);
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults[0] is the storage result because storage leads the array passed from
        // onCreate and is never removed from the request list.
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pDialog.show();
                sharedPreferencesUtil.setDeviceID(new MyUuId(this).get_uuid());
                checkWifiAndData();
            } else {
                // If storage is still denied, the dialog's runnable finishes the activity, since
                // the start-up flow needs that permission.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    new DialogOneButton(LoginActivity.this, getResources().getString(R.string.message_failed_access_storage), new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.this.finish();
                        }
                    }).show();
                }

            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Logs the Base64 SHA digest of each signing certificate of the installed package; lookup or
     * digest failures are only logged.
     */
    private void printKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash:", e.toString());
        }
    }

    @Override
    public void hide() {
        // Removes the top margin so the fragment container takes the space of the hidden app bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relFragment.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        appBarLayout.setVisibility(View.INVISIBLE);
        showToolbar = false;
    }

    @Override
    public void show() {
        final float scale = getResources().getDisplayMetrics().density;
        // 48 dp converted to pixels with rounding: at density 2.0 this is 48 * 2 + 0.5 = 96.5,
        // truncated to 96 px, the margin that keeps the fragment container below the app bar.
        int toolbarHeight = (int) (48 * scale + 0.5f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relFragment.getLayoutParams();
        params.setMargins(0, toolbarHeight, 0, 0);
        appBarLayout.setVisibility(View.VISIBLE);
        showToolbar = true;
    }

    @Override
    public void setTitle(String title) {
        tvToolbarText.setText(title);
    }


    @Override
    protected void onDestroy() {

        // Lets the presenter release its work, then closes a showing progress dialog so it does
        // not outlive the window.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity reapplies the toolbar state in init.
        outState.putBoolean("showToolbar", showToolbar);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so init sees the restored value.
        showToolbar = savedInstanceState.getBoolean("showToolbar");
    }

    /**
     * The get started button hides the slides.
     */
    @OnClick(R.id.btn_get_started)
    public void onClick() {
        relEvents.setVisibility(View.GONE);

    }
}
