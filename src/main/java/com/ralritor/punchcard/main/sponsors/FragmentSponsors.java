/*
 * Shows sponsors in a paged image slider, filled at first from the list cached on the application
 * object and refreshed by pull-to-refresh. A swipe asks the presenter for data, and the presenter
 * answers through the Callback methods. onSuccess refills the list, rebuilds the adapter and
 * writes the list back to the application cache, while showDialog reports errors. Both of them
 * stop the refresh spinner. Sponsor lists posted on the EventBus between onStart and onStop update
 * the same list and cache, and changes to the child back stack switch the toolbar title between
 * settings and sponsors through the host.
 */
package com.ralritor.punchcard.main.sponsors;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Sponsors;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.dialogs.DialogOneButton;
import com.ralritor.punchcard.dialogs.DialogProgress;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.Callback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.main.account.FragmentImageSlider;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.activity.SliderPagerAdapter;
import com.ralritor.punchcard.main.settings.FragmentSettings;
import com.ralritor.punchcard.utils.PagerContainer;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSponsors extends Fragment implements FragmentImageSlider.EventClickListener, FragmentLifecycle, ActivityCallback, Callback {

    private View view;
    private SliderPagerAdapter adapter;
    /**
     * Backing list given to the adapter. It is cleared and refilled in place, so an adapter built
     * on it sees the new contents after notifyDataSetChanged.
     */
    private ArrayList<Sponsors> sponsors;
    private FragmentCallbacks fragmentCallbacks;
    /**
     * Static, so the current toolbar title is shared by every instance and can be read without a
     * reference to this fragment.
     */
    public static String backStackTitle = "";
    private FragmentSettings fragmentSettings;
    private MyApplication application;
    private DialogProgress pDialog;
    private Presenter presenter;
    /**
     * Kept so that onDestroyView can remove the same listener instance that onCreateView added.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener;

    @BindView(R.id.view_pager_events_sponsors)
    ViewPager viewPagerEventsSponsors;

    @BindView(R.id.pager_container_sponsors)
    PagerContainer pagerContainerSponsors;

    @BindView(R.id.frame_layout_settings_sponsors)
    FrameLayout frameLayoutSettingsSponsors;

    @BindView(R.id.swipe_refresh_sponsors)
    CustomSwipeToRefresh swipeRefreshSponsors;

    @BindView(R.id.lin_no_sponsors)
    LinearLayout linNoSponsors;

    public FragmentSponsors() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sponsors, container, false);
        // Binding must come before anything below, because the empty-state layout and the pager
        // container are used right away.
        ButterKnife.bind(this, view);

        presenter = new PresenterImpl(this);
        fragmentSettings = (FragmentSettings) getChildFragmentManager().findFragmentById(R.id.fragment_settings_sponsors);
        application = ((MyApplication) getActivity().getApplication());

        sponsors = new ArrayList<>();
        // When the application has no cached list yet, the empty-state layout is shown. An empty
        // but non-null cached list leaves that layout as the XML defines it.
        if (application.getSponsors()!=null) {
            sponsors.addAll(application.getSponsors());
        } else {
            linNoSponsors.setVisibility(View.VISIBLE);
        }

        adapter = new SliderPagerAdapter(getContext(), sponsors, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS);

        ViewPager pager = pagerContainerSponsors.getViewPager();
        pager.setAdapter(adapter);
        // Children may draw outside the pager's bounds, and up to two pages on either side of the
        // current one are kept built.
        pager.setClipChildren(false);
        pager.setOffscreenPageLimit(2);


        getChildFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty child back stack hides the back button, and it resets the title to
                // SPONSORS only when MainActivity's selected page index is 3. Any remaining entry
                // keeps the SETTINGS title.
                if(getChildFragmentManager().getBackStackEntryCount() == 0) {
                    fragmentCallbacks.hideBackButton();
                    if(MainActivity.selectedPageIndex == 3) {
                        backStackTitle = "SPONSORS";
                        fragmentCallbacks.changeToolbarText(backStackTitle);
                    }
                } else {
                    backStackTitle = "SETTINGS";
                    fragmentCallbacks.changeToolbarText(backStackTitle);
                }
            }
        });

        swipeRefreshSponsors.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

        swipeRefreshSponsors.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onSuccess or showDialog turns it off.
                swipeRefreshSponsors.setRefreshing(true);
                presenter.getSponsors(getContext());
            }
        });

        return view;
    }

    /**
     * Empty implementations required by the slider and lifecycle interfaces; taps on slides and
     * pager pause or resume cause no action here.
     */
    @Override
    public void onClick(int position) {
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement FragmentCallbacks throws ClassCastException
        // here, before any callback is used.
        fragmentCallbacks = (FragmentCallbacks) context;
    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        // Shows the settings container and updates the host's title and buttons. No back stack
        // entry is added here, so the listener above does not run for this step.
        frameLayoutSettingsSponsors.setVisibility(View.VISIBLE);
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        fragmentCallbacks.showBackButton();
        fragmentCallbacks.hideSettings();
    }

    @Override
    public void onRefreshedError() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener keeps the child manager from calling into a destroyed view
        // hierarchy.
        getChildFragmentManager().removeOnBackStackChangedListener(onBackStackChangedListener);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only while started, so events posted while the fragment is stopped are not
        // delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events for other list types are ignored. A non-empty list whose first element is a
        // Sponsors replaces the contents in place and is cached on the application. An empty list
        // clears the slider and shows the empty-state layout. A non-empty list of another element
        // type only hides that layout.
        if (event.list_class == Sponsors.class) {
            if (event.message instanceof List && event.list_class == Sponsors.class) {
                List<Object> list = (List<Object>) event.message;
                linNoSponsors.setVisibility(View.GONE);
                if (list.size() > 0) {
                    if (list.get(0) instanceof Sponsors) {
                        sponsors.clear();
                        sponsors.addAll((List<Sponsors>) event.message);
                        application.setSponsors(sponsors);

                        if (application.getSponsors()!=null)
                            adapter.notifyDataSetChanged();
                    }
                } else {
                    sponsors.clear();
                    adapter.notifyDataSetChanged();
                    linNoSponsors.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Gives outside code access to the settings child fragment that was found in onCreateView.
     */
    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsSponsors() {
        return frameLayoutSettingsSponsors;
    }

    @Override
    public void showProgress() {
        // Each call builds a new dialog, and hideProgress dismisses only the most recent one.
        pDialog = new DialogProgress(getActivity(),"Please wait");
        pDialog.show();
    }

    @Override
    public void hideProgress() {
        if(pDialog!=null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Follows the same cases as onMessageEvent, with two differences. A non-empty Sponsors
        // result sets a new adapter on the pager instead of notifying the old one. An empty result
        // also caches an empty list, so a later onCreateView finds a non-null cache.
        List<Object> list = (List<Object>) object;
        linNoSponsors.setVisibility(View.GONE);
        if (list.size() > 0) {
            if (list.get(0) instanceof Sponsors) {
                sponsors.clear();
                sponsors.addAll((List<Sponsors>) object);

                application.setSponsors(sponsors);
                if (application.getSponsors()!=null) {
                    adapter = new SliderPagerAdapter(getContext(), sponsors, SliderPagerAdapter.PagerType.IMAGE_SLIDER_WITH_CONTENTS);
                    pagerContainerSponsors.getViewPager().setAdapter(adapter);
                }
            }
        } else {
            application.setSponsors(new ArrayList<Sponsors>());
            sponsors.clear();
            adapter.notifyDataSetChanged();
            linNoSponsors.setVisibility(View.VISIBLE);
        }
        // Runs for every branch of this method, including a non-empty list of another element
        // type.
        swipeRefreshSponsors.setRefreshing(false);
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(),errorMessage).show();
        // The error path must also stop the spinner that onRefresh started.
        swipeRefreshSponsors.setRefreshing(false);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so that a response arriving after destruction is dropped instead
        // of reaching this fragment.
        presenter.onDestroy();
    }
}
