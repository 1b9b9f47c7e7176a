/*
 * Shows the FAQ list in a swipe-to-refresh RecyclerView and keeps one entry expanded. Data arrives
 * two ways: a swipe asks the Presenter for a network fetch, which ends in onSuccess or showDialog,
 * and FAQ lists posted on the EventBus are taken in onMessageEvent while the fragment is started.
 * Both paths refill items in place, because the adapter shares that list, and then notify the
 * adapter. The screen can also reveal an embedded settings fragment when the host reports a
 * settings click.
 */
package com.ralritor.punchcard.main.invite;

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

public class FragmentFAQs extends Fragment implements  ActivityCallback, FragmentLifecycle, Callback, AdapterFAQs.ThumbnailClick {

    /**
     * Static, so the last title set here is shared by every instance and outlives the fragment.
     */
    public static String backStackTitle = "";

    /**
     * Shared with AdapterFAQs by reference and never reassigned, only cleared and refilled, so the
     * adapter always reads the current entries.
     */
    private List<FAQs> items = new ArrayList<>();
    private AdapterFAQs adapterFAQs;
    private DialogProgress pDialog;
    private Presenter presenter;
    private FragmentCallbacks fragmentCallbacks;
    private FragmentSettings fragmentSettings;

    @BindView(R.id.swipe_refresh_faqs)
    CustomSwipeToRefresh swipeRefreshFaqs;
    @BindView(R.id.rv_faqs)
    RecyclerView rvFaqs;
    @BindView(R.id.tv_no_faqs)
    CustomTextView tvNoFaqs;
    @BindView(R.id.frame_layout_settings_faqs)
    FrameLayout frameLayoutSettingsFaqs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_faqs, container, false);
        ButterKnife.bind(this, view);

        // The settings fragment is declared inside this layout, so it can be found through the
        // child fragment manager only after inflation.
        fragmentSettings = (FragmentSettings) getChildFragmentManager().findFragmentById(R.id.fragment_settings_faqs);

        // The presenter holds this fragment as its Callback until onDestroy clears it.
        presenter = new PresenterImpl(this);

        adapterFAQs = new AdapterFAQs(getContext(), items, this);

        rvFaqs.setLayoutManager(new LinearLayoutManager(getContext()));
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        animator.setChangeDuration(1500);
        rvFaqs.setItemAnimator(animator);
        rvFaqs.setAdapter(adapterFAQs);

        rvFaqs.addOnItemTouchListener(new RecyclerTouchListener(getContext(), rvFaqs, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Tapping a row that is not expanded marks it SELECTED and every other entry
                // DEFAULT; tapping the expanded row does nothing.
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
                    // Rebinds the tapped row so that getItemViewType gives it the selected layout.
                    adapterFAQs.notifyItemChanged(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        swipeRefreshFaqs.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));
        swipeRefreshFaqs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is stopped again in onSuccess or showDialog, whichever the fetch
                // ends in.
                swipeRefreshFaqs.setRefreshing(true);
                presenter.getFAQs(getContext());
            }
        });

        // The empty label starts visible and is hidden only once a non-empty FAQ list arrives.
        tvNoFaqs.setVisibility(View.VISIBLE);

        return  view;
    }

    /**
     * Delivered on the main thread whatever thread posted it, so views may be touched; only events
     * whose list_class is FAQs are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.list_class == FAQs.class) {
            tvNoFaqs.setVisibility(View.VISIBLE);
            if (event.message instanceof  List) {
                List<Object> list = (List<Object>) event.message;
                // An empty list, or one whose first element is not an FAQs, leaves items untouched
                // and the empty label showing. Otherwise the new list replaces items and its first
                // entry is expanded: if three FAQs arrive, row 0 opens.
                if (list.size() > 0 && list.get(0) instanceof FAQs) {
                    tvNoFaqs.setVisibility(View.GONE);
                    items.clear();
                    items.addAll((List<FAQs>)event.message);
                    items.get(0).setStatus(FAQs.Status.SELECTED);
                    adapterFAQs.notifyDataSetChanged();
                }
            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        fragmentCallbacks = (MainActivity) context;
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onQRMenuClick(int checkerReference, String rewardId) {

    }

    @Override
    public void onSettingsClick() {
        // Shows the settings overlay above the list, puts the toolbar into back-button mode with
        // the settings title, and hides the settings button while the overlay is open.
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
        // Creates a new dialog on every call; hideProgress dismisses the most recent one, and only
        // if it is still showing.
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

        tvNoFaqs.setVisibility(View.VISIBLE);

        if (object instanceof List) {
            if ( ((List) object).size() > 0 && ((List) object).get(0) instanceof FAQs) {

                tvNoFaqs.setVisibility(View.GONE);

                // Remembers the index of the expanded entry so that the same position stays
                // expanded after the refresh; -1 means none was expanded.
                int positionHasSelected = -1;

                for (FAQs faQs : items) {
                    if (faQs.getStatus().equals(FAQs.Status.SELECTED))
                        positionHasSelected = items.indexOf(faQs);
                }

                items.clear();

                items.addAll((List<FAQs>) object);

                ((MyApplication)getActivity().getApplication()).setFaqs(items);


                // the refreshed list may be shorter than the previous one
                if (positionHasSelected > -1 && positionHasSelected < items.size()) {
                    items.get(positionHasSelected).setStatus(FAQs.Status.SELECTED);
                }
                adapterFAQs.notifyDataSetChanged();
            }
        }
        // Runs for every result, including empty or non-FAQ ones, so the refresh spinner always
        // stops.
        swipeRefreshFaqs.setRefreshing(false);
    }

    @Override
    public void showDialog(String errorMessage) {

        // The error text comes from the presenter: a no-internet message, the server's error
        // message, or a generic bad-request string.
        new DialogOneButton(getContext(), errorMessage).show();
        swipeRefreshFaqs.setRefreshing(false);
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
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter, so a response that arrives later is dropped
        // instead of reaching a destroyed view.
        presenter.onDestroy();
    }

    public FragmentSettings getFragmentSettings() {
        return fragmentSettings;
    }

    public FrameLayout getFrameLayoutSettingsFaqs() {
        return frameLayoutSettingsFaqs;
    }
}
