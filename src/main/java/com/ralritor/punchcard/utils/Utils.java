package com.ralritor.punchcard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ralritor.punchcard.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: connectivity, input checks, colours, image loading, dates and text.
 */
public class Utils {

    /**
     * Server date formats, tried in order.
     */
    private static final String[] SERVER_DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    public boolean isWifiAndDataEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * False, with the error shown on the field, when the field is empty or blank.
     */
    public boolean validateEditTextOnEmpty(EditText editText, String errorMessage) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setError(errorMessage);
            return false;
        }
        return true;
    }

    public boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The colour with its brightness lowered by a fifth, as "#RRGGBB".
     */
    public String darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return String.format("#%06X", 0xFFFFFF & Color.HSVToColor(hsv));
    }

    public void getImageFromURL(ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public void getImageFromURL(ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * The image is inset from the view's edges so a border drawn by the view's background stays
     * visible around it.
     */
    public void getImageFromURLBorder(ImageView imageView, String url) {
        int margin = dpToPx(4);
        Glide.with(context).load(url)
                .transform(new RoundedCornersTransformation(context, margin, margin, RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }

    public void getImageSliderFromURL(ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(R.drawable.ic_no_image_available).into(imageView);
    }

    /**
     * Like getImageSliderFromURL, with the given corners rounded.
     */
    public void getImageSliderFromURL(ImageView imageView, String url, int placeholder, RoundedCornersTransformation.CornerType cornerType) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(context), new RoundedCornersTransformation(context, dpToPx(8), 0, cornerType))
                .placeholder(placeholder)
                .error(R.drawable.ic_no_image_available)
                .into(imageView);
    }

    /**
     * A server date shown as e.g. "January 05, 2018"; text that is not a server date is returned
     * as it is.
     */
    public String formatStringDate(String date) {
        return formatServerDate(date, "MMMM dd, yyyy");
    }

    /**
     * A server date and time shown as e.g. "January 05, 2018 01:05 PM".
     */
    public String formatStringDatewithTime(String date) {
        return formatServerDate(date, "MMMM dd, yyyy hh:mm a");
    }

    private String formatServerDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        for (String format : SERVER_DATE_FORMATS) {
            try {
                Date parsed = new SimpleDateFormat(format, Locale.US).parse(date.replace('T', ' '));
                return new SimpleDateFormat(pattern, Locale.US).format(parsed);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return date;
    }

    /**
     * Normalises line endings and turns single line breaks into markdown hard breaks, so the
     * text keeps its lines; blank lines still separate paragraphs.
     */
    public String fixMarkDownFormat(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "\n").replaceAll("(?<!\n)\n(?!\n)", "  \n");
    }

    /**
     * Each word with its first letter in upper case and the rest in lower case, e.g. "PUNCH CARD"
     * becomes "Punch Card".
     */
    public String stringToCaseValue(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * The image file as JPEG, Base64-encoded; null when the file cannot be read as an image.
     */
    public String imageToBase64(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    private int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
