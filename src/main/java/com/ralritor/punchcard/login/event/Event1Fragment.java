/*
 * Builds one page fragment whose background colour depends on its position: newInstance stores the
 * position in the arguments under "pos", and onCreateView reads it back and picks the colour.
 */
package com.ralritor.punchcard.login.event;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralritor.punchcard.R;

public class Event1Fragment extends Fragment {

    private View view;
    private int position;

    /**
     * Creates the fragment with its position in the arguments bundle, so the value is still there
     * when the fragment is recreated.
     */
    public static Event1Fragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("pos", position);
        Event1Fragment fragment = new Event1Fragment();
        fragment.setArguments(args);
        Log.i("--tag", "position: " + position);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_event_1, container, false);

        // When there are no arguments, position keeps its default of 0 and the page takes the even
        // colour.
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
        }

        // Position 3 gets #222222 and position 4 gets #F44336; a negative odd position such as -1
        // gives -1 % 2 == -1 in Java, so it also takes the #F44336 branch.
        if (position % 2 == 1) {
            view.setBackgroundColor(Color.parseColor("#222222"));
        } else {
            view.setBackgroundColor(Color.parseColor("#F44336"));
        }

        return view;
    }

}
