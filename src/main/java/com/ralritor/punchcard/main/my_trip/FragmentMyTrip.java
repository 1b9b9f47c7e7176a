/*
 * Lists the user's trips in a two-column grid, with pull-to-refresh and an embedded settings
 * panel. Pulling down asks the presenter for trips. The result comes back through onSuccess, which
 * replaces the items list the adapter reads from and also stores that list on the application
 * object. Trip lists can also arrive over EventBus while the fragment is started, and those are
 * appended instead of replacing the list. Taps on a tile go to the hosting MainActivity through
 * FragmentCallbacks, which is set in onAttach, so the fragment must be attached before any tap or
 * settings click.
 */
package com.ralritor.punchcard.main.my_trip;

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
import com.ralritor.punchcard.api.objects.MyTrip;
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

public class FragmentMyTrip extends Fragment implements ActivityCallback, FragmentLifecycle, Callback, AdapterThumbnails.ThumbnailClick {
    @BindView(R.id.tv_no_my_trip)
    CustomTextView tvNoMyTrip;
    @BindView(R.id.rv_my_trip)
    RecyclerView rvMyTrip;
    @BindView(R.id.swipe_refresh_my_trip)
    CustomSwipeToRefresh swipeRefreshMyTrip;
    @BindView(R.id.frame_layout_settings_my_trip)
    FrameLayout frameLayoutSettingsMyTrip;

    /**
     * Static, so this title is shared by all instances and outlives any one fragment; it is set to
     * "SETTINGS" when the settings panel opens.
     */
    public static String backStackTitle = "";
    /**
     * The adapter is given this same list instance, so it must be changed in place with clear and
     * addAll, never reassigned, or the grid would stop seeing updates.
     */
    private List<MyTrip> items = new ArrayList<>();

    private FragmentCallbacks fragmentCallbacks;
    private AdapterThumbnails adapterThumbnails;
    private Presenter presenter;
    private FragmentSettings fragmentSettings;
    private DialogProgress pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_trip, container, false);
        ButterKnife.bind(this, view);

        // Looks up the settings fragment declared in this fragment's layout; getFragmentSettings
        // exposes it.
        fragmentSettings = (FragmentSettings) getChildFragmentManager().findFragmentById(R.id.fragment_settings_my_trip);

        // The presenter keeps this fragment as its view until onDestroy clears it.
        presenter = new PresenterImpl(this);

        adapterThumbnails = new AdapterThumbnails(getContext(), items, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvMyTrip.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip some layout passes.
        rvMyTrip.setHasFixedSize(true);
        rvMyTrip.setAdapter(adapterThumbnails);

        swipeRefreshMyTrip.setColorSchemeColors(
                ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

        swipeRefreshMyTrip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops again in onSuccess or showDialog, the two paths the presenter
                // reports through.
                swipeRefreshMyTrip.setRefreshing(true);
                presenter.getMyTrips(getContext());
            }
        });

        // Stays visible until a non-empty trip list arrives. No fetch starts here, so the grid
        // stays empty until a refresh or an event.
        tvNoMyTrip.setVisibility(View.VISIBLE);

        // Taps are detected on the whole grid, not inside the adapter, and passed to onClick(int)
        // with the tile's position.
        rvMyTrip.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvMyTrip, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                FragmentMyTrip.this.onClick(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose list_class is MyTrip are handled, and the message must be a non-empty
        // List whose first element is a MyTrip. For example, a list of three trips hides the empty
        // text and appends three tiles. Only the first element's type is checked before the cast.
        if (event.list_class == MyTrip.class) {
            tvNoMyTrip.setVisibility(View.VISIBLE);
            if (event.message instanceof List) {
                List<Object> list = (List<Object>) event.message;
                if (list.size() > 0) {
                    if (list.get(0) instanceof MyTrip) {
                        tvNoMyTrip.setVisibility(View.GONE);
                        // Appends without clearing, unlike onSuccess, so tiles already shown stay
                        // in place.
                        items.addAll((List<MyTrip>) event.message);
                        adapterThumbnails.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onClick(int position) {
        // Passes the position straight to the activity through the callback set in onAttach.
        fragmentCallbacks.showMyTrip(position);
    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog, and hideProgress dismisses only the latest one.
        pDialog = new DialogProgress(getActivity(), "Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onSuccess(Object object) {
        // The empty text stays visible for any result that is not a non-empty MyTrip list. A
        // non-empty list replaces items and is stored on the application. An empty list clears the
        // grid. A result that is not a List leaves items as they were.
        tvNoMyTrip.setVisibility(View.VISIBLE);
        if (object instanceof List) {
            if (((List) object).size() > 0) {
                if (((List) object).get(0) instanceof MyTrip) {
                    tvNoMyTrip.setVisibility(View.GONE);
                    items.clear();
                    items.addAll((List<MyTrip>) object);

                    ((MyApplication) getActivity().getApplication()).setMyTrips(items);

                    adapterThumbnails.notifyDataSetChanged();
                }
            } else {
                items.clear();
                adapterThumbnails.notifyDataSetChanged();
            }
        }
        // Runs on every path, so the refresh spinner stops whatever the result.
        swipeRefreshMyTrip.setRefreshing(false);
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
        swipeRefreshMyTrip.setRefreshing(false);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefreshedError() {

    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        // Shows the settings panel over the grid, sets the toolbar title and swaps the settings
        // action for a back button.
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        frameLayoutSettingsMyTrip.setVisibility(View.VISIBLE);
        fragmentCallbacks.showBackButton();
        fragmentCallbacks.hideSettings();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host to MainActivity, so attaching to any other activity throws
        // ClassCastException.
        fragmentCallbacks = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the presenter from this fragment, so a request that finishes later does not
        // call back into it.
        presenter.onDestroy();
    }

    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsMyTrip() {
        return frameLayoutSettingsMyTrip;
    }
}
