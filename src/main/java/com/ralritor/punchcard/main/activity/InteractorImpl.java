/*
 * Fetches the card, rewards, transactions, branches, merchant design and other screen data from
 * the REST service with RxJava and turns each wrapped response into typed objects for an
 * OnRequestListener. Every method builds Observables from the ApiInterface client, runs the
 * requests on a new thread and handles results on the Android main thread. The multi-request
 * methods chain calls with concat, buffer every response in onNext, and only in onCompleted walk
 * the buffer, using each response's position to decide its type. Each response is checked through
 * Constants.ApiErrorCode, and success data is re-serialized with Gson and parsed into its model.
 * Some results are also written to SharedPreferencesUtil along the way.
 */
package com.ralritor.punchcard.main.activity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.ApiInterface;
import com.ralritor.punchcard.api.Constants;
import com.ralritor.punchcard.api.RestClient;
import com.ralritor.punchcard.api.apireturn.ResponseSuccess;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.api.objects.Card;
import com.ralritor.punchcard.api.objects.CardRewards;
import com.ralritor.punchcard.api.objects.Experience;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.api.objects.MembershipCard;
import com.ralritor.punchcard.api.objects.MerchantDesign;
import com.ralritor.punchcard.api.objects.MyTrip;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.api.objects.Transactions;
import com.ralritor.punchcard.api.objects.User;
import com.ralritor.punchcard.interfaces.OnRequestListener;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each method returns at once and reports only through the listener, whose onSuccess receives a
 * Card, MerchantDesign, String, Object[] or MessageEvent depending on the method and the position
 * of the response.
 */
public class InteractorImpl implements Interactor {
    /**
     * Requests branches, card, merchant design and transactions one after another and reports each
     * result separately, so one call can produce up to four listener callbacks mixing onSuccess
     * and onError. Nothing reaches the listener until all four have answered.
     */
    @Override
    public void getCard(Context context, String userID, OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        // Filled by onNext on the main thread and read once in onCompleted; the position of each
        // entry is what identifies which request it answers.
        List<ResponseSuccess> responseSuccessList = new ArrayList<>();

        Observable<ResponseSuccess> call1 = service.getBranches();
        Observable<ResponseSuccess> call2 = service.getCard(userID);
        Observable<ResponseSuccess> call3 = service.merchantDesign();
        Observable<ResponseSuccess> call4 = service.getTransactions(userID);

        // concat subscribes to each request only after the previous one completes, so responses
        // keep this order; the index-based parsing below assumes each request emits exactly one
        // response, otherwise later entries would be read as the wrong type.
        Observable.concat(call1, call2, call3, call4)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // Runs on the main thread after all four responses are buffered; each result
                    // is dispatched on its own, so earlier successes are delivered even when a
                    // later response carries an error code.
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        int i = 0;

                        // responses arrive in concat order: branches, card, merchant design, transactions
                        for (ResponseSuccess responseSuccess : responseSuccessList) {
                            Log.i("--response", responseSuccess.toString());

                            if (i == 0) {
                                switch (Constants.ApiErrorCode.fromCode(responseSuccess.getErrorCode())) {
                                    case SUCCESS:
                                        // TypeToken keeps the List<Branches> element type, which
                                        // erasure would otherwise lose, so Gson builds Branches
                                        // objects instead of generic maps.
                                        Type listType = new TypeToken<List<Branches>>() {
                                        }.getType();
                                        // getData() is untyped, so it is written back to JSON and
                                        // parsed again into the target type; the same round trip
                                        // is used for every response in this class.
                                        List<Branches> branchesList = new Gson().fromJson(gson.toJson(responseSuccess.getData()), listType);

                                        // Lists are wrapped in MessageEvent together with their
                                        // element class, while single objects such as Card go to
                                        // onSuccess unwrapped.
                                        onRequestListener.onSuccess(new MessageEvent(branchesList, Branches.class));

                                        break;
                                    default:
                                        onRequestListener.onError(responseSuccess.getErrorMessage());
                                        break;
                                }
                            } else if (i == 1) {
                                switch (Constants.ApiErrorCode.fromCode(responseSuccess.getErrorCode())) {
                                    case SUCCESS:
                                        Card card = gson.fromJson(gson.toJson(responseSuccess.getData()), Card.class);

                                        // A successful card goes to onSuccess unwrapped, so the
                                        // listener can tell it apart only by its Card type.
                                        onRequestListener.onSuccess(card);

                                        break;
                                    // A missing promotion is delivered through onSuccess, not
                                    // onError: the listener gets an otherwise empty Card whose
                                    // error message holds the server's text.
                                    case API_ERROR_NO_ONGOING_PROMO:
                                        Card noPromoCard = new Card();
                                        noPromoCard.setErrorMessage(responseSuccess.getErrorMessage());

                                        onRequestListener.onSuccess(noPromoCard);
                                        break;
                                    default:
                                        // Any other card error code, including a missing customer,
                                        // ends here as onError with the server's message.
                                        onRequestListener.onError(responseSuccess.getErrorMessage());
                                        break;
                                }
                            } else if (Constants.ApiErrorCode.fromCode(responseSuccess.getErrorCode()) != Constants.ApiErrorCode.SUCCESS) {
                                // The design and transactions calls carry no data on an error.
                                onRequestListener.onError(responseSuccess.getErrorMessage());
                            } else if (i == 2) {
                                // Reached only for position 2 with a SUCCESS code, since the
                                // branch above has already taken every non-success design or
                                // transactions response.
                                MerchantDesign merchantDesign = gson.fromJson(gson.toJson(responseSuccess.getData()), MerchantDesign.class);

                                // Button colour, logo and background URLs and the merchant stamp
                                // are saved before onSuccess, so code reacting to the listener
                                // reads the new values from preferences.
                                SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
                                sharedPreferencesUtil.saveButtonStyle(merchantDesign.getCustomer().getButtonsColor());
                                sharedPreferencesUtil.saveLogoURL(merchantDesign.getCustomer().getLogoURL());
                                sharedPreferencesUtil.saveBackgroundURL(merchantDesign.getCustomer().getBackgroundURL());
                                sharedPreferencesUtil.setStamp(merchantDesign.getMerchant());

                                onRequestListener.onSuccess(merchantDesign);
                            } else if (i == 3) {
                                // Transactions go out as a MessageEvent like the branch list, with
                                // nothing written to preferences.
                                Type listType = new TypeToken<List<Transactions>>() {
                                }.getType();
                                List<Transactions> transactionsList = new Gson().fromJson(gson.toJson(responseSuccess.getData()), listType);

                                onRequestListener.onSuccess(new MessageEvent(transactionsList, Transactions.class));
                            }

                            // Advances for every response, whichever branch ran, keeping the
                            // position in step with the concat order.
                            i++;
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure in any of the four requests lands here instead of
                        // onCompleted, so the buffered responses are discarded and the listener
                        // gets only the localized bad-request text; String.valueOf keeps a null
                        // exception message loggable as "null".
                        e.printStackTrace();
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));
                        Log.i("--error", String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        // Only collects; parsing waits for onCompleted so all results are handled
                        // in the fixed order.
                        responseSuccessList.add(_responseSuccess);
                    }

                });
    }

    /**
     * Fetches one user's transactions on their own and delivers them as a MessageEvent of
     * Transactions, or the server's message when the error code is not SUCCESS.
     */
    @Override
    public void getTransactions(final Context context, String userID, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        final Observable<ResponseSuccess> callGetTransactions = service.getTransactions(userID);

        callGetTransactions.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // The response of this request alone, stored by onNext for onCompleted.
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();

                        // Reads the field, which at this point holds the one response that onNext
                        // stored.
                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Type listType = new TypeToken<List<Transactions>>() {
                                }.getType();
                                List<Transactions> transactionsList = new Gson().fromJson(gson.toJson(success.getData()), listType);

                                onRequestListener.onSuccess(new MessageEvent(transactionsList, Transactions.class));

                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures get the localized generic message rather than the
                        // exception's text.
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        // A single request emits one response; if more arrived, only the last
                        // would be kept.
                        success = _responseSuccess;

                    }

                });
    }

    /**
     * Same flow as getTransactions for the branch list, delivered as a MessageEvent of Branches.
     */
    @Override
    public void getBranches(final Context context, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        final Observable<ResponseSuccess> callGetBranches = service.getBranches();

        callGetBranches.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // The response of this request alone, stored by onNext for onCompleted.
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                Type listType = new TypeToken<List<Branches>>() {
                                }.getType();
                                List<Branches> branchesList = new Gson().fromJson(gson.toJson(success.getData()), listType);

                                onRequestListener.onSuccess(new MessageEvent(branchesList, Branches.class));

                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        success = _responseSuccess;
                    }

                });
    }

    /**
     * Loads the main screen's data with nine requests and delivers it as one Object[9] through
     * onSuccess, indexed by request order: 0 Card, 1 List<CardRewards>, 2 transactions, 3
     * branches, 4 membership card, 5 events, 6 trips, 7 sponsors from getHotDeals, 8 guides, with
     * slots 2 to 8 as MessageEvent.
     */
    @Override
    public void init(final Context context, String userID, final OnRequestListener onRequestListener) {
        // The stored profile supplies the mobile number for the last four requests; it is read
        // here, when init is called, not when those requests run.
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        ApiInterface service = RestClient.getClient();
        final List<ResponseSuccess> responseSuccessList = new ArrayList<>();

        final Observable<ResponseSuccess> call1 = service.getCard(userID);
        final Observable<ResponseSuccess> call2 = service.getCardRewards(userID);
        final Observable<ResponseSuccess> call3 = service.getTransactions(userID);
        final Observable<ResponseSuccess> call4 = service.getBranches();
        final Observable<ResponseSuccess> call5 = service.getMembershipCard(userID);
        final Observable<ResponseSuccess> call6 = service.getEvents(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        final Observable<ResponseSuccess> call7 = service.getMyTrip(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        final Observable<ResponseSuccess> call8 = service.getHotDeals(sharedPreferencesUtil.getUserProfile().getMobileNumber());
        final Observable<ResponseSuccess> call9 = service.getGuides(sharedPreferencesUtil.getUserProfile().getMobileNumber());


        // Requests run strictly one after another; a transport failure in any of them ends the
        // chain in onError and the array is never delivered.
        Observable.concat(call1, call2, call3, call4, call5, call6, call7, call8, call9)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        int i = 0;
                        // each result is stored at the position of its call in the concat order
                        Object[] success = new Object[9];
                        StringBuilder errors = new StringBuilder();

                        for (ResponseSuccess r : responseSuccessList) {
                            // A response with an error code never stops the loop; its slot just
                            // stays null unless a case below fills it.
                            switch (Constants.ApiErrorCode.fromCode(r.getErrorCode())) {
                                case SUCCESS:
                                    if (i == 0) {
                                        Card card = gson.fromJson(gson.toJson(r.getData()), Card.class);

                                        success[i] = card;
                                    } else if (i == 1) {
                                        Type listType = new TypeToken<List<CardRewards>>() {
                                        }.getType();
                                        List<CardRewards> cardRewardsList = gson.fromJson(gson.toJson(r.getData()), listType);

                                        // Rewards are stored as a bare list, unlike the
                                        // MessageEvent wrappers used for slots 2 to 8.
                                        success[i] = cardRewardsList;
                                    } else if (i == 2) {
                                        Type listType = new TypeToken<List<Transactions>>() {
                                        }.getType();
                                        List<Transactions> transactionsList = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(transactionsList, Transactions.class);
                                    } else if (i == 3) {
                                        Type listType = new TypeToken<List<Branches>>() {
                                        }.getType();
                                        List<Branches> branchList = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(branchList, Branches.class);

                                    } else if (i == 4) {
                                        MembershipCard membershipCard = gson.fromJson(gson.toJson(r.getData()), MembershipCard.class);

                                        // The single membership card is wrapped in a MessageEvent
                                        // too, with MembershipCard as its class.
                                        success[i] = new MessageEvent(membershipCard, MembershipCard.class);

                                    } else if (i == 5) {
                                        Type listType = new TypeToken<List<Experience>>() {
                                        }.getType();
                                        List<Experience> experiences = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(experiences, Experience.class);

                                    } else if (i == 6) {
                                        Type listType = new TypeToken<List<MyTrip>>() {
                                        }.getType();
                                        List<MyTrip> myTrips = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(myTrips, MyTrip.class);

                                    } else if (i == 7) {
                                        // The hot-deals response is parsed as a list of Sponsors.
                                        Type listType = new TypeToken<List<Sponsors>>() {
                                        }.getType();
                                        List<Sponsors> sponsors = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(sponsors, Sponsors.class);

                                    } else if (i == 8) {
                                        Type listType = new TypeToken<List<Guides>>() {
                                        }.getType();
                                        List<Guides> guides = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[i] = new MessageEvent(guides, Guides.class);
                                    }

                                    break;
                                // Only the card slot handles a missing promotion, with an empty
                                // Card carrying the message; at other positions the slot stays
                                // null.
                                case API_ERROR_NO_ONGOING_PROMO:
                                    if (i == 0) {
                                        Card card = new Card();
                                        card.setErrorMessage(r.getErrorMessage());

                                        success[i] = card;

                                    }

                                    break;
                                // A missing customer on the card request is reported through
                                // onError, yet the loop continues and onSuccess still follows; for
                                // example, card answers customer-not-found and the rest succeed:
                                // onError(message), then onSuccess with slot 0 null and slots 1 to
                                // 8 filled.
                                case API_ERROR_CUSTOMER_NOT_FOUND: {
                                    if (i == 0) {
                                        onRequestListener.onError(r.getErrorMessage());
                                    }

                                    break;
                                }
                                // Any other error code is dropped without a message, leaving that
                                // slot null.
                                default:
                                    break;
                            }

                            i++;
                        }

                        // Sent once the loop ends, even if every slot is null.
                        onRequestListener.onSuccess(success);

                        if (errors.length() > 0) {
                            onRequestListener.onError(errors.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        // Called once per request in concat order, so the list index equals the
                        // request's position.
                        responseSuccessList.add(_responseSuccess);
                    }

                });
    }

    /**
     * Requests the user's referral code and delivers it to onSuccess as a String, or the server's
     * message when the error code is not SUCCESS.
     */
    @Override
    public void getReferralCode(final Context context, String userID, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        final Observable<ResponseSuccess> callGetReferralCode = service.getReferralCode(userID);

        callGetReferralCode.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    // The response of this request alone, stored by onNext for onCompleted.
                    private ResponseSuccess success;

                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();

                        switch (Constants.ApiErrorCode.fromCode(success.getErrorCode())) {
                            case SUCCESS:
                                // The same JSON round trip, here yielding the code as a String.
                                String code = new Gson().fromJson(gson.toJson(success.getData()), String.class);

                                onRequestListener.onSuccess(code);

                                break;
                            default:
                                onRequestListener.onError(success.getErrorMessage());
                                break;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        success = _responseSuccess;
                    }

                });
    }

    /**
     * Refreshes the card, rewards, membership card and events and stores the customer profile. It
     * delivers an Object[9] in init()'s layout with only slots 0, 1, 4 and 5 filled, for example
     * [card, rewards, null, null, membership card, events, null, null, null].
     */
    @Override
    public void getCardAndCardRewards(final Context context, String userID, final OnRequestListener onRequestListener) {
        ApiInterface service = RestClient.getClient();
        final List<ResponseSuccess> responseSuccessList = new ArrayList<>();
        // Read now for the events request's mobile number; the profile saved from customer details
        // below only affects later calls.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);

        Observable<ResponseSuccess> call1 = service.getCard(userID);
        Observable<ResponseSuccess> call2 = service.getCardRewards(userID);
        Observable<ResponseSuccess> call3 = service.getMembershipCard(userID);
        Observable<ResponseSuccess> call4 = service.getCustomerDetails(userID);
        Observable<ResponseSuccess> call5 = service.getEvents(sharedPreferencesUtil.getUserProfile().getMobileNumber());


        // Five requests, one after another; their positions 0 to 4 differ from the result slots
        // they fill, so position and slot are mapped by hand below.
        Observable.concat(call1, call2, call3, call4, call5)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseSuccess>() {
                    @Override
                    public void onCompleted() {
                        Gson gson = new Gson();
                        // laid out like the result of init(); events go to slot 5
                        Object[] success = new Object[9];
                        StringBuilder errors = new StringBuilder();
                        int index = 0;

                        for (ResponseSuccess r : responseSuccessList) {
                            switch (Constants.ApiErrorCode.fromCode(r.getErrorCode())) {
                                case SUCCESS:
                                    if (index == 0) {
                                        Card card = gson.fromJson(gson.toJson(r.getData()), Card.class);

                                        success[index] = card;
                                    } else if (index == 1) {
                                        Type listType = new TypeToken<List<CardRewards>>() {
                                        }.getType();
                                        List<CardRewards> cardRewardsList = new Gson().fromJson(gson.toJson(r.getData()), listType);

                                        success[index] = cardRewardsList;
                                    } else if (index == 2) {
                                        // Slot 4, where init() puts the membership card.
                                        MembershipCard membershipCard = new Gson().fromJson(gson.toJson(r.getData()), MembershipCard.class);

                                        success[4] = new MessageEvent(membershipCard, MembershipCard.class);
                                    } else if (index == 3) {
                                        // Customer details fill no slot; the User is only saved as
                                        // the stored profile, the one init and this method read
                                        // mobile numbers from.
                                        User user = gson.fromJson(gson.toJson(r.getData()), User.class);

                                        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
                                        sharedPreferencesUtil.saveProfile(user);

                                    } else if (index == 4) {
                                        Type listType = new TypeToken<List<Experience>>() {
                                        }.getType();
                                        List<Experience> experiences = gson.fromJson(gson.toJson(r.getData()), listType);

                                        success[5] = new MessageEvent(experiences, Experience.class);
                                    }

                                    break;
                                case API_ERROR_NO_ONGOING_PROMO:
                                    if (index == 0) {
                                        Card card = new Card();
                                        card.setErrorMessage(r.getErrorMessage());
                                        success[index] = card;
                                    } else if (index == 1) {
                                        // A missing promotion on rewards becomes an empty list, so
                                        // slot 1 is not null in that case.
                                        List<CardRewards> cardRewardsList = new ArrayList<>();
                                        success[index] = cardRewardsList;
                                    }

                                    break;
                                default:

                                    // Messages are joined with newlines and skipped when already
                                    // contained in the text, even as part of a longer one; for
                                    // example "A", "B", "A" gives "A\nB".
                                    if (!errors.toString().contains(r.getErrorMessage())) {
                                        errors.append((errors.length() > 0 ? "\n" : "") + r.getErrorMessage());
                                    }

                                    break;
                            }

                            index++;
                        }

                        // Only slots 0, 1, 4 and 5 reach the listener. The rest are cleared so this
                        // result cannot be mistaken for one carrying init()'s other data.
                        success[2] = null;
                        success[3] = null;
                        success[6] = null;
                        success[7] = null;
                        success[8] = null;

                        // The partial array is sent first and any collected error text afterwards,
                        // so the listener can get both for one call.
                        onRequestListener.onSuccess(success);


                        if (errors.length() > 0) {
                            onRequestListener.onError(errors.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRequestListener.onError(context.getResources().getString(R.string.error_bad_request));

                    }

                    @Override
                    public void onNext(ResponseSuccess _responseSuccess) {
                        responseSuccessList.add(_responseSuccess);
                    }

                });
    }


}
