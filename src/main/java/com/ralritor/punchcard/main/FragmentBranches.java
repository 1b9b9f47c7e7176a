/*
 * Shows the app's branch list in a pull-to-refresh RecyclerView and hosts a QR scanner in a child
 * back stack over it. Each resume rereads the list held by the application object and rebuilds the
 * adapter. A pull asks the host activity to refresh, and the new list arrives later as an EventBus
 * message; it replaces the contents, is stored back on the application and redraws the rows. A
 * child back stack listener switches the toolbar text, back button and swipe refresh as the
 * scanner opens or closes.
 */
package com.ralritor.punchcard.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Branches;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.BranchesCallback;
import com.ralritor.punchcard.interfaces.FragmentCallbacks;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.main.scanqr.FragmentScanQRCode;
import com.ralritor.punchcard.utils.Utils;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBranches extends Fragment implements ActivityCallback, SwipeRefreshLayout.OnRefreshListener,
        FragmentLifecycle {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_branches)
    SwipeRefreshLayout swipeRefreshBranches;
    /**
     * Static, so one title is shared by every instance and read without one; it is reset each time
     * the view is created and changed when the child back stack empties.
     */
    public static String backStackTitle;
    private BranchesAdapter adapter;
    private FragmentCallbacks fragmentCallbacks;
    private BranchesCallback branchesCallback;
    private List<Branches> branchList;
    private MyApplication application;
    /**
     * The open scanner page, set when one is pushed and cleared when the child back stack empties;
     * onPauseFragment forwards the pause only while it is set.
     */
    private FragmentLifecycle fragmentLifecycle;
    private Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        backStackTitle = "Booth";
        View view = inflater.inflate(R.layout.fragment_merchants, container, false);
        ButterKnife.bind(FragmentBranches.this, view);
        // Swipe refresh is turned off while a child page covers the list, so a pull cannot reload
        // it underneath. At zero entries the back button is hidden, and only when
        // selectedPageIndex is 4 do the toolbar and backStackTitle read BRANCHES.
        getChildFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                            swipeRefreshBranches.setEnabled(true);
                            fragmentCallbacks.hideBackButton();
                            if (MainActivity.selectedPageIndex == 4) {
                                fragmentCallbacks.changeToolbarText("BRANCHES");
                                backStackTitle = "BRANCHES";
                            }
                            fragmentLifecycle=null;
                        } else {
                            swipeRefreshBranches.setEnabled(false);
                            fragmentCallbacks.changeToolbarText("BOOTHS");
                        }
                    }
                });
        swipeRefreshBranches.setOnRefreshListener(this);
        swipeRefreshBranches.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner, because a refresh reply that arrives after onStop is never delivered
        // here and so could not stop it.
        swipeRefreshBranches.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        init();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts need the host to be MainActivity; any other activity throws
        // ClassCastException here.
        fragmentCallbacks = (MainActivity) context;
        branchesCallback = (MainActivity) context;
    }

    private void init() {
        application = (MyApplication) getActivity().getApplication();
        branchList = new ArrayList<>();
        utils = new Utils(getContext());
        // The adapter reads this field directly, so whatever list the application holds is what
        // the rows show, and a null list gives zero rows.
        branchList = application.getBranchList();
        filterBranch();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BranchesAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSettingsClick() {
    }

    @Override
    public void onQRMenuClick(int checkReference, String rewardId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = FragmentScanQRCode.newInstance(checkReference, rewardId);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The scanner replaces whatever is in the child container and is kept in
        // fragmentLifecycle, so it must implement FragmentLifecycle.
        ft.replace(R.id.rel_fragment_container, fragment);
        ft.addToBackStack(FragmentScanQRCode.class.getSimpleName());
        // commitAllowingStateLoss lets the swap go through even after state was saved, where
        // commit would throw; the back stack entry lets back remove the scanner.
        ft.commitAllowingStateLoss();
        fragmentCallbacks.showBackButton();
        fragmentLifecycle = (FragmentLifecycle) fragment;
    }

    @Override
    public void onRefreshedError() {
    }

    private void filterBranch() {
        if (branchList == null) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only messages tagged with the Branches class change the list; any other message still
        // stops the spinner below.
        if (event.list_class == Branches.class) {
            if (branchList == null) {
                branchList = new ArrayList<>();
            }
            branchList.clear();
            // The raw cast is unchecked, so a message holding the wrong element type fails only
            // later, when a row is bound.
            branchList.addAll((Collection) event.message);
            filterBranch();
            // Storing the list back on the application lets the next init, on resume, start from
            // the refreshed data.
            application.setBranchList(branchList);
            adapter.notifyDataSetChanged();
        }
        swipeRefreshBranches.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The result arrives later as a MessageEvent, handled by onMessageEvent.
        branchesCallback.onBranchRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPauseFragment() {
        Log.i("--branch", "onPauseFragment");
        if (fragmentLifecycle != null)
            fragmentLifecycle.onPauseFragment();
    }

    @Override
    public void onResumeFragment() {
        Log.i("--branch", "onResumeFragment");
    }

    /**
     * Binds rows straight from the outer branchList, so any change to that list needs
     * notifyDataSetChanged, as onMessageEvent calls, before the rows match it.
     */
    class BranchesAdapter extends RecyclerView.Adapter<BranchesAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_branch, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tvBranchName.setText(branchList.get(position).getBranchName());
            holder.tvBranchAddress.setText(branchList.get(position).getBranchAddress());
            utils.getImageFromURL(holder.imgBranchLogo, branchList.get(position).getBranchLogoUrl());
        }

        @Override
        public int getItemCount() {
            // Because a null list counts as zero rows, onBindViewHolder is never called without a
            // list.
            return branchList == null ? 0 : branchList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_branch_logo)
            ImageView imgBranchLogo;
            @BindView(R.id.tv_branch_name)
            TextView tvBranchName;
            @BindView(R.id.tv_branch_address)
            TextView tvBranchAddress;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(ViewHolder.this, itemView);
            }
        }
    }
}
