/*
 * Shows sponsors as a two-column grid of thumbnails, with pull-to-refresh and a hidden settings
 * panel. A refresh gesture asks the presenter to fetch sponsors. The presenter answers through
 * onSuccess or showDialog, which update the shared items list and stop the spinner. Sponsor lists
 * posted on the EventBus while the fragment is started are appended to the grid. Taps on a tile go
 * to the hosting MainActivity through showHotDeals, and onSettingsClick reveals the settings frame
 * and updates the toolbar.
 */
package com.ralritor.punchcard.main.sponsor_2;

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
import com.ralritor.punchcard.api.objects.Sponsors;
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

public class FragmentSponsors2 extends Fragment implements ActivityCallback, FragmentLifecycle, Callback,
        AdapterThumbnails.ThumbnailClick {

    /**
     * The field is static, so the last title set here is shared by every instance and can be read
     * from outside.
     */
    public static String backStackTitle = "";

    @BindView(R.id.tv_no_sponsors)
    CustomTextView tvNoSponsors;
    @BindView(R.id.rv_sponsors)
    RecyclerView rvSponsors;
    @BindView(R.id.swipe_refresh_sponsors)
    CustomSwipeToRefresh swipeRefreshSponsors;
    @BindView(R.id.frame_layout_settings_sponsors)
    FrameLayout frameLayoutSettingsSponsors;

    private Presenter presenter;
    /**
     * This one list is shared with the adapter. It is only changed in place (clear, addAll) and
     * each change is followed by notifyDataSetChanged, so the adapter always sees the same object.
     */
    private List<Sponsors> items = new ArrayList<>();
    private AdapterThumbnails adapterThumbnails;
    private DialogProgress pDialog;
    private FragmentSettings fragmentSettings;
    private FragmentCallbacks fragmentCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors_2, container, false);
        ButterKnife.bind(this, view);

        // The settings panel is a child fragment declared in the layout, so it is looked up after
        // inflation rather than created here.
        fragmentSettings =
                (FragmentSettings)getChildFragmentManager().findFragmentById(R.id.fragment_settings_sponsors);
        presenter = new PresenterImpl(this);
        adapterThumbnails = new AdapterThumbnails(getContext(), items, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvSponsors.setLayoutManager(gridLayoutManager);
        rvSponsors.setHasFixedSize(true);
        rvSponsors.setAdapter(adapterThumbnails);

        swipeRefreshSponsors.setColorSchemeColors(
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light)
        );
        swipeRefreshSponsors.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on here and turned off only by onSuccess or showDialog, so
                // each refresh has to end in one of those.
                swipeRefreshSponsors.setRefreshing(true);
                presenter.getSponsor(getContext());
            }
        });

        // The empty-state text starts visible and is hidden only once a non-empty Sponsors list
        // arrives.
        tvNoSponsors.setVisibility(View.VISIBLE);

        rvSponsors.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvSponsors, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Taps go through the fragment's ThumbnailClick method, so the tapped adapter
                // position becomes the index passed to showHotDeals.
                FragmentSponsors2.this.onClick(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events tagged with Sponsors.class are handled; any other list_class is ignored.
        if (event.list_class == Sponsors.class) {
            tvNoSponsors.setVisibility(View.VISIBLE);
            if (event.message instanceof List) {
                List<Object> list = (List<Object>)event.message;
                if (list.size() > 0) {
                    // Only the first element's type is checked before the whole list is cast. A
                    // list whose first item is not a Sponsors leaves the grid unchanged and the
                    // empty text showing.
                    if (list.get(0) instanceof Sponsors) {
                        tvNoSponsors.setVisibility(View.GONE);
                        // Event lists are appended rather than swapped in, so two events of three
                        // sponsors each give six tiles. onSuccess clears the list first instead.
                        items.addAll((List<Sponsors>)event.message);
                        adapterThumbnails.notifyDataSetChanged();
                    }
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
        // The host must be MainActivity; any other activity throws ClassCastException here.
        fragmentCallbacks = (MainActivity)context;
    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        frameLayoutSettingsSponsors.setVisibility(View.VISIBLE);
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
        // A new dialog is built on each call, and only the latest one is kept in pDialog for
        // hideProgress.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog != null) {
            if (pDialog.isShowing()) pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // The empty text is shown first and hidden again only on the branch that installs
        // sponsors.
        tvNoSponsors.setVisibility(View.VISIBLE);
        if (object instanceof List) {
            if (((List) object).size() > 0) {
                if (((List) object).get(0) instanceof Sponsors) {
                    tvNoSponsors.setVisibility(View.GONE);
                    items.clear();
                    items.addAll((List<Sponsors>) object);
                    ((MyApplication) getActivity().getApplication()).setSponsors(items);
                    adapterThumbnails.notifyDataSetChanged();
                }
            } else {
                // An empty result clears the old tiles. A result that is not a list, or a list of
                // some other type, leaves items as it was.
                items.clear();
                adapterThumbnails.notifyDataSetChanged();
            }
        }

        // The spinner stops whatever type the result has.
        swipeRefreshSponsors.setRefreshing(false);
    }

    @Override
    public void showDialog(String message) {
        new DialogOneButton(getContext(), message).show();
        // Errors also end the refresh, so the spinner stops here too.
        swipeRefreshSponsors.setRefreshing(false);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means onMessageEvent runs only while
        // the fragment is started, and on the main thread as its ThreadMode sets.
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
        // Detaches the presenter from this fragment, so a network reply that arrives after
        // destruction is dropped and does not touch released views.
        presenter.onDestroy();
    }

    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsSponsors() {
        return frameLayoutSettingsSponsors;
    }

    @Override
    public void onClick(int position) {
        fragmentCallbacks.showHotDeals(position);
    }
}
