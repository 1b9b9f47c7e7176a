/*
 * Shows the user's transaction history as a list, or a "no transactions" text when there is
 * nothing to show. On view creation it binds the views, takes the starting list from the
 * application object and turns off the pull-to-refresh gesture. While the fragment is started it
 * is registered on the EventBus, and a MessageEvent tagged with Transactions replaces the list and
 * its adapter. onRefresh hands the reload to the host activity through TransactionCallback, and
 * onRefreshedError empties the list and shows the empty text.
 */
package com.ralritor.punchcard.main.transactions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralritor.punchcard.R;
import com.ralritor.punchcard.api.objects.Transactions;
import com.ralritor.punchcard.application.MyApplication;
import com.ralritor.punchcard.interfaces.ActivityCallback;
import com.ralritor.punchcard.interfaces.FragmentLifecycle;
import com.ralritor.punchcard.interfaces.TransactionCallback;
import com.ralritor.punchcard.main.activity.MainActivity;
import com.ralritor.punchcard.utils.eventbus.MessageEvent;
import com.ralritor.punchcard.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentTransactions extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ActivityCallback, FragmentLifecycle {
    /**
     * Static, so one value is shared by every instance; it is set to "Transactions" each time a
     * view is created.
     */
    public static String backStackTitle;

    /**
     * Assigned in onAttach by casting the host context to MainActivity, so a host of any other
     * type fails with ClassCastException; onRefresh relies on it being set.
     */
    private TransactionCallback transactionCallback;

    @BindView(R.id.rv_transactions)
    RecyclerView rvTransactions;
    @BindView(R.id.sr_transactions)
    SwipeRefreshLayout srTransactions;
    @BindView(R.id.tv_no_transactions)
    CustomTextView tvNoTransactions;

    /**
     * Rows currently shown: first the application's list, then a fresh copy built from each
     * accepted event.
     */
    private List<Transactions> transactions;

    private MyApplication application;
    /**
     * Always the adapter attached to rvTransactions, so notifyDataSetChanged in onRefreshedError
     * reaches the visible list.
     */
    private TransactionsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        backStackTitle = "Transactions";

        View view = inflater.inflate(R.layout.fragment_transactions, container, false);
        // Binding must come before the listener setup and init, which all use the bound views; the
        // returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        srTransactions.setOnRefreshListener(this);
        // The refresh spinner cycles through these four framework colours.
        srTransactions.setColorSchemeColors(ContextCompat.getColor(getContext(), android.R.color.holo_blue_bright),
                ContextCompat.getColor(getContext(), android.R.color.holo_green_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_orange_light),
                ContextCompat.getColor(getContext(), android.R.color.holo_red_light));

        init();

        return view;
    }

    private void init() {
        // The cast requires the app's Application class to be MyApplication.
        application = (MyApplication) getActivity().getApplication();

        transactions = new ArrayList<>();
        transactions = application.getTransactions();

        rvTransactions.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new TransactionsAdapter(getContext(), transactions, application.getDefaultColor());
        rvTransactions.setAdapter(adapter);

        // The empty text is the default; the list replaces it only for a non-null list with at
        // least one item, e.g. null or size 0 keeps the text.
        tvNoTransactions.setVisibility(View.VISIBLE);
        rvTransactions.setVisibility(View.GONE);
        if (transactions != null) {
            if (transactions.size() > 0) {
                tvNoTransactions.setVisibility(View.GONE);
                rvTransactions.setVisibility(View.VISIBLE);
            }
        }

        // Disabling the layout turns off the swipe gesture, so a refresh does not start from a
        // user pull; setRefreshing(false) calls still stop any spinner.
        srTransactions.setEnabled(false);
    }

    /**
     * Runs on the main thread because it changes views, and only between onStart and onStop while
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events for other list classes are ignored entirely, including the spinner reset below.
        if (event.list_class == Transactions.class) {
            //show the no transactions view until a non-empty list arrives
            tvNoTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);

            // The element type is judged by the first element only; an empty list keeps the empty
            // text showing.
            if (event.message instanceof List) {
                List<Object> list = (List<Object>) event.message;
                if (list.size() > 0 && list.get(0) instanceof Transactions) {
                    // Copying into a new list means a later clear() in onRefreshedError empties
                    // this copy, not the list carried by the event. For example, an event with
                    // three Transactions gives a new three-item list and a visible RecyclerView.
                    transactions = new ArrayList<>();
                    transactions.clear();
                    transactions.addAll((List<Transactions>) event.message);

                    rvTransactions.setVisibility(View.VISIBLE);
                    tvNoTransactions.setVisibility(View.GONE);
                    // A fresh adapter is set here and kept in the adapter field, which
                    // onRefreshedError notifies.
                    rvTransactions.setAdapter(adapter = new TransactionsAdapter(getContext(), transactions, application.getDefaultColor()));

                    Log.i("--onMessageEvent", String.valueOf(transactions.size()));
                }
            }
            Log.i("--onMessageEvent", "transaction received");
            // The spinner stops for every Transactions event, whether or not its payload was
            // accepted.
            srTransactions.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are not delivered while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until a Transactions event or onRefreshedError arrives.
        srTransactions.setRefreshing(true);
        transactionCallback.onTransactionRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captures the host before any view exists, so the callback is ready by the time onRefresh
        // can be called.
        transactionCallback = (MainActivity) context;
    }

    @Override
    public void onQRMenuClick(int checkRefernce, String rewardId) {

    }

    @Override
    public void onSettingsClick() {

    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner so it is not still running when the fragment comes back.
        srTransactions.setRefreshing(false);
    }

    /**
     * Clearing the shared list and notifying the adapter leaves zero rows, which matches the empty
     * text shown here.
     */
    @Override
    public void onRefreshedError() {
        srTransactions.setRefreshing(false);

        if (transactions != null) {
            transactions.clear();
        }

        tvNoTransactions.setVisibility(View.VISIBLE);
        rvTransactions.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
