/*
 * Shows the FAQ list in a RecyclerView with pull-to-refresh; tapping a row marks it SELECTED and
 * the others DEFAULT, so the adapter draws it expanded. Data arrives by two paths. An EventBus
 * MessageEvent tagged with FAQs.class, received only between onStart and onStop, replaces the list
 * and selects the first entry. A refresh asks the presenter, whose result comes back through
 * onSuccess or showDialog. Both paths mutate the same items list the adapter holds and then notify
 * it. onSettingsClick reveals a frame holding a child settings fragment and has the host activity
 * update its toolbar.
 */
package com.ralritor.punchcard.main.faqs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.FAQs;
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
import com.ralritor.punchcard.utils.recyclerview_item_animators.animators.SlideInUpAnimator;
import com.ralritor.punchcard.views.CustomSwipeToRefresh;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFAQs extends Fragment implements ActivityCallback, FragmentLifecycle, Callback, AdapterFAQs.ThumbnailClick {
    /**
     * Static, so every instance shares it; onSettingsClick sets it to the toolbar title it shows.
     */
    static public String backStackTitle = "";
    @BindView(R.id.rv_faqs)                     RecyclerView rvFaqs;
    @BindView(R.id.frame_layout_settings_faqs)  FrameLayout frameLayoutSettingsFaqs;
    @BindView(R.id.swipe_refresh_faqs)          CustomSwipeToRefresh swipeRefreshFaqs;
    @BindView(R.id.tv_no_faqs)                  CustomTextView tvNoFaqs;

    private FragmentSettings fragmentSettings;
    private FragmentCallbacks fragmentCallbacks;
    private DialogProgress pDialog;
    private Presenter presenter;
    /**
     * Shared with the adapter by reference. Updates clear and refill this same instance rather
     * than assigning a new list, so the adapter keeps seeing the current data.
     */
    private List<FAQs> items = new ArrayList<>();
    private AdapterFAQs adapterFAQs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faqs, container, false);
        ButterKnife.bind(this, view);
        fragmentSettings = (FragmentSettings) getChildFragmentManager()
                .findFragmentById(R.id.fragment_settings_faqs);

        // The presenter must exist before the refresh listener can fire, since onRefresh calls it.
        presenter = new PresenterImpl(this);
        adapterFAQs = new AdapterFAQs(getContext(), items, this);
        rvFaqs.setLayoutManager(new LinearLayoutManager(getContext()));
        // OvershootInterpolator with tension 1 makes rows slide in slightly past their place; item
        // change animations last 1500 ms.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        animator.setChangeDuration(1500);
        rvFaqs.setItemAnimator(animator);
        rvFaqs.setAdapter(adapterFAQs);
        rvFaqs.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvFaqs,
                new ClickListener() {
            // A tap on an unselected row makes that item SELECTED and sets every other item to
            // DEFAULT; a tap on the already selected row does nothing. The items are mutable
            // objects, so items.set writes back the same references.
            @Override public void onClick(View view, int position) {
                FAQs faQs = items.get(position);
                if (faQs.getStatus() != FAQs.Status.SELECTED) {
                    faQs.setStatus(FAQs.Status.SELECTED);
                    int i = 0;
                    for (FAQs f : items) {
                        if (i == position) {
                            items.set(position, faQs);
                        } else {
                            f.setStatus(FAQs.Status.DEFAULT);
                            items.set(i, f);
                        }
                        i++;
                    }
                    adapterFAQs.notifyItemChanged(position);
                }
            }

            @Override public void onLongClick(View view, int position) {

            }
        }));
        swipeRefreshFaqs.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
        swipeRefreshFaqs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // The presenter answers through onSuccess or showDialog, and both of them stop
                // this spinner.
                swipeRefreshFaqs.setRefreshing(true);
                presenter.getFAQs(getContext());
            }
        });
        // The empty-state text starts visible and is hidden only when a non-empty list whose first
        // element is a FAQs arrives.
        tvNoFaqs.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Runs on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.list_class == FAQs.class) {
            tvNoFaqs.setVisibility(View.VISIBLE);
            // Only the first element's type is checked before the whole list is accepted. An empty
            // or other payload leaves the current items untouched and keeps the empty-state text
            // visible.
            if (event.message instanceof List && ((List) event.message).size() > 0 &&
                    ((List) event.message).get(0) instanceof FAQs) {
                tvNoFaqs.setVisibility(View.GONE);
                items.clear();
                items.addAll((List<FAQs>) event.message);
                // The first entry starts expanded.
                items.get(0).setStatus(FAQs.Status.SELECTED);
                adapterFAQs.notifyDataSetChanged();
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
        fragmentCallbacks = (MainActivity) context;
    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {
    }

    @Override
    public void onSettingsClick() {
        // Switches the screen to settings: retitles the toolbar, shows the settings frame, shows
        // the back button and hides the settings entry.
        backStackTitle = "SETTINGS";
        fragmentCallbacks.changeToolbarText(backStackTitle);
        frameLayoutSettingsFaqs.setVisibility(View.VISIBLE);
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
        // Each call creates a new dialog, and hideProgress dismisses the one stored most recently.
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
        tvNoFaqs.setVisibility(View.VISIBLE);
        // Remembers the index of the selected item, then reapplies SELECTED at that index in the
        // new data; if several items are selected, the last one found wins. Example: with item 2
        // selected, a refresh returning 5 items selects new item 2, while one returning 2 items
        // selects none.
        if (object instanceof List && ((List) object).size() > 0 && ((List) object).get(0) instanceof FAQs) {
            tvNoFaqs.setVisibility(View.GONE);
            int positionHasSelected = -1;
            for (FAQs faQs : items) {
                if (faQs.getStatus().equals(FAQs.Status.SELECTED)) {
                    positionHasSelected = items.indexOf(faQs);
                }
            }
            items.clear();
            items.addAll((List<FAQs>) object);
            ((MyApplication) getActivity().getApplication()).setFaqs(items);
            // The refreshed list may be shorter than the previous one
            if (positionHasSelected > -1 && positionHasSelected < items.size()) {
                items.get(positionHasSelected).setStatus(FAQs.Status.SELECTED);
            }
            adapterFAQs.notifyDataSetChanged();
        }
        // The spinner stops whether or not the payload was accepted.
        swipeRefreshFaqs.setRefreshing(false);
    }

    @Override
    public void showDialog(String errorMessage) {
        new DialogOneButton(getContext(), errorMessage).show();
        // Errors also end the refresh animation, so the spinner never stays running after a failed
        // request.
        swipeRefreshFaqs.setRefreshing(false);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so events are received only while
        // the fragment is started.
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
        // Clears the presenter's view reference, so answers that arrive after destruction are
        // ignored.
        presenter.onDestroy();
    }

    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsFaqs() {
        return frameLayoutSettingsFaqs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
