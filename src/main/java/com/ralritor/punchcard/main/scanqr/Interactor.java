package com.ralritor.punchcard.main.scanqr;

import android.content.Context;

import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the QR scan network calls and reports each result to the listener it is given.
 */
public interface Interactor {
    void earnStamps(Context context, String user_id, String qr_val, OnRequestListener onRequestListener);
    void redeemReward(Context context, String user_id, String reward_id, String qr_val, OnRequestListener onRequestListener);
}
