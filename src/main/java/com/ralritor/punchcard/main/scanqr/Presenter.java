package com.ralritor.punchcard.main.scanqr;

import android.content.Context;

/**
 * QR scan presenter: earns stamps or redeems a reward. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void earnStamps(Context context, String user_id, String qr_val);
    void redeemReward(Context context, String user_id, String reward_id, String qr_val);
    void onDestroy();
}
