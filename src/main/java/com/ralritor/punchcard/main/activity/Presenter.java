package com.ralritor.punchcard.main.activity;

import android.content.Context;

/**
 * Main screen presenter: loads and refreshes the card, rewards, transactions and branches. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void getCard(Context context, String userId);
    void getTransactions(Context context, String userId);
    void getBranches(Context context);
    void init(Context context, String userId);
    void getCardAndCardRewards(Context context, String userId);
    void getReferralCode(Context context, String userId);
    void onDestroy();
}
