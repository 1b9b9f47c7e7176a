package com.ralritor.punchcard.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralritor.punchcard.R;

@SuppressLint("ValidFragment")
public class DemoParallaxFragment extends Fragment {

    private DemoParallaxAdapter mAdapter;
    private EventsObject eventsObject;
    /**
     * Used when the framework re-creates the fragment. The slide's image comes back with the
     * arguments that the other constructor sets.
     */
    public DemoParallaxFragment(){

    }

    public DemoParallaxFragment(EventsObject eventsObject){
        this.eventsObject = eventsObject;
        Bundle args = new Bundle();
        args.putString("image", eventsObject.getImage());
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView ( inflater, container, savedInstanceState );
        View v = inflater.inflate( R.layout.fragment_parallax, container, false);
        ImageView image = (ImageView) v.findViewById(R.id.image);
        // The image must be a resource id as decimal text. Integer.valueOf throws
        // NumberFormatException on anything else.
        Glide.with(getContext()).load(Integer.valueOf(getArguments().getString("image"))).into(image);
        return v;
    }

    public void setAdapter(DemoParallaxAdapter adapter) {
        mAdapter = adapter;
    }
}
