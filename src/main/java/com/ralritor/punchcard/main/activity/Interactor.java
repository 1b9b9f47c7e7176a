package com.ralritor.punchcard.main.activity;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the main screen network calls and reports each result to the listener it is given.
 */
public interface Interactor {
    void getCard(Context context, String userID, OnRequestListener onRequestListener);
    void getTransactions(Context context, String userID, OnRequestListener onRequestListener);
    void getBranches(Context context, OnRequestListener onRequestListener);
    void init(Context context, String userID, OnRequestListener onRequestListener);
    void getReferralCode(Context context, String userID, OnRequestListener onRequestListener);
    void getCardAndCardRewards(Context context, String userID, OnRequestListener onRequestListener);
}
