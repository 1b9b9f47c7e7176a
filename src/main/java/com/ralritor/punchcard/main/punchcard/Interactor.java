package com.ralritor.punchcard.main.punchcard;

import android.content.Context;

import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.interfaces.OnRequestListener;

/**
 * Runs the reward redemption call and reports the result to the listener.
 */
public interface Interactor {
    void redeemReward(Context context, String userID, String rewardID, Card.Reward reward, OnRequestListener onRequestListener);
}
