/*
 * Builds the account screen: a profile header with the picture, name, ID or membership card ID,
 * mobile number and member-since date, the points from a Card, and either a list of redeemed
 * rewards or an experiences slider, chosen by BuildConfig.IS_ACCOUNT_EVENT_SLIDER. init fills the
 * views from SharedPreferencesUtil and from the data cached in MyApplication, both when the view
 * is created and again on every resume. Between onStart and onStop, EventBus messages update the
 * points, rewards, membership card and experiences, and the rewards and experiences are written
 * back to MyApplication. Photo upload, email verification and referral codes go through the
 * Presenter, which reports back through onSuccess; a String result pushes an invite or
 * verify-email child fragment. A back-stack listener restores the toolbar, settings and refresh
 * state when that child stack becomes empty again.
 */
package com.ralritor.punchcard.main.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.dialogs.DialogTwoButtons;
import com.ralritor.punchcard.interfaces.AccountCallback;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ClickListener;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.interfaces.InviteCallback;
import com.ralritor.punchcard.interfaces.ProfilePictureCallback;
import com.ralritor.punchcard.interfaces.SetProfilePictureCallback;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.activity.SliderPagerAdapter;
import com.ralritor.punchcard.main.settings.FragmentSettings;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.utils.RecyclerTouchListener;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentAccount extends Fragment implements InviteCallback,
        SetProfilePictureCallback, Callback, SwipeRefreshLayout.OnRefreshListener, FragmentLifecycle,
        SliderPagerAdapter.EventClickListener, ActivityCallback {


    @BindView(R.id.img_camera)
    CircleImageView imgCamera;
    @BindView(R.id.tv_user_id)
    CustomTextView tvUserId;
    @BindView(R.id.img_profile_picture)
    CircleImageView imgProfilePicture;
    @BindView(R.id.tv_user_full_name)
    CustomTextView tvUserFullName;
    @BindView(R.id.tv_user_mobile_no)
    CustomTextView tvUserMobileNo;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.lin_no_redeemed_rewards)
    LinearLayout linNoRedeemedRewards;
    @BindView(R.id.btn_purchase_and_earn)
    LinearLayout btnPurchaseAndEarn;

    @BindView(R.id.tv_points)
    CustomTextView tvPoints;

    @BindView(R.id.rel_fragment_container)
    RelativeLayout relFragmentContainer;
    @BindView(R.id.lin_verify_email)
    LinearLayout linVerifyEmail;
    @BindView(R.id.swipe_refresh_account)
    SwipeRefreshLayout swipeRefreshAccount;
    @BindView(R.id.frame_layout_settings_account)
    FrameLayout frameLayoutSettingsAccount;

    @BindView(R.id.rel_events)
    RelativeLayout relEvents;
    @BindView(R.id.view_pager_events)
    ViewPager viewPagerEvents;

    @BindView(R.id.tv_date_member)
    CustomTextView tvDateMember;

    /**
     * Created only when the slider flag is set, so it stays null in rewards-list mode and must not
     * be touched there.
     */
    private List<Experience> experiences;
    private ArrayList<Fragment> imageSliderFragments;
    private com.ralritor.punchcard.main.activity.EventsPagerAdapter imageSliderAdapter;

    @BindView(R.id.pager_container)
    PagerContainer pagerContainer;


    /**
     * Both callback fields hold the same host, cast in onAttach; the comments name which object
     * that is.
     */
    private AccountCallback accountCallback; // Main Activity
    private FragmentCallbacks fragmentCallbacks; // Main Activity
    /**
     * Static, so the current toolbar title outlives this instance; onCreateView reapplies it when
     * the account page is the selected page.
     */
    public static String backStackTitle;
    /**
     * Static and never assigned in this class; the gallery and camera buttons of the picture
     * dialog call it directly.
     */
    public static ProfilePictureCallback profilePictureCallback;

    private Context context;
    private DialogProgress pDialog;
    private Presenter presenter;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private User user;
    /**
     * The full rewards list, taken from the application cache or from an EventBus message;
     * listedCardRewards is the filtered view of it.
     */
    private List<CardRewards> cardRewards;
    // The rewards the list shows, in its order: a tapped row's position indexes this list.
    private List<CardRewards> listedCardRewards;
    private DialogTwoButtons changeProfilePictureDialog;

    private Utils utils = null;
    private Card card;
    private MyApplication application;
    private FragmentSettings fragmentSettings;
    /**
     * Only its non-null state is used: it marks that the next String passed to onSuccess is a
     * referral code, not a verify-email response.
     */
    private Fragment pendingInvite;
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    private Boolean isTablet = false;
    /**
     * The committed picture source, shown by setUpProfilePicture; an empty value falls back to the
     * default drawable.
     */
    private String profilePicturePath = null;
    /**
     * The picked file path, held until the upload succeeds; onSuccess copies it into
     * profilePicturePath only when a User comes back.
     */
    private String picturePathFromCallback = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A resource integer equal to View.VISIBLE selects the watermark layout; any other value
        // selects the plain layout.
        if(getResources().getInteger(R.integer.VISIBILITY_WATERMARK_ON_ACCOUNT)==View.VISIBLE){
            view = inflater.inflate(R.layout.fragment_account_watermark, container, false);
        }
        else{
            view = inflater.inflate(R.layout.fragment_account, container, false);
        }
        // Binding has to happen before init, because init writes to the bound views at once.
        ButterKnife.bind(this, view);
        // The settings screen is a child fragment declared in the layout, so it is looked up
        // rather than created.
        fragmentSettings = (FragmentSettings) getChildFragmentManager().findFragmentById(R.id.fragment_settings_account);
        init();
        onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty child stack means the invite or verify-email screen has been left, so
                // the refresh, toolbar buttons and title of the account page are put back.
                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    swipeRefreshAccount.setEnabled(true);
                    // Re-reads the stored profile so the verify-email banner shows the
                    // verification state as it is stored now.
                    user = sharedPreferencesUtil.getUserProfile();
                    swipeRefreshAccount.setVisibility(View.VISIBLE);
                    fragmentCallbacks.hideBackButton();
                    fragmentCallbacks.showSettings();
                    fragmentCallbacks.showInviteButton();
                    // For one project name the title is the upper-cased my-rewards label; every
                    // other build shows EXPERIENCE.
                    backStackTitle = BuildConfig.PROJECT_NAME.equalsIgnoreCase("wanderland") ? getResources().getString(R.string.label_my_rewards).toUpperCase() : "EXPERIENCE";
                    fragmentCallbacks.changeToolbarText(backStackTitle);
                    if (!user.getEmailVerified()) {
                        linVerifyEmail.setVisibility(View.VISIBLE);
                    } else {
                        linVerifyEmail.setVisibility(View.GONE);
                    }
                } else {
                    // Entry names are the class simple names given in onSuccess, so the top name
                    // tells the invite screen from the verify-email screen.
                    String fragmentTag = getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName();
                    backStackTitle = fragmentTag.equals(FragmentInvite.class.getSimpleName()) ? "INVITE FRIENDS" : "VERIFY EMAIL";
                    // Refresh is disabled and the account content hidden while a child screen
                    // covers the container.
                    swipeRefreshAccount.setEnabled(false);
                    fragmentCallbacks.hideSettings();
                    fragmentCallbacks.changeToolbarText(backStackTitle);
                    swipeRefreshAccount.setVisibility(View.GONE);
                }
            }

        };
        // Added for this view and removed in onDestroyView, so a recreated view has one listener.
        getChildFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);

        swipeRefreshAccount.setOnRefreshListener(this); //implemented
        swipeRefreshAccount.setColorSchemeColors(
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light)
        );


        // A row tap is handled by mode: in slider mode the position goes to the host's showEvents,
        // otherwise it indexes listedCardRewards, which matches the adapter's rows.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(),
                recyclerView, new ClickListener() {
            @Override

            public void onClick(View view, int position) {
                if (BuildConfig.IS_ACCOUNT_EVENT_SLIDER) {
                    fragmentCallbacks.showEvents(position);
                } else {
                    redeemedDialog(listedCardRewards.get(position));

                }


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        Log.i("--onCreateView Fragment", "executed");

        // Reapplies the static title when the view is rebuilt while the account page is selected.
        if (MainActivity.selectedPageIndex == 1) {
            fragmentCallbacks.changeToolbarText(backStackTitle);
        }
        return view;
    }

    /**
     * Shows one redeemed reward in a title-less dialog with a transparent window, its image, its
     * name and its formatted redemption date.
     */
    public void redeemedDialog(CardRewards reward) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_redeemed_promo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        TextView tvClose = (TextView) dialog.findViewById(R.id.tv_close);
        TextView tvRedemptionDate = (TextView) dialog.findViewById(R.id.tv_redemption_date);
        TextView tvPromoDetails = (TextView) dialog.findViewById(R.id.tv_promo_details);
        ImageView imgPromo = (ImageView) dialog.findViewById(R.id.img_promo);
        ImageView imgCheckRedeemed = (ImageView) dialog.findViewById(R.id.img_check_redeemed);

        utils.getImageFromURL(imgPromo, reward.getImageURL());
        tvPromoDetails.setText(reward.getCardRewadName());
        tvRedemptionDate.setText("Redemption Date: " + utils.formatStringDate(reward.getDate()));

        // The check mark's background must be a shape drawable for this cast; it is tinted with
        // the application's default color.
        GradientDrawable drawable = (GradientDrawable) imgCheckRedeemed.getBackground();
        drawable.setColor(application.getDefaultColor());

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Runs from onCreateView and again from every onResume, so each call re-reads the profile and
     * caches and rebuilds the adapters. card is set only by EventBus messages, so the points text
     * stays as it is until one has arrived.
     */
    private void init() {
        isTablet = getResources().getBoolean(R.bool.isTablet);
        context = getActivity().getApplicationContext();
        utils = new Utils(context);
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        application = (MyApplication) getActivity().getApplication();
        // The stored profile is read first, because the picture, ID, mobile number and banner
        // below all come from it.
        user = sharedPreferencesUtil.getUserProfile();
        cardRewards = new ArrayList<>();
        linNoRedeemedRewards.setVisibility(View.GONE);
        // Without a Facebook ID the stored upload URL is used. With one, the public Graph picture
        // URL is built and the camera button is hidden, so no custom upload can be started.
        if(TextUtils.isEmpty(user.getFacebookID())){
            profilePicturePath = sharedPreferencesUtil.getProfilePictureUrl();
        }else{
            profilePicturePath = "https://graph.facebook.com/"+user.getFacebookID()+"/picture?type=large";
            imgCamera.setVisibility(View.INVISIBLE);
        }
        // Log.i rejects a null message, so this line relies on getProfilePictureUrl returning a
        // non-null string.
        Log.i("--profilePicture",profilePicturePath);
        setUpProfilePicture();


        // Tablets get a four-column grid and phones get one horizontal row.
        if (isTablet) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }

        // Slider mode shows an empty slider first; the cached experiences are loaded further down
        // once the rest of the header is set.
        if (BuildConfig.IS_ACCOUNT_EVENT_SLIDER) {
            experiences = new ArrayList<>();
            initImageSliderAdapter();
        }
        String mobilNumber = "";
        // Drops the first character and splits the rest into groups. For example "01234567890"
        // becomes "+63 1234567890", then "+63 123" + " 456 " + "7890", which gives "+63 123 456
        // 7890".
        if (!TextUtils.isEmpty(user.getMobileNumber())) {
            mobilNumber = "+63 " + user.getMobileNumber().substring(1, user.getMobileNumber().length());
            mobilNumber = mobilNumber.substring(0, 7) + " " + mobilNumber.substring(7, 10) + " " +
                    mobilNumber.substring(10, mobilNumber.length());
        }

        tvUserFullName.setText(user.getFullName());
        tvUserId.setText("ID: " + user.getProfileID());

        // A membership card with a non-empty id replaces the plain profile ID with its card number
        // and membership.
        if (application.getMembershipCard() != null &&
                !TextUtils.isEmpty(application.getMembershipCard().getId())) {
            tvUserId.setText("Card ID: " + application.getMembershipCard().getCardNumber() +
            " / "+ application.getMembershipCard().getMembership());
        }


        tvUserMobileNo.setText(mobilNumber);
        tvDateMember.setText("Since: " + utils.formatStringDatewithTime(user.getRegistrationDate()));

        // When the build uses a default email the banner stays hidden whatever the verified flag
        // says.
        if (BuildConfig.USE_DEFAULT_EMAIL) {
            linVerifyEmail.setVisibility(View.GONE);
        } else {
            if (!user.getEmailVerified()) {
                linVerifyEmail.setVisibility(View.VISIBLE);
            } else {
                linVerifyEmail.setVisibility(View.GONE);
            }

        }


        tvPoints.setTextColor(application.getDefaultColor());

        // card is null until the first Card event, so the first init leaves the points text as the
        // layout sets it; a card with an error message shows 0.
        if(card!=null){
            if(TextUtils.isEmpty(card.getErrorMessage())){
                tvPoints.setText(String.valueOf(card.getStamps()));
            }else{
                tvPoints.setText("0");
            }
        }


        // A cached rewards list replaces the empty list created above. Without one the list stays
        // empty and the empty view is shown.
        if (application.getCardRewards() != null) {
            cardRewards = application.getCardRewards();
        }

        if (cardRewards.size() > 0) {
            populateRecyclerView();
            recyclerView.setVisibility(View.VISIBLE);
            linNoRedeemedRewards.setVisibility(View.GONE);
        } else {
            // In slider mode the list is left visible even when there are no rewards.
            if (!BuildConfig.IS_ACCOUNT_EVENT_SLIDER) {
                recyclerView.setVisibility(View.GONE);
            }
            linNoRedeemedRewards.setVisibility(View.VISIBLE);

        }


        // The color is set on the button's own background drawable; setting it again as the
        // background is limited to API 16 and up, where View.setBackground exists.
        GradientDrawable drawable = (GradientDrawable) btnPurchaseAndEarn.getBackground();
        drawable.setColor(application.getDefaultColor());

        if (Build.VERSION.SDK_INT >= 16) {
            btnPurchaseAndEarn.setBackground(drawable);
        }

        // Cached experiences are copied into the fragment's own list, which the slider adapter
        // then shows.
        if (BuildConfig.IS_ACCOUNT_EVENT_SLIDER && application.getExperiences() != null) {
            experiences.clear();
            experiences.addAll(application.getExperiences());
            initImageSliderAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a refresh spinner that would otherwise still be running when the page returns.
        swipeRefreshAccount.setRefreshing(false);

    }

    /**
     * Shows the experiences list; an empty list shows the "no redeemed rewards" view above the
     * slider.
     */
    public void initImageSliderAdapter() {
        // The empty view is reset first, so a list that is no longer empty hides it again.
        linNoRedeemedRewards.setVisibility(View.GONE);
        if(experiences.size() == 0){
            linNoRedeemedRewards.setVisibility(View.VISIBLE);
        }

        // A new adapter is built on every call, so later changes to experiences show only after
        // this method runs again.
        SliderPagerAdapter adapter = new SliderPagerAdapter(getContext(), experiences, this, SliderPagerAdapter.PagerType.IMAGE_SLIDER);
        // The pager inside PagerContainer is used, not the bound viewPagerEvents field.
        ViewPager pager = pagerContainer.getViewPager();
        pager.setAdapter(adapter);
        // Keeps every page alive off screen; for an empty list ViewPager raises a limit of 0 to
        // its minimum of 1.
        pager.setOffscreenPageLimit(experiences.size());
        // Unclipped children let the pages next to the current one draw outside the pager's
        // bounds, so they show at the sides.
        pager.setClipChildren(false);

        relEvents.setVisibility(View.VISIBLE);
    }

    private void populateRecyclerView() {
        // Works only in rewards-list mode; in slider mode nothing is bound and listedCardRewards
        // stays null.
        if (!BuildConfig.IS_ACCOUNT_EVENT_SLIDER) {
       listedCardRewards = new ArrayList<>();
       for ( int i=0; i <cardRewards.size(); i++){
           // Only rewards with status 0 are listed. For example statuses [0, 1, 0] give two rows,
           // and tapped positions 0 and 1 map to the first and third rewards.
           if(cardRewards.get(i).getStatus() == 0)
               listedCardRewards.add(cardRewards.get(i));
       }

        CardRewardsAdapter adapter = new CardRewardsAdapter(context, listedCardRewards);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the member card dialog from a fresh profile read; the local user and views shadow the
     * fragment's fields of the same names.
     */
    private void showQRCode() {
        final Dialog dialog = new Dialog(getActivity());
        User user = sharedPreferencesUtil.getUserProfile();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_purchase_and_earn_2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final ImageView imgDialogClose;
        final ImageView imgMemberID;
        final TextView tvUserFullName;
        final CircleImageView imgProfilePicture;
        final TextView tvProfileID;
        final ImageView imgAppIcon;
        final TextView tvDateMember;

        imgDialogClose = (ImageView) dialog.findViewById(R.id.img_dialog_close);
        imgMemberID = (ImageView) dialog.findViewById(R.id.img_member_id);
        imgAppIcon = (ImageView) dialog.findViewById(R.id.img_app_icon);
        imgProfilePicture = (CircleImageView) dialog.findViewById(R.id.img_profile_picture);
        tvUserFullName = (TextView) dialog.findViewById(R.id.tv_user_full_name);
        tvProfileID = (TextView) dialog.findViewById(R.id.tv_profile_id);
        tvDateMember = (TextView) dialog.findViewById(R.id.tv_date_member);




        tvUserFullName.setText(user.getFullName());

        tvProfileID.setText("ID " + user.getProfileID());

        tvDateMember.setText("Member since " + utils.formatStringDatewithTime(user.getRegistrationDate()));




        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // An empty path loads the default drawable, which also serves as the placeholder and the
        // error image.
        Glide.with(this)
                .load(TextUtils.isEmpty(profilePicturePath) ? R.drawable.ic_profile_picture : profilePicturePath)
                .dontAnimate()
                .placeholder(R.drawable.ic_profile_picture)
                .dontAnimate()
                .error(R.drawable.ic_profile_picture)
                .into(imgProfilePicture);
        utils.getImageFromURL(imgAppIcon, sharedPreferencesUtil.getLogoURL());

        // The QR image is fetched from the REST base URL by user ID, so it needs network access
        // while the dialog is open.
        utils.getImageFromURL(imgMemberID, RestClient.baseUrl + "/api/qrcode/" + user.getUserID() + ".png");


        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Lets the user pick the new picture's source; each button closes the dialog before handing
     * off to the static callback.
     */
    private void showChangeProfilePicture() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_profile_picture);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        final TextView tvDialogHeader;
        final Button btnGallery;
        final Button btnCamera;
        final ImageView imgDialogClose;

        tvDialogHeader = (TextView) dialog.findViewById(R.id.tv_dialog_header);
        btnGallery = (Button) dialog.findViewById(R.id.btn_gallery);
        btnCamera = (Button) dialog.findViewById(R.id.btn_camera);
        imgDialogClose = (ImageView) dialog.findViewById(R.id.img_dialog_close);

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The header takes the application's default color, like the other tinted views.
        tvDialogHeader.setBackgroundColor(application.getDefaultColor());


        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                profilePictureCallback.fromGallery();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                profilePictureCallback.fromCamera();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    @OnClick({R.id.img_camera,
            R.id.btn_purchase_and_earn,
            R.id.btn_verify_email})
    public void onClick(View view) {
        // Verify email sends the request through the presenter. When it reports a String and no
        // invite is pending, onSuccess shows the verify-email screen.
        switch (view.getId()) {
            case R.id.img_camera:
                showChangeProfilePicture();
                break;
            case R.id.btn_purchase_and_earn:
                showQRCode();
                break;
            case R.id.btn_verify_email:
                presenter.verifyEmail(getContext(), user.getUserID(), "verify_email");
                break;

        }
    }

    @Override
    public void setProfilePicture(String path) {
        Log.i("--setProfilePicture", "path: " + path);
        picturePathFromCallback = path;
        presenter.uploadCustomerPhoto(getContext(), user.getUserID(), utils.imageToBase64(path), user);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAttach(Context context) {
        // The host must be MainActivity; any other activity fails this cast with a
        // ClassCastException.
        super.onAttach(context);
        fragmentCallbacks = (MainActivity) context;
        accountCallback = (MainActivity) context;

    }

    @Override
    public void showProgress() {
        // Each call makes a new dialog, and hideProgress closes only the latest one.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    private void setUpProfilePicture() {
        // Both the screen header and showQRCode load the picture this way: resource fallback, no
        // animation, and the default image while loading and on error.
        Glide.with(this)
                .load(TextUtils.isEmpty(profilePicturePath) ? R.drawable.ic_profile_picture : profilePicturePath)
                .dontAnimate()
                .placeholder(R.drawable.ic_profile_picture)
                .dontAnimate()
                .error(R.drawable.ic_profile_picture)
                .into(imgProfilePicture);

    }

    /**
     * A User result means the photo upload succeeded. A String result is either a referral code or
     * the verify-email response, told apart by whether showInvite set pendingInvite.
     */
    @Override
    public void onSuccess(Object object) {
        // A User result finishes the upload: the picked path is stored and shown.
        if (object instanceof User) {
            profilePicturePath = picturePathFromCallback;
            sharedPreferencesUtil.saveProfilePictureURL(picturePathFromCallback);
            setUpProfilePicture();
        } else if (object instanceof String) {

            final FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fm.beginTransaction();
            // pendingInvite set by showInvite means the String is a referral code, which is passed
            // to a new FragmentInvite.
            if (pendingInvite != null) {
                ft.replace(R.id.rel_fragment_container, FragmentInvite.newInstance((String) object));
                // The back-stack name is the class simple name, which the listener in onCreateView
                // compares to pick the title.
                ft.addToBackStack(FragmentInvite.class.getSimpleName());
                // The marker is cleared so the next String result is treated as a verify-email
                // response again.
                pendingInvite = null;
                fragmentCallbacks.hideInviteButton();
            } else {
                ft.replace(R.id.rel_fragment_container, new FragmentVerifyEmail());
                ft.addToBackStack(FragmentVerifyEmail.class.getSimpleName());
                fragmentCallbacks.hideInviteButton();
            }
            ft.commit();
            // The back button is shown after the commit; the listener then hides settings and the
            // account content.
            fragmentCallbacks.showBackButton();
        }


    }


    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
    }

    @Override
    public void updateView() {

    }

    /**
     * Runs on the main thread. Card, CardRewards and MembershipCard are handled as exclusive
     * cases, experiences are checked separately, and every event ends by refreshing the profile
     * header and stopping the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("--onMessageEvent", "Account");
        if (event.message instanceof Card){
            card = (Card) event.message;
            if(TextUtils.isEmpty(card.getErrorMessage())){
                tvPoints.setText(String.valueOf(card.getStamps()));
            }else{
                tvPoints.setText("0");
            }
        }else if (event.list_class == CardRewards.class) {
            cardRewards = (List<CardRewards>) event.message;
            application.setCardRewards(cardRewards);
            if (cardRewards.size() > 0) {
                populateRecyclerView();
                recyclerView.setVisibility(View.VISIBLE);
                linNoRedeemedRewards.setVisibility(View.GONE);
            } else {
                // In slider mode an empty rewards list leaves the visibility unchanged.
                if (!BuildConfig.IS_ACCOUNT_EVENT_SLIDER) {
                    recyclerView.setVisibility(View.GONE);
                    linNoRedeemedRewards.setVisibility(View.VISIBLE);
                }
            }
        }else if(event.message instanceof  MembershipCard){

            MembershipCard membershipCard = (MembershipCard) event.message;
            // A card with an empty number leaves the ID text unchanged.
            if(!TextUtils.isEmpty(membershipCard.getCardNumber())){
                tvUserId.setText("Card ID: " + membershipCard.getCardNumber()+
                     " / "+ membershipCard.getMembership());
            }
        }


        //experience
        if(BuildConfig.IS_ACCOUNT_EVENT_SLIDER && event.message instanceof List && event.list_class == Experience.class) {

            List<Object> messageList = (List<Object>) event.message;
            if(messageList!=null){
                if(messageList.size()>0){
                    // A non-empty list is used only if its first element is an Experience. An
                    // empty list clears the slider and caches a new empty list.
                    if (messageList.get(0) instanceof Experience) {
                        experiences.clear();
                        experiences.addAll((List<Experience>) event.message);
                        application.setExperiences(experiences);
                        initImageSliderAdapter();
                    }
                }else{
                    experiences.clear();
                    application.setExperiences(new ArrayList<Experience>());
                    initImageSliderAdapter();
                }
            }


        }


        updateProfileDetails();
        swipeRefreshAccount.setRefreshing(false);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to the started state, so events sent while stopped are not received
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // The spinner keeps running until an EventBus event, updateProfileDetails or onPause
        // clears it.
        swipeRefreshAccount.setRefreshing(true);
        accountCallback.onAccountRefresh();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here pairs with adding it in onCreateView, so a rebuilt view gets
        // one listener.
        getChildFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // presenter is created in init, so it is null if the view was never created; the null
            // check covers that case.
            presenter.onDestroy();

        }

        super.onDestroy();
    }

    @Override
    public void showInvite() {
        // This instance is only a marker for onSuccess; the screen shown there is a new
        // FragmentInvite built with the referral code.
        pendingInvite = new FragmentInvite();

        presenter.getReferralCode(getContext(), user.getUserID());


    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs the whole set-up so that any cached or stored data changed while paused is
        // shown.
        init();
    }

    @Override
    public void onClick(int position) {
        // A slider page tap passes its position to the host.
        fragmentCallbacks.showExperience(position);
    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        // Settings is shown by making its frame visible, not through the child back stack, so the
        // back-stack listener does not react to it.
        frameLayoutSettingsAccount.setVisibility(View.VISIBLE);
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        fragmentCallbacks.showBackButton();
        fragmentCallbacks.hideSettings();
        fragmentCallbacks.hideInviteButton();
    }

    @Override
    public void onRefreshedError() {

    }

    public FragmentSettings getFragmentSettings() {
        // Exposes the embedded settings fragment and, below, its frame, so the host can work with
        // the settings screen.
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsAccount() {
        return frameLayoutSettingsAccount;
    }
    /**
     * Refreshes only the picture, name and mobile number from the stored profile; the ID line,
     * banner and points are left as they are.
     */
    public void updateProfileDetails(){
        user = sharedPreferencesUtil.getUserProfile();
        if(TextUtils.isEmpty(user.getFacebookID())){
            profilePicturePath = sharedPreferencesUtil.getProfilePictureUrl();
        }else{
            profilePicturePath = "https://graph.facebook.com/"+user.getFacebookID()+"/picture?type=large";
            // The camera button is hidden again for Facebook users and is never made visible here.
            imgCamera.setVisibility(View.INVISIBLE);
        }
        setUpProfilePicture();
        swipeRefreshAccount.setRefreshing(false);
        tvUserFullName.setText(user.getFullName());
        String mobilNumber = "";
        if (!TextUtils.isEmpty(user.getMobileNumber())) {
            mobilNumber = "+63 " + user.getMobileNumber().substring(1, user.getMobileNumber().length());
            mobilNumber = mobilNumber.substring(0, 7) + " " + mobilNumber.substring(7, 10) + " " +
                    mobilNumber.substring(10, mobilNumber.length());
        }
        tvUserMobileNo.setText(mobilNumber);
    }
}
