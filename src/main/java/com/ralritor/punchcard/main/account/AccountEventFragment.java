/*
 * Shows one promotional card: an image, a title and a scrollable text, with a close button that
 * reports to the host activity. The newInstance factories pack these values into arguments.
 * onCreateView reads them back to fill and colour the views, and it hides the close button when
 * asked.
 */
package com.ralritor.punchcard.main.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.utils.RoundedCornersTransformation;
import com.ralritor.punchcard.utils.Utils;

public class AccountEventFragment extends Fragment  {
    private ClickListener clickListener;
    private View view;

    /**
     * Always shows the dismiss button; the other factory lets the caller hide it.
     */
    public static AccountEventFragment newInstance(String details, String imageURL,String title,int descriptionMaxLines) {
        Bundle args = new Bundle();
        args.putString("details", details);
        args.putString("image_url", imageURL);
        args.putString("title", title);
        args.putBoolean("show_dismiss_button", true);
        args.putInt("description_max_lines", descriptionMaxLines);
        AccountEventFragment fragment = new AccountEventFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * showDismissButton is unboxed when stored, so passing null throws NullPointerException.
     */
    public static AccountEventFragment newInstance(String details, String imageURL,String title,Boolean showDismissButton,int descriptionMaxLines) {
        Bundle args = new Bundle();
        args.putString("details", details);
        args.putString("image_url", imageURL);
        args.putString("title", title);
        args.putBoolean("show_dismiss_button", showDismissButton);
        args.putInt("description_max_lines", descriptionMaxLines);
        AccountEventFragment fragment = new AccountEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_cover, container, false);
        // The host activity must implement ClickListener, or this cast throws ClassCastException
        // when the view is built.
        clickListener = (ClickListener) getActivity();
        ImageView imgEventClose, imgPromo;
        TextView tvDetails, tvTitle;

        imgEventClose = (ImageView) view.findViewById(R.id.img_event_close);
        imgPromo = (ImageView) view.findViewById(R.id.img_promo);
        tvDetails = (TextView) view.findViewById(R.id.tv_details);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        Bundle argsBundle = getArguments();
        tvDetails.setText(argsBundle.getString("details"));
        tvDetails.setMovementMethod(new ScrollingMovementMethod());
        int defaultColor = ((MyApplication)getActivity().getApplication()).getDefaultColor();
        tvDetails.setTextColor(defaultColor);
        // descriptionMaxLines caps the visible text; the ScrollingMovementMethod set above reaches
        // the rest by scrolling.
        tvDetails.setMaxLines(argsBundle.getInt("description_max_lines"));
        tvTitle.setTextColor(defaultColor);
        tvTitle.setText(argsBundle.getString("title"));

        Utils rushUtils = new Utils(getContext());
        rushUtils.getImageSliderFromURL(imgPromo,argsBundle.getString("image_url"),R.drawable.ic_please_wait, RoundedCornersTransformation.CornerType.TOP);
        // On each touch the text asks its parent not to intercept the gesture, so a drag scrolls
        // the text instead of being taken by an outer scrolling container. Returning false still
        // leaves the event to the text view's own handling.
        tvDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tvDetails.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // With GONE the button takes no space and cannot be clicked, though its listener is still
        // attached below.
        if (!argsBundle.getBoolean("show_dismiss_button"))
            imgEventClose.setVisibility(View.GONE);
        imgEventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close click passes null, so the listener gets no object from this source.
                clickListener.onItemClick(null);
            }
        });
        return view;
    }


    /**
     * Implemented by the hosting activity to hear that a card was dismissed.
     */
    public interface ClickListener {
        void onItemClick(Object object);
    }

}
