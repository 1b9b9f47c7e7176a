/*
 * Wraps one private SharedPreferences file holding merchant design, device identity, the logged-in
 * user and the app title. Each setter writes one value with apply(), and each getter supplies a
 * default when the key is absent. Saving the button style depends on Utils to derive a missing
 * pressed colour, which is why the Context is kept.
 */
package com.ralritor.punchcard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralritor.punchcard.api.objects.MerchantDesign;
import com.ralritor.punchcard.api.objects.User;

import java.util.HashMap;

/**
 * The app's saved settings: merchant design (button colours, logo, background, stamp images),
 * device ID and token, the logged-in user's profile and picture, and the toolbar title.
 */
public class SharedPreferencesUtil {

    /**
     * Public because getButtonStyle's map is keyed by these same strings, and callers read the
     * colours with them.
     */
    public static final String BUTTON_BACKGROUND_COLOR_DEFAULT = "button_background_color_default";
    public static final String BUTTON_BACKGROUND_COLOR_PRESSED = "button_background_color_pressed";

    /**
     * Button colours used until the merchant design has been downloaded.
     */
    private static final String DEFAULT_BUTTON_COLOR = "#1976D2";
    private static final String DEFAULT_BUTTON_PRESSED_COLOR = "#1565C0";

    /**
     * MODE_PRIVATE keeps the file to this app; every instance opens the same file, so values are
     * shared across instances.
     */
    private static final String PREFS_NAME = "punchcard";
    private static final String LOGO_URL = "logo_url";
    private static final String BACKGROUND_URL = "background_url";
    private static final String STAMP_UNREACHED_URL = "stamp_unreached_url";
    private static final String STAMP_REACHED_URL = "stamp_reached_url";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String PROFILE = "profile";
    private static final String PROFILE_PICTURE_URL = "profile_picture_url";
    private static final String APP_TITLE = "app_title";

    private Context context;
    private SharedPreferences preferences;

    public SharedPreferencesUtil(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Both values are "#RRGGBB" strings; the defaults apply until a design has been saved.
     */
    public HashMap<String, String> getButtonStyle() {
        HashMap<String, String> style = new HashMap<String, String>();
        // Absent keys fall back to the built-in colours, so the map always holds both entries.
        style.put(BUTTON_BACKGROUND_COLOR_DEFAULT, preferences.getString(BUTTON_BACKGROUND_COLOR_DEFAULT, DEFAULT_BUTTON_COLOR));
        style.put(BUTTON_BACKGROUND_COLOR_PRESSED, preferences.getString(BUTTON_BACKGROUND_COLOR_PRESSED, DEFAULT_BUTTON_PRESSED_COLOR));
        return style;
    }

    /**
     * A missing pressed colour is derived by darkening the default one.
     */
    public void saveButtonStyle(MerchantDesign.ButtonsColor buttonsColor) {
        // Without a default colour nothing is written, so previously saved colours stay.
        if (buttonsColor == null || TextUtils.isEmpty(buttonsColor.getDefaultColor())) {
            return;
        }
        String pressedColor = buttonsColor.getPressedColor();
        if (TextUtils.isEmpty(pressedColor)) {
            // Darkening multiplies HSV brightness by 0.8; for example, "#FF0000" becomes
            // "#CC0000". A default colour Color.parseColor cannot read throws
            // IllegalArgumentException here, before anything is saved.
            pressedColor = new Utils(context).darkenColor(Color.parseColor(buttonsColor.getDefaultColor()));
        }
        // apply() updates memory at once and writes to disk later, so an immediate getButtonStyle
        // already sees the new colours.
        preferences.edit()
                .putString(BUTTON_BACKGROUND_COLOR_DEFAULT, buttonsColor.getDefaultColor())
                .putString(BUTTON_BACKGROUND_COLOR_PRESSED, pressedColor)
                .apply();
    }

    /**
     * The theme colour, "#RRGGBB": the default button colour.
     */
    public String getDefaultColor() {
        return getButtonStyle().get(BUTTON_BACKGROUND_COLOR_DEFAULT);
    }

    public void saveLogoURL(String logoURL) {
        // Saving null removes the key, so getLogoURL returns null again.
        preferences.edit().putString(LOGO_URL, logoURL).apply();
    }

    public String getLogoURL() {
        return preferences.getString(LOGO_URL, null);
    }

    public void saveBackgroundURL(String backgroundURL) {
        preferences.edit().putString(BACKGROUND_URL, backgroundURL).apply();
    }

    public String getBackgroundURL() {
        return preferences.getString(BACKGROUND_URL, null);
    }

    /**
     * A null merchant leaves the stored stamps untouched; null URLs inside it remove the
     * corresponding keys.
     */
    public void setStamp(MerchantDesign.Merchant merchant) {
        if (merchant == null) {
            return;
        }
        preferences.edit()
                .putString(STAMP_UNREACHED_URL, merchant.getStampUnreachedURL())
                .putString(STAMP_REACHED_URL, merchant.getStampReachedURL())
                .apply();
    }

    /**
     * Index 0 is the unreached-stamp image URL and index 1 the reached one.
     */
    public Object[] getStampDesign() {
        // Both elements are Strings or null; callers must cast them.
        return new Object[]{
                preferences.getString(STAMP_UNREACHED_URL, null),
                preferences.getString(STAMP_REACHED_URL, null)
        };
    }

    public void setDeviceID(String deviceID) {
        preferences.edit().putString(DEVICE_ID, deviceID).apply();
    }

    public String getDeviceID() {
        return preferences.getString(DEVICE_ID, null);
    }

    public void setDeviceToken(String deviceToken) {
        preferences.edit().putString(DEVICE_TOKEN, deviceToken).apply();
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, null);
    }

    public void saveProfile(User user) {
        // Gson writes the whole User as JSON; saving null stores "null", which getUserProfile
        // turns back into an empty User.
        preferences.edit().putString(PROFILE, new Gson().toJson(user)).apply();
    }

    /**
     * Never null: when nobody is logged in the user is empty, with no user ID.
     */
    public User getUserProfile() {
        String json = preferences.getString(PROFILE, null);
        // Stored text that is not valid JSON makes Gson throw here rather than return an empty
        // User.
        User user = json == null ? null : new Gson().fromJson(json, User.class);
        return user == null ? new User() : user;
    }

    /**
     * Logs the user out: the profile and the profile picture are removed.
     */
    public void removeProfile() {
        // One edit removes both keys together. Device ID, token, design and title survive logout.
        preferences.edit().remove(PROFILE).remove(PROFILE_PICTURE_URL).apply();
    }

    public void saveProfilePictureURL(String url) {
        preferences.edit().putString(PROFILE_PICTURE_URL, url).apply();
    }

    public String getProfilePictureUrl() {
        return preferences.getString(PROFILE_PICTURE_URL, null);
    }

    public void setAppTitle(String title) {
        preferences.edit().putString(APP_TITLE, title).apply();
    }

    public String getAppTitle() {
        // An empty string rather than null, so callers can show it without a null check.
        return preferences.getString(APP_TITLE, "");
    }
}
