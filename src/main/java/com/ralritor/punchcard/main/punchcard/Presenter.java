package com.ralritor.punchcard.main.punchcard;

import android.content.Context;

import com.ralritor.punchcard.api.objects.Card;

/**
 * Punch card presenter. After onDestroy, later results are dropped.
 */
public interface Presenter {
    void redeemReward(Context context, String userID, String rewardID, Card.Reward reward);
    void onDestroy();
}
