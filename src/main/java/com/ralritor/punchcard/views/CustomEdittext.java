/*
 * An EditText styled at inflation from the FontTextView attributes: init picks a bundled font by
 * index and a text size by code. Both constructors require an attribute set.
 */
package com.ralritor.punchcard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.ralritor.punchcard.R;

public class CustomEdittext extends EditText{

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    String[] fonts = {"open-sans.regular.ttf","open-sans.bold.ttf","open-sans.italic.ttf"};

    public CustomEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if ( attrs != null )
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.FontTextView);
            // The font index must be 0, 1 or 2, because it reads fonts without a bounds check. If
            // absent, it defaults to the regular face.
            int enumFont = array.getInt(R.styleable.FontTextView_fontType, 0);
            int enumTextSize = array.getInt( R.styleable.FontTextView_textSizeType , 13 );

            // 13, 15 and 17 are codes for the medium, subtitle and title sizes held as integer
            // resources. Any other value is itself the size in sp, for example 18 gives 18sp.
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
            // The TypedArray is released after both values have been read and applied.
            array.recycle();
        }
    }

    private void applyFont( String font ) {
        // Fonts are not loaded from assets while the layout editor renders the view. The path
        // joins the open_sans asset folder and the chosen file name.
        if ( font != null && !isInEditMode() ) {
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/open_sans/"+ font);
            setTypeface(type);
        }
    }
}
