package com.ralritor.punchcard.main.account;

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
     * This is static, so the listener from the latest newInstance call serves every instance,
     * including pages created earlier.
     */
    private static EventClickListener eventClickListener;

    public static FragmentImageSlider newInstance(String url, int position, EventClickListener click) {
        eventClickListener = click;
        Bundle args = new Bundle();
        args.putString("image_url", url);
        args.putInt("position", position);
        FragmentImageSlider fragment = new FragmentImageSlider();
        fragment.setArguments(args);
        return fragment;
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
                // Reports the position passed at creation, read from the arguments rather than a
                // field.
                eventClickListener.onClick(getArguments().getInt("position"));
            }
        });
        return view;
    }

    public interface EventClickListener {
        void onClick(int position);
    }

}
