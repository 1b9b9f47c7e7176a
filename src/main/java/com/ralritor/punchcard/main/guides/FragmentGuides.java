/*
 * Shows the user's guides as a two-column grid, reloaded through the presenter when the user
 * swipes down. The presenter answers through hideProgress, onSuccess and showDialog. A guide list
 * can also arrive as an EventBus MessageEvent while the fragment is started. Both paths fill the
 * items list that the adapter reads, and both show or hide a "no guides" label. Taps are forwarded
 * by position to the hosting MainActivity, and onSettingsClick reveals an embedded settings panel
 * and updates the toolbar through the activity callbacks.
 */
package com.ralritor.punchcard.main.guides;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Guides;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.ClickListener;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.settings.FragmentSettings;
import com.ralritor.punchcard.utils.RecyclerTouchListener;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentGuides extends Fragment implements ActivityCallback, FragmentLifecycle, Callback, AdapterThumbnails.ThumbnailClick {
    /**
     * Passed to the adapter by reference and changed in place, so the adapter sees each change
     * once notifyDataSetChanged is called.
     */
    private List<Guides> items = new ArrayList<>();
    private AdapterThumbnails adapterThumbnails;
    private Presenter presenter;
    private DialogProgress pDialog;
    private FragmentCallbacks fragmentCallbacks;
    /**
     * Static, so the title set by onSettingsClick can be read from outside any instance; it starts
     * empty.
     */
    public static String backStackTitle = "";
    private FragmentSettings fragmentSettings;

    @BindView(R.id.rv_guides)
    RecyclerView rvGuides;
    @BindView(R.id.tv_no_guides)
    CustomTextView tvNoGuides;
    @BindView(R.id.swipe_refresh_guides)
    CustomSwipeToRefresh swipeRefreshGuides;
    @BindView(R.id.frame_layout_settings_guides)
    FrameLayout frameLayoutSettingsGuides;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guides, container, false);
        ButterKnife.bind(this, view);
        // Null if the layout holds no child fragment with this id; getFragmentSettings returns
        // whatever was found here.
        fragmentSettings = (FragmentSettings) getChildFragmentManager().findFragmentById(R.id.fragment_settings_guides);
        presenter = new PresenterImpl(this);
        adapterThumbnails = new AdapterThumbnails(getContext(), items, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvGuides.setLayoutManager(gridLayoutManager);
        // Declares that item changes never resize the RecyclerView itself, so it can skip
        // re-measuring on updates.
        rvGuides.setHasFixedSize(true);
        rvGuides.setAdapter(adapterThumbnails);
        swipeRefreshGuides.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
        swipeRefreshGuides.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off again in onSuccess or in showDialog, whichever the
                // presenter calls.
                swipeRefreshGuides.setRefreshing(true);
                presenter.getGuides(getContext());
            }
        });

        // Visible from the start, because items is empty until the first load.
        tvNoGuides.setVisibility(View.VISIBLE);

        // Taps are caught by RecyclerTouchListener and routed to this fragment's onClick; long
        // presses do nothing.
        rvGuides.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvGuides, new ClickListener() {

            @Override
            public void onClick(View view, int position) {
                FragmentGuides.this.onClick(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events tagged with the Guides class are handled. The label is shown first and
        // hidden only when a non-empty list whose first element is a Guides arrives.
        if(event.list_class == Guides.class){
            tvNoGuides.setVisibility(View.VISIBLE);
            if(event.message instanceof List){
                List<Object> list = (List<Object>) event.message;
                // Only the first element is type-checked before the whole list is treated as
                // guides.
                if(list.size() > 0 && list.get(0) instanceof Guides){
                    tvNoGuides.setVisibility(View.GONE);
                    // Appends instead of replacing: with 3 items held, an event carrying 2 leaves
                    // 5, whereas onSuccess clears the list first.
                    items.addAll((List<Guides>)event.message);
                    adapterThumbnails.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        fragmentCallbacks = (MainActivity)context;
    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        // The title is kept in the static field and also pushed to the toolbar.
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        frameLayoutSettingsGuides.setVisibility(View.VISIBLE);
        fragmentCallbacks.showBackButton();
        fragmentCallbacks.hideSettings();
    }

    @Override
    public void onRefreshedError() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog, and hideProgress dismisses only the one most recently
        // stored in pDialog.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // A non-empty list that starts with a Guides replaces items, hides the label and is stored
        // on MyApplication. An empty list clears items and leaves the label visible. Any other
        // object leaves items untouched but shows the label.
        tvNoGuides.setVisibility(View.VISIBLE);
        if(object instanceof List){
            if(((List) object).size() > 0){
                if(((List) object).get(0) instanceof Guides){
                    tvNoGuides.setVisibility(View.GONE);
                    items.clear();
                    items.addAll((List<Guides>)object);

                    ((MyApplication)getActivity().getApplication()).setGuides(items);
                    adapterThumbnails.notifyDataSetChanged();
                }
            }else{
                items.clear();
                adapterThumbnails.notifyDataSetChanged();
            }
        }

        // Reached on every success path, so the spinner started in onRefresh stops.
        swipeRefreshGuides.setRefreshing(false);


    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
        // The error path stops the swipe spinner as well.
        swipeRefreshGuides.setRefreshing(false);
    }

    @Override
    public void updateView() {

    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, so a response that arrives later is not delivered
        // to this fragment.
        presenter.onDestroy();
    }

    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsGuides() {
        return frameLayoutSettingsGuides;
    }

    @Override
    public void onClick(int position) {
        // The adapter position goes straight to the activity, where it matches an index into
        // items.
        fragmentCallbacks.showGuides(position);
    }
}
