/*
 * Redeems a reward on the server, then fetches the user's card rewards, turning both replies into
 * a two-slot result for the listener. The requests run on a new thread while replies are delivered
 * on the main thread. Replies are only collected until the combined stream completes, and then
 * examined in order. Slot 0 gets the reward when redemption succeeded and slot 1 gets the parsed
 * reward list. Error codes are reported through onError.
 */
package com.ralritor.punchcard.main.punchcard;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.interfaces.OnRequestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InteractorImpl implements Interactor {

    ResponseSuccess success;

    @Override
    public void redeemReward(final Context context, String userID, String rewardID, final Card.Reward reward,final OnRequestListener onRequestListener) {
        final List<ResponseSuccess> responseSuccessList = new ArrayList<>();

        ApiInterface service = RestClient.getClient();
        Observable<ResponseSuccess> call1 = service.redeemReward(userID, rewardID, "");
        Observable<ResponseSuccess> call2 = service.getCardRewards(userID);

        // redeem first, then reload the card rewards; results are handled in order
        Observable.concat(call1, call2).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        // This flag stays true for every code except already-redeemed, so a
                        // default error still ends in onSuccess with that slot left null.
                        Boolean successfullyRedeemedReward = true;
                        Gson gson = new Gson();
                        int pos = 0;
                        Object[] results = new Object[2];

                        for (ResponseSuccess response : responseSuccessList) {
                            // pos matches each reply to its request: 0 is the redeem reply and 1
                            // is the card rewards reply, because concat emits call1's item before
                            // subscribing to call2.
                            switch (Constants.ApiErrorCode.fromCode(response.getErrorCode())) {
                                case SUCCESS:
                                    if (pos == 0) {
                                        results[pos] = reward;
                                    }else if(pos == 1){
                                        Type listType = new TypeToken<ArrayList<CardRewards>>(){}.getType();
                                        // The data payload is serialized back to JSON and parsed
                                        // with the list type token, turning Gson's generic
                                        // structures into CardRewards objects.
                                        List<CardRewards> cardRewardsList = new Gson().fromJson(gson.toJson(response.getData()), listType);
                                        results[pos] = cardRewardsList;
                                    }
                                    break;

                                case API_ERROR_ALREADY_REDEEM_REWARD:
                                    onRequestListener.onError(responseSuccessList.get(pos).getErrorMessage());
                                    successfullyRedeemedReward = false;
                                    break;

                                default:
                                    onRequestListener.onError(responseSuccessList.get(pos).getErrorMessage());
                                    break;
                            }

                            pos ++;
                        }

                        // Example: redeem returns the already-redeemed code and the rewards call
                        // succeeds. onError fires first, then results is reset to the reward with
                        // a null list, so onSuccess still follows.
                        if(!successfullyRedeemedReward){
                            results = new Object[] {reward, null};
                        }

                        onRequestListener.onSuccess(results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure emitted by either request ends here with a generic message,
                        // and onCompleted does not run. If call1 fails, concat never subscribes to
                        // call2.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                    }

                    @Override
                    public void onNext(ResponseSuccess responseSuccess) {
                        // Replies are observed on the main thread, one per request, so the list is
                        // only touched from that thread.
                        responseSuccessList.add(responseSuccess);
                    }
                });
    }
}
