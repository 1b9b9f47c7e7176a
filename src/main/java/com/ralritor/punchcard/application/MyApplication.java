package com.ralritor.punchcard.application;

import android.app.Application;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.FAQs;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.api.objects.MyTrip;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.api.objects.Transactions;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the screens share while the process lives: the activity in front, the theme colours,
 * a pending push message and the data last loaded from the server (null until loaded).
 */
public class MyApplication extends Application {

    private AppCompatActivity activity;
    private int defaultColor, darkColor;
    private String notificationMessage;
    /**
     * This app is an event punch card, so the walkthrough slides can show (when the build
     * enables them).
     */
    private final boolean isEventPunchCard = true;
    private boolean backStack;

    private List<Branches> branchList;
    private Card card;
    private List<CardRewards> cardRewards;
    private List<Transactions> transactions = new ArrayList<>();
    private MembershipCard membershipCard;
    private List<Experience> experiences;
    private List<MyTrip> myTrips;
    private List<Sponsors> sponsors;
    private List<Guides> guides;
    private List<FAQs> faqs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved theme colours, until a screen sets them.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        defaultColor = Color.parseColor(sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT));
        darkColor = Color.parseColor(sharedPreferencesUtil.getButtonStyle().get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_PRESSED));
    }

    /**
     * The activity in front, whose fragment container changeFragment uses.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the fragment in the front activity's container (R.id.rel_fragment), under the
     * given tag; with addToBackStack the change can be undone with back. Server replies can
     * arrive after the activity saved its state, so the commit allows state loss.
     */
    public void changeFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.rel_fragment, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getDarkColor() {
        return darkColor;
    }

    public void setDarkColor(int darkColor) {
        this.darkColor = darkColor;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public Boolean getIsEventPunchCard() {
        return isEventPunchCard;
    }

    public boolean getBackStack() {
        return backStack;
    }

    public void setBackStack(boolean backStack) {
        this.backStack = backStack;
    }

    public List<Branches> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<Branches> branchList) {
        this.branchList = branchList;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public List<CardRewards> getCardRewards() {
        return cardRewards;
    }

    public void setCardRewards(List<CardRewards> cardRewards) {
        this.cardRewards = cardRewards;
    }

    public List<Transactions> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transactions> transactions) {
        this.transactions = transactions;
    }

    public MembershipCard getMembershipCard() {
        return membershipCard;
    }

    public void setMembershipCard(MembershipCard membershipCard) {
        this.membershipCard = membershipCard;
    }

    public List<Experience> getExperiences() {
        return experiences;
    }

    public void setExperiences(List<Experience> experiences) {
        this.experiences = experiences;
    }

    public List<MyTrip> getMyTrips() {
        return myTrips;
    }

    public void setMyTrips(List<MyTrip> myTrips) {
        this.myTrips = myTrips;
    }

    public List<Sponsors> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<Sponsors> sponsors) {
        this.sponsors = sponsors;
    }

    public List<Guides> getGuides() {
        return guides;
    }

    public void setGuides(List<Guides> guides) {
        this.guides = guides;
    }

    public void setFaqs(List<FAQs> faqs) {
        this.faqs = faqs;
    }

    /**
     * The posts of the events slider: the events loaded from the server (empty until loaded).
     */
    public List<?> getPosts() {
        return experiences != null ? experiences : new ArrayList<Experience>();
    }
}
