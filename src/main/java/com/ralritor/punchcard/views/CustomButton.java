/*
 * A button that styles itself from layout attributes and stored preferences, then repaints its
 * background on touch. The two-argument constructor parses default and pressed colours from the
 * style map in SharedPreferencesUtil. init then applies text size, font, an optional grey palette,
 * and either a flat colour or a rounded drawable, chosen by the stroke value. onTouch shows the
 * pressed colour on ACTION_DOWN and restores the default look on ACTION_UP or ACTION_CANCEL, using
 * the drawable field whenever stroke is positive.
 */
package com.ralritor.punchcard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.utils.SharedPreferencesUtil;
import com.ralritor.punchcard.utils.Utils;

import java.util.HashMap;

public class CustomButton extends AppCompatButton implements View.OnTouchListener {

    /**
     * Loads only the style map. init is not called, so no attributes are applied and onTouch is
     * never registered for this instance.
     */
    public CustomButton(Context context) {
        super(context);
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        this.buttonStyle = sharedPreferencesUtil.getButtonStyle();
    }

    private String[] fonts = {"open-sans.regular.ttf","open-sans.bold.ttf","open-sans.italic.ttf"};
    private SharedPreferencesUtil sharedPreferencesUtil;
    private int defaultColor, pressedColor;
    private HashMap<String, String> buttonStyle;
    private int stroke = 0;
    private GradientDrawable drawable = null;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        this.buttonStyle = sharedPreferencesUtil.getButtonStyle();
        Log.i("--tag", "saveButtonStyle = "+this.buttonStyle.values().toString());
        // Color.parseColor needs a form it accepts, such as "#RRGGBB", so a malformed stored value
        // makes this constructor throw.
        defaultColor = Color.parseColor(buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT));
        pressedColor = Color.parseColor(buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_PRESSED));
        Log.i("--tag","defaultColor = "+buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_DEFAULT));
        Log.i("--tag", "pressedColor = " + buttonStyle.get(SharedPreferencesUtil.BUTTON_BACKGROUND_COLOR_PRESSED));
        init(attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedPreferencesUtil = new SharedPreferencesUtil(context);
        this.buttonStyle = sharedPreferencesUtil.getButtonStyle();
        init(attrs);
    }


    private void init(AttributeSet attrs)
    {
        if ( attrs != null )
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.FontTextView);
            // fontType indexes fonts directly, so only 0, 1 and 2 are valid. strokeType picks the
            // background mode used here and again in onTouch.
            int enumFont = array.getInt(R.styleable.FontTextView_fontType, 0);
            stroke = array.getInt(R.styleable.FontTextView_strokeType, 0);
            int enumTextSize = array.getInt( R.styleable.FontTextView_textSizeType , 13 );
            Boolean customStyle = array.getBoolean(R.styleable.FontTextView_useCustomStyle, true);

            // Size codes 13, 15 and 17 select the medium, subtitle and title integer resources.
            // Any other value is used as sp, so 20 gives 20sp. An absent attribute defaults to 13,
            // the medium size.
            if ( enumTextSize == 13 )
            {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.text_medium_1));
            }
            else if ( enumTextSize == 15 )
            {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.subtitle_size));
            }
            else if ( enumTextSize == 17 )
            {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.title_size));
            }
            else
            {
                setTextSize( TypedValue.COMPLEX_UNIT_SP, enumTextSize );
            }

            applyFont(fonts[enumFont]);

            if (!customStyle)
            {
                defaultColor = Color.parseColor("#cccccc");
                pressedColor = Color.parseColor("#b7b7b7");
            }

            // This runs after the grey palette, so it wins over it. A background equal to the
            // button_background colour becomes the default colour, and Utils supplies a darkened
            // pressed colour.
            if (getBackground() instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) getBackground();
                if (cd.getColor() == ContextCompat.getColor(getContext(), R.color.button_background)) {
                    defaultColor = cd.getColor();
                    pressedColor = Color.parseColor(new Utils(getContext()).darkenColor(defaultColor));
                }
            }

            Log.i("--button" , getText()+" "+getBackground());


            // Stroke 0 paints a flat colour. Any other value uses the rounded drawable, which
            // onTouch later recolours through the drawable field.
            if ( stroke == 0 )
            {
                setBackgroundColor(defaultColor);
            }
            else
            {
                applyRadius();
            }



            array.recycle();

        }

        // Attached even without attributes. onTouch returns false, so normal click handling still
        // runs.
        this.setOnTouchListener( this );

        // The enabled state is checked only here, during construction.
        if ( !isEnabled() )
        {
            if (getBackground() instanceof GradientDrawable) {
                drawable = (GradientDrawable) getBackground();
                drawable.setColor(Color.parseColor("#cccccc"));
            }
            else
            {
                setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }






    }

    /**
     * Reloads the rounded-corner resource, which must inflate to a GradientDrawable for the cast
     * to hold. It mutates that drawable so colour changes touch only this button's copy, then
     * keeps it for onTouch. It runs again on every release, because a press changes only the fill.
     */
    private void applyRadius()
    {
        // stroke 1: filled, stroke 2: outline only, otherwise filled with a border


        setBackgroundResource(R.drawable.tags_rounded_corners);

        drawable = (GradientDrawable) getBackground().mutate();

        if ( stroke == 1 )
        {
            drawable.setColor(defaultColor);
        }
        else if ( stroke == 2 )
        {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(2, defaultColor);
        }
        else
        {
            drawable.setColor(defaultColor);
            drawable.setStroke(2, defaultColor);
        }
    }

    private void applyFont( String font ) {
        if ( font != null && !isInEditMode() ) {
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sans/"+ font);
            setTypeface(type);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if( event.getAction() == MotionEvent.ACTION_DOWN ) {
            if ( stroke > 0 )
            {
                // Only the fill changes. With stroke 2 the outline stays, and the transparent fill
                // turns to the pressed colour until release.
                drawable.setColor(pressedColor);
            }

            else
            {
                setBackgroundColor( pressedColor );
            }
        }
        else if ( event.getAction() == MotionEvent.ACTION_UP )
        {
            if ( stroke > 0 )
            {
                applyRadius();
            }

            else
            {

                setBackgroundColor( defaultColor );
            }
        }
        else if ( event.getAction() == MotionEvent.ACTION_CANCEL )
        {
            if ( stroke > 0 )
            {
                applyRadius();
            }

            else
            {

                setBackgroundColor( defaultColor );
            }
        }
        return false;
    }
}
