/*
 * Shows one page of an image slider. The image URL and page index travel in the arguments, the
 * image is loaded when the view is created, and a tap sends the index to an EventClickListener.
 */
package com.ralritor.punchcard.main.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.utils.Utils;

public class FragmentImageSlider extends Fragment {
    @BindView(R.id.img_event)
    ImageView imgEvent;
    private Utils utils;

    /**
     * Each page keeps the listener given to its own newInstance call. A page that its pager
     * restores without newInstance takes the screen hosting it, in onAttach.
     */
    private EventClickListener eventClickListener;

    public static FragmentImageSlider newInstance(String url, int position, EventClickListener click) {
        Bundle args = new Bundle();
        args.putString("image_url", url);
        args.putInt("position", position);
        FragmentImageSlider fragment = new FragmentImageSlider();
        fragment.eventClickListener = click;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment is preferred over the activity, and a listener already set by
        // newInstance is never replaced.
        Object host = getParentFragment() != null ? getParentFragment() : context;
        if (eventClickListener == null && host instanceof EventClickListener) {
            eventClickListener = (EventClickListener) host;
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_event_image, container, false);
        ButterKnife.bind(this, view);
        utils = new Utils(getContext());
        utils.getImageSliderFromURL(imgEvent, getArguments().getString("image_url"), R.drawable.ic_no_image_available);
        imgEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from the arguments at click time, so it survives recreation;
                // the listener must be set by then, or the tap throws NullPointerException.
                eventClickListener.onClick(getArguments().getInt("position"));
            }
        });
        return view;
    }

    /**
     * Receives the position that newInstance stored for the tapped page.
     */
    public interface EventClickListener {
        void onClick(int position);
    }

}
