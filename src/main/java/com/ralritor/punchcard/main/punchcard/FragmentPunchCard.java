/*
 * Shows a loyalty punch card as a three-column grid of stamp slots, with each promo reward placed
 * at its stamp count, plus a panel for the next or unclaimed rewards and dialogs to claim a reward
 * or view one already claimed. Card data comes from the application object in onCreateView and
 * onResume, and from EventBus MessageEvents after a refresh; every path ends in initViews, which
 * rebuilds visibility from the card field. The adapter holds the dummy_rewards, branches and
 * activities lists, which are changed in place and then notified rather than replaced. Claiming or
 * scanning pushes FragmentScanQRCode onto the child fragment manager, and a back-stack listener
 * restores the toolbar and pull-to-refresh when it is popped. onSuccess stores a redeemed reward
 * and asks the host to refresh, and the Card event that follows shows the success dialog.
 */
package com.ralritor.punchcard.main.punchcard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mukesh.MarkdownView;
import com.ralritor.punchcard.BuildConfig;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.interfaces.PunchCardCallback;
import com.ralritor.punchcard.interfaces.PunchCardClick;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.scanqr.FragmentScanQRCode;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomButton;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for both reward adapters, the result callback for the presenter, and
 * a FragmentLifecycle that forwards pause calls to the scanner while it is open.
 */
public class FragmentPunchCard extends Fragment implements Callback, PunchCardClick, ActivityCallback, FragmentLifecycle {

    @BindView(R.id.rv_punch_cards)
    RecyclerView rvPunchCards;
    @BindView(R.id.tv_no_promo)
    CustomTextView tvNoPromo;
    @BindView(R.id.tv_promo_name)
    CustomTextView tvPromoName;
    @BindView(R.id.tv_promo_validity)
    CustomTextView tvPromoValidity;
    @BindView(R.id.tv_activity_stamps)
    CustomTextView tvActivityStamps;
    @BindView(R.id.btn_scan_qr)
    CustomButton btnScanQr;
    @BindView(R.id.container_body)
    LinearLayout containerBody;

    @BindView(R.id.swipe_refresh_punch_card)
    SwipeRefreshLayout swipeRefreshPunchCard;

    @BindView(R.id.img_reward)
    ImageView imgReward;

    @BindView(R.id.tv_reward_away)
    CustomTextView tvRewardAway;

    @BindView(R.id.tv_reward_details)
    CustomTextView tvRewardDetails;

    @BindView(R.id.rel_next_promo)
    RelativeLayout relNextPromo;

    @BindView(R.id.rv_unclaimed_rewards)
    RecyclerView rvUnclaimedRewards;

    /**
     * Copy of the card's stamp count; createDummyItems compares it with each slot number, so it
     * must be set before that method runs.
     */
    private int stamps;

    /**
     * The list handed to AdapterPunchCard at construction; it is cleared and refilled in place so
     * the adapter sees new slots without being rebuilt.
     */
    private List<Card.Reward> dummy_rewards;
    /**
     * Rebuilt on each createDummyItems call and returned from it.
     */
    private List<Card.Reward> rewards;

    private Presenter presenter;

    private SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Static, so it is shared by every instance: set true by the claim button just before the
     * scanner opens, and read and cleared by the back-stack listener.
     */
    public static Boolean showRedeemDialog = false;
    private Dialog redeemDialog;
    private Dialog redeemedDialog;
    private Utils utils;
    private List<Branches> branches;

    private ArrayList<Card.Activities> activities;

    /**
     * Static; written by initViews and by the back-stack listener with the title that belongs to
     * the current state.
     */
    public static String backStackTitle;

    private DialogProgress pDialog;
    private MyApplication application;
    private Card card;
    /**
     * Set by onSuccess after a redemption and cleared once the next Card event has shown the
     * success dialog for it.
     */
    private Card.Reward redeemedReward = null;

    private FragmentCallbacks fragmentCallbacks;
    private PunchCardCallback punchCardCallback;

    /**
     * Holds the scanner fragment while it is on the child back stack, and is set to null when the
     * stack empties, so onPauseFragment only forwards while the scanner is open.
     */
    private FragmentLifecycle fragmentLifecycle;
    private AdapterPunchCard adapter;
    /**
     * True when the promo lists no rewards; initViews then hides the next-reward panel.
     */
    private Boolean noRewards = false;

    private Boolean isEventPunchCard = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_punch_card, container, false);

        // Binding must happen before any @BindView field is touched, including by init, which
        // calls initViews.
        ButterKnife.bind(this, view);

        application = (MyApplication) getActivity().getApplication();

        isEventPunchCard = application.getIsEventPunchCard();

        // The pull distance, in pixels, that the user must drag before a refresh starts.
        swipeRefreshPunchCard.setDistanceToTriggerSync(200);
        swipeRefreshPunchCard.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onMessageEvent or initViews turns it off; the host
                // activity performs the reload.
                swipeRefreshPunchCard.setRefreshing(true);
                punchCardCallback.onPunchCardRefresh();

            }
        });

        swipeRefreshPunchCard.setColorSchemeColors(
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));


        // init creates the lists that the adapter below is built with, so it must run first.
        init();

        adapter = new AdapterPunchCard(getActivity(), dummy_rewards, this, branches, activities);
        // Three slots per row in the stamp grid.
        rvPunchCards.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvPunchCards.setAdapter(adapter);

        // Draws from the card cached in the application, so the screen is filled before any event
        // arrives.
        if (application.getCard() != null) {
            card = application.getCard();

            if (card != null && card.getActivities() != null && card.getActivities().size() > 0) {
                activities.addAll(card.getActivities());
            }

            if (application.getBranchList() != null && application.getBranchList().size() > 0) {
                branches.addAll(application.getBranchList());
            }

            initViews();
        }

        // Runs on every change to the child back stack; a count of zero means the scanner has just
        // been popped.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                    fragmentLifecycle = null;

                    swipeRefreshPunchCard.setEnabled(true);
                    fragmentCallbacks.hideBackButton();

                    // The title is the punch card label when there is no card or the card carries
                    // an error, and otherwise the promo name in upper case.
                    String title = getResources().getString(R.string.label_punch_card);
                    if (card != null && !TextUtils.isEmpty(card.getErrorMessage())) {
                        backStackTitle = title;
                    } else if (card != null) {
                        backStackTitle = card.getPromo().getName().toUpperCase();
                    }

                    if (card == null) {
                        backStackTitle = title;
                    }

                    if (card == null) {
                        fragmentCallbacks.changeToolbarText(title);
                    } else {
                        if (MainActivity.selectedPageIndex == 2) {
                            // The flag is static and set by the claim button just before the
                            // scanner opens. Leaving the scanner while on this page reopens that
                            // same dialog once.
                            if (showRedeemDialog) {
                                redeemDialog.show();
                                showRedeemDialog = false;
                            }
                        }
                    }
                } else {
                    //this is when fragment scan qr is in
                    swipeRefreshPunchCard.setEnabled(false);
                    // While the scanner is open, refresh is disabled so a pull gesture does not
                    // reload the card underneath it, and the saved app title is kept as the
                    // back-stack title.
                    backStackTitle = sharedPreferencesUtil.getAppTitle();
                    fragmentCallbacks.changeToolbarText("SCAN QR CODE");
                }
            }
        });

        // The build flag chooses between the validity date and the activity stamps line; initViews
        // repeats the same choice.
        if (BuildConfig.SHOW_DATE_VALIDITY) {
            tvPromoValidity.setVisibility(View.VISIBLE);
            tvActivityStamps.setVisibility(View.GONE);
        } else {
            tvActivityStamps.setVisibility(View.VISIBLE);
            tvPromoValidity.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Shows a reward that has already been claimed, with its redemption date, the details rendered
     * as markdown, and no claim button.
     */
    public void redeemedDialog(Card.Reward reward) {
        redeemedDialog = new Dialog(getActivity());
        redeemedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        redeemedDialog.setContentView(R.layout.dialog_redeemed_promo);
        redeemedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String redemptionDate = "";

        // The date is taken from the first claim record whose reward id matches, provided the id
        // is also one of the promo's rewards; if nothing matches, it stays empty.
        for (Card.Reward promoReward : this.card.getPromo().getRewards()) {
            for (Card.Rewards rewards : this.card.getRewards()) {
                if (promoReward.getId().equalsIgnoreCase(reward.getId()) && promoReward.getId().equalsIgnoreCase(rewards.getRewardId())) {
                    redemptionDate = rewards.getDate();
                    break;
                }
            }
        }

        // This layout replaces the one set above, so the views looked up below come from
        // dialog_redeem_promo_enlarge.
        redeemedDialog.setContentView(R.layout.dialog_redeem_promo_enlarge);

        MarkdownView tvDetails = (MarkdownView) redeemedDialog.findViewById(R.id.tv_details);
        TextView tvTitle = (TextView) redeemedDialog.findViewById(R.id.tv_title);
        TextView tvSuccess = (TextView) redeemedDialog.findViewById(R.id.tv_success);
        ImageView imgPromo = (ImageView) redeemedDialog.findViewById(R.id.img_promo);
        Button btnClaimReward = (Button) redeemedDialog.findViewById(R.id.btn_claim_reward);
        ImageView imgDialogClose = (ImageView) redeemedDialog.findViewById(R.id.img_dialog_close);
        TextView tvRedeemMessage = (TextView) redeemedDialog.findViewById(R.id.tv_redeem_message);

        tvDetails.setMarkDownText(utils.fixMarkDownFormat(reward.getDetails()));
        utils.getImageFromURL(imgPromo, reward.getImageUrl());
        tvTitle.setText(reward.getName());

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemedDialog.dismiss();
            }
        });

        // The claim button is hidden, and the success line carries the formatted redemption date
        // instead.
        btnClaimReward.setVisibility(View.GONE);
        tvSuccess.setVisibility(View.VISIBLE);

        tvRedeemMessage.setVisibility(View.VISIBLE);
        tvRedeemMessage.setTextColor(application.getDefaultColor());
        tvSuccess.setText("Redemption Date: " + utils.formatStringDate(redemptionDate));
        redeemedDialog.show();
    }

    /**
     * Builds the claim dialog for an unclaimed reward; its button opens the scanner with checker
     * reference 1 and the reward id.
     */
    public void redeemDialog(final Card.Reward reward) {
        // The static flag is reset so that only a claim started from this new dialog can make the
        // listener reopen it.
        showRedeemDialog = false;
        redeemDialog = new Dialog(getActivity());

        redeemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        redeemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        redeemDialog.setContentView(R.layout.dialog_redeem_promo_enlarge);

        MarkdownView tvDetails = (MarkdownView) redeemDialog.findViewById(R.id.tv_details);
        TextView tvTitle = (TextView) redeemDialog.findViewById(R.id.tv_title);
        ImageView imgPromo = (ImageView) redeemDialog.findViewById(R.id.img_promo);
        Button btnClaimReward = (Button) redeemDialog.findViewById(R.id.btn_claim_reward);
        ImageView imgDialogClose = (ImageView) redeemDialog.findViewById(R.id.img_dialog_close);

        tvDetails.setMarkDownText(utils.fixMarkDownFormat(reward.getDetails()));
        utils.getImageFromURL(imgPromo, reward.getImageUrl());
        tvTitle.setText(reward.getName());

        btnClaimReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                redeemDialog.dismiss();
                // Set before the scanner opens, so backing out of the scanner on page 2 reopens
                // this dialog once.
                showRedeemDialog = true;
                FragmentPunchCard.this.onQRMenuClick(1, reward.getId());
            }
        });

        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemDialog.dismiss();
            }
        });

        // When the card has fewer stamps than the reward needs, the button is disabled and painted
        // grey; this casts its background to GradientDrawable, so the layout must use a shape
        // drawable there.
        if (card.getStamps() < reward.getStamps()) {
            btnClaimReward.setEnabled(false);
            GradientDrawable drawable = (GradientDrawable) btnClaimReward.getBackground();
            drawable.setStroke(2, android.graphics.Color.parseColor("#cccccc"));
            drawable.setColor(android.graphics.Color.parseColor("#cccccc"));
        }

        String[] branches = reward.getBranches();

        for (String s : branches) {
        }

        redeemDialog.show();
    }


    /**
     * Rereads the cached card each time the fragment resumes, which also picks up any changes made
     * while EventBus was unregistered.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (application.getCard() != null) {
            card = application.getCard();

            if (card != null && card.getActivities() != null && card.getActivities().size() > 0) {
                activities.clear();
                // The notify runs between clear and addAll; the refilled items are shown by the
                // later notify calls inside initViews, which only run when the card has no error.
                adapter.notifyDataSetChanged();
                activities.addAll(card.getActivities());
            }

            if (application.getBranchList() != null && application.getBranchList().size() > 0) {
                branches.clear();
                adapter.notifyDataSetChanged();
                branches.addAll(application.getBranchList());
            }

            initViews();
        }
    }

    /**
     * Creates the helpers and the empty shared lists, then draws from whatever card is set at that
     * point.
     */
    private void init() {
        rewards = new ArrayList<>();

        utils = new Utils(getContext());
        presenter = new PresenterImpl(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(getContext());

        branches = new ArrayList<>();
        dummy_rewards = new ArrayList<>();
        activities = new ArrayList<>();
        initViews();

        // The default color is stored as a string and parsed here; Color.parseColor throws on text
        // it cannot read.
        tvActivityStamps.setTextColor(Color.parseColor(sharedPreferencesUtil.getDefaultColor()));

    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any event closes an open claim dialog so it is not left over data that has just been
        // refreshed.
        if (redeemDialog != null && redeemDialog.isShowing()) {
            redeemDialog.dismiss();
        }

        if (event.message instanceof Card) {
            rvPunchCards.setVisibility(View.VISIBLE);
            containerBody.setVisibility(View.VISIBLE);
            // Shown here and hidden again below when the card carries no error.
            tvNoPromo.setVisibility(View.VISIBLE);

            card = new Card();
            card = (Card) event.message;
            // A static field of the adapter, read by it as the card's current stamp count.
            AdapterPunchCard.stamps = card.getStamps();

            if (card.getActivities() != null) {
                if (card.getActivities().size() > 0) {
                    activities.clear();
                    activities.addAll(card.getActivities());
                    adapter.notifyDataSetChanged();
                } else {
                    activities.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                activities.clear();
                adapter.notifyDataSetChanged();
            }

            // An empty error message means the card holds a valid promo.
            if (TextUtils.isEmpty(card.getErrorMessage())) {
                tvNoPromo.setVisibility(View.GONE);
                stamps = card.getStamps();

                noRewards = false;
                if (card.getPromo().getRewards().size() == 0) {
                    noRewards = true;
                }

                dummy_rewards.clear();
                // Filled before initViews, which clears and fills it again from the same card.
                dummy_rewards.addAll(createDummyItems());

                initViews();

                // For example, a reward named "Free Coffee" at 5 stamps gives "Free Coffee\nYou
                // just redeemed 5 stamp(s) an awesome reward!", with characters 0 to 11 in bold;
                // the dialog cannot be cancelled and is shown only once, because the field is
                // cleared after it.
                if (redeemedReward != null) {
                    String message = redeemedReward.getName() + "\nYou just redeemed "
                            + redeemedReward.getStamps() + " stamp(s) an awesome reward!";

                    SpannableStringBuilder styledMessage = new SpannableStringBuilder(message);
                    styledMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, redeemedReward.getName().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    DialogOneButton dialogSuccessRedemption = new DialogOneButton(getContext(), styledMessage);
                    dialogSuccessRedemption.setCancelable(false);
                    dialogSuccessRedemption.show();
                    redeemedReward = null;
                }

            } else {
                relNextPromo.setVisibility(View.GONE);
                containerBody.setVisibility(View.GONE);
                tvNoPromo.setVisibility(View.VISIBLE);
                setButtonScanQR(false);
                tvNoPromo.setText(card.getErrorMessage());

                // The toolbar is only changed when this fragment's page is the selected one.
                if (MainActivity.selectedPageIndex == 2) {
                    fragmentCallbacks.changeToolbarText(getResources().getString(R.string.label_punch_card));
                }

            }

        } else if (event.message instanceof List) {
            // A List payload, such as the card rewards list that onSuccess posts, only redraws
            // from the current card.
            initViews();
        } else if (event == null) {
            initViews();
        }

        // Every event ends the pull-to-refresh spinner.
        swipeRefreshPunchCard.setRefreshing(false);

        // The branches are reloaded from the application, and the final notify covers both
        // branches and activities.
        if (application.getBranchList() != null && application.getBranchList().size() > 0) {
            branches.clear();
            branches.addAll(application.getBranchList());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the panels to hidden and then shows them again for one of three states: a valid card,
     * a card that carries an error message, or no card.
     */
    private void initViews() {
        rvUnclaimedRewards.setVisibility(View.GONE);

        swipeRefreshPunchCard.setRefreshing(false);

        relNextPromo.setVisibility(View.GONE);
        rvPunchCards.setVisibility(View.GONE);
        tvPromoName.setVisibility(View.GONE);
        tvActivityStamps.setVisibility(View.GONE);

        // The scan button starts out enabled, and is disabled below for an error, for a missing
        // card, or for a card with every stamp filled.
        setButtonScanQR(true);

        if (card != null) {
            if (TextUtils.isEmpty(card.getErrorMessage())) {
                // A cached card is drawn without an event, so the body, the stamp count and the
                // rewards flag are set from it here as well.
                containerBody.setVisibility(View.VISIBLE);
                tvNoPromo.setVisibility(View.GONE);
                stamps = card.getStamps();
                noRewards = card.getPromo().getRewards().size() == 0;
                rvPunchCards.setVisibility(View.VISIBLE);
                tvPromoName.setText(card.getPromo().getName());
                String validUntil = getString(R.string.label_valid_until);
                tvPromoValidity.setText(validUntil + " " + utils.formatStringDate(card.getPromo().getDuration().getEnd()));
                backStackTitle = card.getPromo().getName();

                // The toolbar title is only pushed when this fragment's page (2) is the selected
                // one: the plain name, then the upper-case name, which is also saved as the app
                // title.
                if (MainActivity.selectedPageIndex == 2) {
                    fragmentCallbacks.changeToolbarText(backStackTitle);
                }

                if (BuildConfig.SHOW_DATE_VALIDITY) {
                    tvPromoValidity.setVisibility(View.VISIBLE);
                    tvActivityStamps.setVisibility(View.GONE);
                } else {
                    tvActivityStamps.setVisibility(View.VISIBLE);
                    tvPromoValidity.setVisibility(View.GONE);
                }

                if (MainActivity.selectedPageIndex == 2) {
                    sharedPreferencesUtil.setAppTitle(card.getPromo().getName().toUpperCase());
                    fragmentCallbacks.changeToolbarText(card.getPromo().getName().toUpperCase());
                }

                relNextPromo.setVisibility(View.VISIBLE);

                if (noRewards) {
                    relNextPromo.setVisibility(View.GONE);
                }

                // The slot list is rebuilt on every redraw, so reward flags such as redeemed
                // always reflect the latest claim records.
                dummy_rewards.clear();
                adapter.notifyDataSetChanged();
                dummy_rewards.addAll(createDummyItems());

                adapter.notifyDataSetChanged();

                // Sorts the promo's reward list in place by stamps, in ascending order; the loop
                // below relies on this to stop at the first reward beyond the card's stamps.
                Collections.sort(card.getPromo().getRewards(), new Comparator<Card.Reward>() {
                    @Override
                    public int compare(Card.Reward reward1, Card.Reward reward2) {
                        return reward1.getStamps().compareTo(reward2.getStamps());
                    }
                });

                Boolean hasRewardsToRedeem = false;
                Card.Reward reward = null;
                // For example, with rewards at 3, 5 and 10 stamps and a card at 4, reward 3 is
                // checked for a redemption record, then 5 becomes the next reward and the loop
                // stops. Once a reachable reward is found unclaimed, the flag stays set.
                for (int i = 0; i < card.getPromo().getRewards().size(); i++) {
                    // The stamp counts are unboxed here, so a reward without a stamp count would
                    // throw.
                    int rewardsStamps = card.getPromo().getRewards().get(i).getStamps();
                    int cardStamps = card.getStamps();
                    if (rewardsStamps <= cardStamps && !hasRewardsToRedeem) {
                        hasRewardsToRedeem = true;

                        //check if card has reward
                        for (Card.Rewards rewards : card.getRewards()) {
                            if (rewards.getRewardId().equals(card.getPromo().getRewards().get(i).getId())) {
                                hasRewardsToRedeem = false;
                            }
                        }
                    }

                    if (rewardsStamps > cardStamps) {
                        //get the next reward
                        int stampsLeft = card.getPromo().getRewards().get(i).getStamps() - card.getStamps();
                        reward = card.getPromo().getRewards().get(i);
                        break;
                    }
                }

                if ("accelerate".equals("wanderland")) {
                    if (reward != null && reward.getStamps() == 6) {

                    }

                    //remove 6th card
                    if (card.getPromo() != null && card.getPromo().getRewards() != null
                            && card.getPromo().getRewards().size() == 6) {
                        card.getPromo().getRewards().remove(5);
                    }
                }

                // A card that has filled every stamp of the promo, for example 10 of 10, is
                // treated as having rewards to redeem, and scanning is turned off.
                if (stamps == card.getPromo().getStamps()) {
                    hasRewardsToRedeem = true;
                    setButtonScanQR(false);
                }

                if (hasRewardsToRedeem) {
                    relNextPromo.setVisibility(View.VISIBLE);
                    imgReward.setVisibility(View.GONE);
                    tvRewardDetails.setVisibility(View.GONE);

                    // When the number of claim records equals the number of promo rewards, every
                    // reward has been claimed, so the completion message is set instead of a list.
                    if (card.getRewards().size() == card.getPromo().getRewards().size()) {
                        //completion of all stamps

                        tvRewardAway.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvRewardAway.setGravity(Gravity.CENTER);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRewardAway.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        tvRewardAway.setLayoutParams(layoutParams);

                        tvRewardAway.setText(getResources().getString(R.string.label_completing_all_stamps));
                        relNextPromo.setVisibility(View.GONE);

                    } else {

                        // Otherwise the panel lists each reward that is reached but unclaimed in a
                        // horizontal list.
                        tvRewardAway.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                        tvRewardAway.setText("Congratulations! Please redeem the following reward(s)");

                        List<Card.Reward> unClaimedRewards = new ArrayList<>();
                        Boolean addReward = false;
                        List<Card.Reward> promoRewards = card.getPromo().getRewards();

                        Collections.sort(promoRewards, new Comparator<Card.Reward>() {
                            @Override
                            public int compare(Card.Reward reward1, Card.Reward reward2) {
                                return reward1.getStamps().compareTo(reward2.getStamps());
                            }
                        });


                        // For example, with rewards at 3, 5 and 10 stamps, a card at 6 and a claim
                        // record for the 3-stamp reward, only the 5-stamp reward is added.
                        for (Card.Reward promoReward : promoRewards) {
                            addReward = true;

                            if ("accelerate".equals("wanderland") && promoReward.getStamps() == 6) {
                                addReward = false;
                            }

                            for (Card.Rewards claimedReward : card.getRewards()) {
                                if (promoReward.getId().equals(claimedReward.getRewardId())) {
                                    addReward = false;
                                    break;
                                }
                            }

                            if (addReward) {
                                if (promoReward.getStamps() <= card.getStamps()) {
                                    unClaimedRewards.add(promoReward);
                                }
                            }
                        }

                        rvUnclaimedRewards.setVisibility(View.VISIBLE);
                        rvUnclaimedRewards.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        // Passing this fragment as the listener routes a tap on an unclaimed
                        // reward to onItemClick.
                        rvUnclaimedRewards.setAdapter(new UnClaimedRewardsAdapter(getContext(), unClaimedRewards, this));

                    }

                } else {
                    relNextPromo.setVisibility(View.GONE);
                }

            } else {
                // A card with an error shows its message in place of the body and disables
                // scanning.
                relNextPromo.setVisibility(View.GONE);
                containerBody.setVisibility(View.GONE);
                tvNoPromo.setVisibility(View.VISIBLE);
                setButtonScanQR(false);
                tvNoPromo.setText(card.getErrorMessage());
            }
        } else {
            // With no card, the no-ongoing-promo message is shown and scanning is disabled.
            relNextPromo.setVisibility(View.GONE);
            containerBody.setVisibility(View.GONE);
            tvNoPromo.setVisibility(View.VISIBLE);
            setButtonScanQR(false);
            tvNoPromo.setText(getResources().getString(R.string.message_no_on_going_promo));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped do not reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Returns one entry per stamp slot, from 1 to the promo's stamp total; a slot holds the promo
     * reward set at that count, or an empty placeholder.
     */
    public List<Card.Reward> createDummyItems() {
        rewards = new ArrayList<>();

        // A card with an error, or a promo with zero stamps, gives an empty list.
        if (TextUtils.isEmpty(card.getErrorMessage())) {
            List<Card.Reward> promoRewards = card.getPromo().getRewards();

            for (int i = 1; i <= card.getPromo().getStamps(); i++) {
                Card.Reward placeholder = new Card().new Reward();
                // The flag is true when slot i lies beyond the card's stamps; with 4 stamps on a
                // 10-stamp promo, slots 1 to 4 get false and slots 5 to 10 get true.
                placeholder.setReached(stamps < i);
                rewards.add(placeholder);

                for (Card.Reward reward : promoRewards) {
                    if (reward.getStamps() == i) {
                        // Each pass adds exactly one entry, so the entry for slot i sits at index
                        // i - 1; with two rewards at the same count, the later one replaces the
                        // earlier.
                        rewards.remove(i - 1); // replace the placeholder with the actual reward
                        // The promo's own reward objects are reused on every rebuild, so redeemed
                        // is reset before the claim records are checked again.
                        reward.setRedeemed(false);
                        reward.setReached(stamps < i);
                        rewards.add(reward);

                        //check if reward is redeemed
                        for (Card.Rewards claimedReward : card.getRewards()) {
                            if (claimedReward.getRewardId().equals(rewards.get(rewards.indexOf(reward)).getId())) {
                                rewards.get(rewards.indexOf(reward)).setRedeemed(true);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return rewards;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casts the host to MainActivity, so attaching this fragment to any other activity throws
        // ClassCastException.
        punchCardCallback = (MainActivity) context;
        fragmentCallbacks = (MainActivity) context;
    }

    /**
     * Receives taps from both adapters, and the object must be a Card.Reward; a reward with a
     * claim record opens the redeemed dialog, any other opens the claim dialog, and neither opens
     * while its dialog is already showing.
     */
    @Override
    public void onItemClick(Object object) {
        Card.Reward reward = (Card.Reward) object;
        Boolean redeemed = false;
        for (Card.Rewards rewards : card.getRewards()) {
            if (rewards.getRewardId().equals(reward.getId())) {
                redeemed = true;
                break;
            }
        }

        if (!redeemed) {
            if (redeemDialog != null) {
                if (!redeemDialog.isShowing()) {
                    redeemDialog(reward);
                }
            } else {
                redeemDialog(reward);
            }
        } else {
            if (redeemedDialog != null) {
                if (!redeemedDialog.isShowing()) {
                    redeemedDialog(reward);
                }
            } else {
                redeemedDialog(reward);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeRefreshPunchCard.setRefreshing(false);
        // Closing the scanner when the fragment pauses makes the back-stack listener restore the
        // toolbar and refresh state; popBackStack runs asynchronously.
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void showProgress() {
        // Builds a new dialog on each call, and hideProgress dismisses the one built most
        // recently.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        // Relies on showProgress having run first, because pDialog is still null until then.
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {

        if (object instanceof Card.Reward) {
            // The reward is kept so the Card event produced by the refresh shows the success
            // dialog for it.
            redeemedReward = (Card.Reward) object;
            punchCardCallback.onPunchCardRefresh();

        } else if (object instanceof Object[]) {

            Object[] results = (Object[]) object;

            if (results[1] != null) {
                List<CardRewards> cardRewards = (List<CardRewards>) results[1];
                // An empty list is stored in the application as null.
                if (cardRewards.size() == 0) {
                    application.setCardRewards(null);
                } else {
                    application.setCardRewards(cardRewards);
                }

                // This fragment is subscribed too, so the post also reaches its own onMessageEvent
                // through the List branch.
                EventBus.getDefault().post(new MessageEvent(cardRewards));
            }

            // A reward with no rewards list closes the claim dialog and refreshes without a
            // success message, while a reward with a list is kept for the success dialog.
            if (results[0] != null && results[1] == null) {
                if (redeemDialog != null && redeemDialog.isShowing()) {
                    redeemDialog.dismiss();
                }

                punchCardCallback.onPunchCardRefresh();
            } else if (results[0] != null) {

                redeemedReward = (Card.Reward) results[0];
                punchCardCallback.onPunchCardRefresh();
            }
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
        // The presenter is only created in init, hence the null check.
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Replaces the child container with the scanner and names the back-stack entry after the
     * scanner class; checker reference 1 with a reward id comes from a claim, while 0 with an
     * empty id comes from the scan button.
     */
    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment fragment = FragmentScanQRCode.newInstance(checkerReference, rewardId);
        fm.beginTransaction();

        ft.replace(R.id.rel_fragment_container, fragment);
        ft.addToBackStack(FragmentScanQRCode.class.getSimpleName());
        ft.commit();
        fragmentCallbacks.showBackButton();
        // Kept so onPauseFragment can forward to the scanner until the back stack empties.
        fragmentLifecycle = (FragmentLifecycle) fragment;
    }

    @Override
    public void onSettingsClick() {

    }

    /**
     * Clears the card both here and in the application, so onResume and the back-stack listener
     * see no card; the panels are only hidden here, and the no-promo message is drawn on the next
     * initViews.
     */
    @Override
    public void onRefreshedError() {
        relNextPromo.setVisibility(View.GONE);
        rvPunchCards.setVisibility(View.GONE);
        tvPromoValidity.setVisibility(View.GONE);
        tvActivityStamps.setVisibility(View.GONE);
        application.setCard(null);
        card = null;
    }

    @OnClick(R.id.btn_scan_qr)
    public void onClick() {
        // A plain scan, with no reward attached.
        onQRMenuClick(0, "");
    }

    @Override
    public void onPauseFragment() {
        if (fragmentLifecycle != null) {
            fragmentLifecycle.onPauseFragment();
        }
    }

    @Override
    public void onResumeFragment() {

    }

    /**
     * Also tells the host activity the new state, so its own scan control stays in step with this
     * button.
     */
    private void setButtonScanQR(Boolean enable) {
        if (enable) {
            btnScanQr.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_background));
            btnScanQr.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        } else {
            btnScanQr.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.button_disable_background));
            btnScanQr.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_200));
        }

        btnScanQr.setEnabled(enable);
        fragmentCallbacks.setEnableScanQR(enable);
    }
}
