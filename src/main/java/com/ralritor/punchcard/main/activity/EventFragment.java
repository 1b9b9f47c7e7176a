/*
 * Shows one pager card: a title, scrollable details, an image loaded from a URL and an optional
 * close icon. newInstance packs these values into the fragment's arguments, and onCreateView reads
 * them back each time the view is built, so arguments changed before that point change what is
 * shown. The hosting activity must implement ClickListener, and a tap on the close icon calls its
 * onItemClick with null.
 */
package com.ralritor.punchcard.main.activity;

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

public class EventFragment extends Fragment {

    private View view;
    private ImageView imgEventClose, imgPromo;

    private TextView tvDetails;
    private TextView tvTitle;

    private ClickListener clickListener;


    /**
     * Works like the five-argument overload with showButton fixed to true, so cards built this way
     * always show the close icon.
     */
    public static EventFragment newInstance(String details, String url, String title, int maxLineSize) {


        Bundle bundle = new Bundle();
        bundle.putString("details", details);
        bundle.putString("image_url", url);
        bundle.putString("title", title);
        bundle.putBoolean("show_dismiss_button", true);
        bundle.putInt("description_max_lines", maxLineSize);

        EventFragment eventFragment = new EventFragment();
        eventFragment.setArguments(bundle);

        return eventFragment;
    }

    public static EventFragment newInstance(String details, String url, String title, Boolean showButton, int maxLineSize) {

        Bundle bundle = new Bundle();
        bundle.putString("details", details);
        bundle.putString("image_url", url);
        bundle.putString("title", title);
        bundle.putBoolean("show_dismiss_button", showButton);
        bundle.putInt("description_max_lines", maxLineSize);

        EventFragment eventFragment = new EventFragment();
        eventFragment.setArguments(bundle);

        return eventFragment;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        view = inflater.inflate(R.layout.item_cover, container, false);
        // The cast throws ClassCastException if the activity does not implement ClickListener.
        clickListener = (ClickListener) getActivity();


        imgEventClose = (ImageView) view.findViewById(R.id.img_event_close);
        imgPromo = (ImageView) view.findViewById(R.id.img_promo);
        tvDetails = (TextView) view.findViewById(R.id.tv_details);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);


        Bundle bundle = getArguments();

        // Arguments are read without a null check, and both newInstance overloads always set them.
        tvDetails.setText(bundle.getString("details"));

        tvDetails.setMovementMethod(new ScrollingMovementMethod());
        // Title and details both take the application's default color, not a color from the
        // arguments.
        MyApplication app = (MyApplication) getActivity().getApplication();
        int color = app.getDefaultColor();
        tvDetails.setTextColor(color);

        tvTitle.setTextColor(color);
        tvTitle.setText(bundle.getString("title"));

        Utils utils = new Utils(getContext());
        // The image view, the URL, a please-wait drawable and the TOP corner type all go to Utils,
        // which does the loading.
        utils.getImageSliderFromURL(imgPromo, bundle.getString
                ("image_url"), R.drawable.ic_please_wait, RoundedCornersTransformation.CornerType.TOP);

        // Let the details text scroll instead of the parent pager
        tvDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the text view still handles it
                // and its ScrollingMovementMethod scrolls the text.
                tvDetails.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // A missing key also reads as false and hides the icon.
        if (!bundle.getBoolean("show_dismiss_button")) {
            imgEventClose.setVisibility(View.GONE);
        }

        imgEventClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null argument carries no hint of which card was closed.
                clickListener.onItemClick(null);
            }
        });


        return view;
    }


    public interface ClickListener {
        void onItemClick(Object object);
    }
}
