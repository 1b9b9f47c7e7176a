/*
 * Declares the server's endpoints as Retrofit methods, each returning an RxJava Observable of the
 * shared ResponseSuccess envelope. Form-encoded POST methods send their arguments as the named
 * form fields, while the four GET methods take no arguments at all. With Retrofit's RxJava adapter
 * no request goes out until the Observable is subscribed, and the caller must convert the reply's
 * untyped data to the model it expects. Account, card and settings calls identify the customer by
 * user_id; the event, trip, deal and guide listings send mobile_number instead.
 */
package com.ralritor.punchcard.api;

import com.ralritor.punchcard.api.apireturn.ResponseSuccess;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Calls of the punch-card API. Paths are relative to RestClient.baseUrl; every call answers with
 * the ResponseSuccess envelope. A null argument leaves its form field out of the request.
 */
public interface ApiInterface
{
    // login and sign-up

    @FormUrlEncoded
    @POST("api/customerLogin")
    Observable<ResponseSuccess> customerLogin(@Field("mobile_number") String mobileNumber,
                                              @Field("mpin") String mpin,
                                              @Field("fb_id") String fbID);

    /**
     * Takes only the mobile number; unlike customerLogin, no mpin or fb_id field goes with it.
     */
    @FormUrlEncoded
    @POST("api/forgotPIN")
    Observable<ResponseSuccess> forgotPIN(@Field("mobile_number") String mobileNumber);

    /**
     * Keyed by user_id alone; confirmMobileNumber sends the same user_id together with an otp
     * field.
     */
    @FormUrlEncoded
    @POST("api/verifyMobileNumberViaOTP")
    Observable<ResponseSuccess> verifyMobileNumberViaOTP(@Field("user_id") String userID);

    /**
     * The largest form, with eight fields. A sign-up without Facebook can pass null for fbID,
     * photo, referralCode and cardNumber, so only full_name, email, mobile_number and mpin reach
     * the body.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<ResponseSuccess> register(@Field("full_name") String fullName,
                                         @Field("email") String email,
                                         @Field("mobile_number") String mobileNumber,
                                         @Field("mpin") String mpin,
                                         @Field("fb_id") String fbID,
                                         @Field("photo") String photo,
                                         @Field("referral_code") String referralCode,
                                         @Field("card_number") String cardNumber);

    @FormUrlEncoded
    @POST("api/confirmMobileNumber")
    Observable<ResponseSuccess> confirmMobileNumber(@Field("user_id") String userID,
                                                    @Field("otp") String otp);

    /**
     * All seven values are plain strings tied to user_id; device_token and device_id travel as
     * separate fields, and either may be null.
     */
    @FormUrlEncoded
    @POST("api/deviceSet")
    Observable<ResponseSuccess> deviceSet(@Field("user_id") String userID,
                                          @Field("device_type") String deviceType,
                                          @Field("device_model") String deviceModel,
                                          @Field("platform") String platform,
                                          @Field("platform_version") String platformVersion,
                                          @Field("device_token") String deviceToken,
                                          @Field("device_id") String deviceID);

    // merchant data

    @GET("api/merchantDesign")
    Observable<ResponseSuccess> merchantDesign();

    /**
     * These GETs send no customer field, so every caller gets the same branches, sponsors or FAQs
     * in reply.
     */
    @GET("api/getBranches")
    Observable<ResponseSuccess> getBranches();

    @GET("api/getSponsors")
    Observable<ResponseSuccess> getSponsors();

    @GET("api/getFAQs")
    Observable<ResponseSuccess> getFAQs();

    /**
     * Uses POST even though it only reads. This listing and the three after it each send just
     * mobile_number.
     */
    @FormUrlEncoded
    @POST("api/getEvents")
    Observable<ResponseSuccess> getEvents(@Field("mobile_number") String mobileNumber);

    @FormUrlEncoded
    @POST("api/getMyTrip")
    Observable<ResponseSuccess> getMyTrip(@Field("mobile_number") String mobileNumber);

    @FormUrlEncoded
    @POST("api/getHotDeals")
    Observable<ResponseSuccess> getHotDeals(@Field("mobile_number") String mobileNumber);

    @FormUrlEncoded
    @POST("api/getGuides")
    Observable<ResponseSuccess> getGuides(@Field("mobile_number") String mobileNumber);

    // card, stamps and rewards

    @FormUrlEncoded
    @POST("api/getCard")
    Observable<ResponseSuccess> getCard(@Field("user_id") String userID);

    @FormUrlEncoded
    @POST("api/getCardRewards")
    Observable<ResponseSuccess> getCardRewards(@Field("user_id") String userID);

    @FormUrlEncoded
    @POST("api/getTransactions")
    Observable<ResponseSuccess> getTransactions(@Field("user_id") String userID);

    /**
     * qrVal is passed through unchanged as qr_val; redeemReward sends the same field, plus
     * reward_id.
     */
    @FormUrlEncoded
    @POST("api/earnStamps")
    Observable<ResponseSuccess> earnStamps(@Field("user_id") String userID,
                                           @Field("qr_val") String qrVal);

    @FormUrlEncoded
    @POST("api/redeemReward")
    Observable<ResponseSuccess> redeemReward(@Field("user_id") String userID,
                                             @Field("reward_id") String rewardID,
                                             @Field("qr_val") String qrVal);

    // account and settings

    @FormUrlEncoded
    @POST("api/getCustomerDetails")
    Observable<ResponseSuccess> getCustomerDetails(@Field("user_id") String userID);

    @FormUrlEncoded
    @POST("api/getReferralCode")
    Observable<ResponseSuccess> getReferralCode(@Field("user_id") String userID);

    /**
     * mobileNumbers is a single string field, so several numbers must already be joined into one
     * value before the call; this endpoint takes no list.
     */
    @FormUrlEncoded
    @POST("api/inviteFriends")
    Observable<ResponseSuccess> inviteFriends(@Field("user_id") String userID,
                                              @Field("mobile_numbers") String mobileNumbers);

    @FormUrlEncoded
    @POST("api/verifyEmail")
    Observable<ResponseSuccess> verifyEmail(@Field("user_id") String userID);

    /**
     * Pairs user_id with a code field, while verifyEmail above sends user_id alone.
     */
    @FormUrlEncoded
    @POST("api/confirmEmail")
    Observable<ResponseSuccess> confirmEmail(@Field("user_id") String userID,
                                             @Field("code") String code);

    /**
     * The image goes as one string field in the URL-encoded body, not as a multipart part, so its
     * full text is escaped into the request.
     */
    @FormUrlEncoded
    @POST("api/uploadCustomerPhoto")
    Observable<ResponseSuccess> uploadCustomerPhoto(@Field("user_id") String userID,
                                                    @Field("photo") String base64Image);

    @FormUrlEncoded
    @POST("api/updateProfile")
    Observable<ResponseSuccess> updateProfile(@Field("user_id") String userID,
                                              @Field("full_name") String fullName,
                                              @Field("gender") String gender,
                                              @Field("birth_date") String birthDate);

    /**
     * Sends both old_mpin and new_mpin. verifyPIN below sends a single value under mpin, the same
     * field name that customerLogin and register use.
     */
    @FormUrlEncoded
    @POST("api/updatePIN")
    Observable<ResponseSuccess> updatePIN(@Field("user_id") String userID,
                                          @Field("old_mpin") String oldPin,
                                          @Field("new_mpin") String newPin);

    @FormUrlEncoded
    @POST("api/verifyPIN")
    Observable<ResponseSuccess> verifyPIN(@Field("user_id") String userID,
                                          @Field("mpin") String pin);

    @FormUrlEncoded
    @POST("api/updateMobileNumber")
    Observable<ResponseSuccess> updateMobileNumber(@Field("user_id") String userID,
                                                   @Field("mobile_number") String mobileNumber);

    @FormUrlEncoded
    @POST("api/updateEmailAddress")
    Observable<ResponseSuccess> updateEmailAddress(@Field("user_id") String userID,
                                                   @Field("email") String email);

    @FormUrlEncoded
    @POST("api/sendReport")
    Observable<ResponseSuccess> sendReport(@Field("user_id") String userID,
                                           @Field("message") String message);

    @FormUrlEncoded
    @POST("api/getMembershipCard")
    Observable<ResponseSuccess> getMembershipCard(@Field("user_id") String userID);

    /**
     * Sends card_number and qr_code with user_id in one request; either one may be null and is
     * then left out.
     */
    @FormUrlEncoded
    @POST("api/membershipCardLink")
    Observable<ResponseSuccess> membershipCardLink(@Field("user_id") String userID,
                                                   @Field("card_number") String cardNumber,
                                                   @Field("qr_code") String qrCode);

    /**
     * Sends only user_id; no Facebook id goes with this call.
     */
    @FormUrlEncoded
    @POST("api/merchantAchievementLikeOnFB")
    Observable<ResponseSuccess> merchantAchievementLikeOnFB(@Field("user_id") String userID);
}
