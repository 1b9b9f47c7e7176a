/*
 * Gson model of a customer account as the server returns it: ids, name, email and mobile number
 * with verified flags, Facebook id, photo, gender, birth date and registration date. Only the
 * name, email-verified flag, photo, gender and birth date have setters, so just those can change
 * on a copy already held. Every other field changes only when a new reply is parsed.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

public class User
{
    @SerializedName("user_id")
    private String userID;

    @SerializedName("profile_id")
    private String profileID;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("email")
    private String emailAddress;

    /**
     * Primitive booleans: a missing email_verified or mobile_verified key reads as false, never as
     * unknown.
     */
    @SerializedName("email_verified")
    private boolean emailVerified;

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("mobile_verified")
    private boolean mobileVerified;

    @SerializedName("fb_id")
    private String facebookID;

    @SerializedName("photo")
    private String photo;

    @SerializedName("gender")
    private String gender;

    @SerializedName("birth_date")
    private String birthDate;

    /**
     * Kept as the raw string from the reply; no date parsing happens here.
     */
    @SerializedName("registration_date")
    private String registrationDate;

    public String getUserID() {
        return userID;
    }

    public String getProfileID() {
        return profileID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    /**
     * The only verified flag with a setter; mobileVerified can change only when a new reply is
     * parsed.
     */
    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean getMobileVerified() {
        return mobileVerified;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Birth date as "MM/dd/yyyy".
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * Stored exactly as given; nothing here checks the value against the MM/dd/yyyy form that the
     * getter documents.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }
}
