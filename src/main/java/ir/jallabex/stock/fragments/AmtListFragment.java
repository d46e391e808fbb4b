/*
 * Fetches cheque records from the server and lists them in a RecyclerView. onCreateView inflates
 * the layout, and onActivityCreated builds the StateLayout and list before starting a load that
 * runs only when needsLoad allows it. refresh and the retry click force a load. Each request shows
 * the loading state, then either fills the adapter through showItems or shows the server message
 * as a failure.
 */
package ir.jallabex.stock.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.adapter.AmountAdapter;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiClient;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.model.ChequeRecord;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.FragmentUtils;
import ir.jallabex.stock.widget.SpacingItemDecoration;
import ir.jallabex.stock.widget.StateLayout;

import java.util.List;

/**
 * Lists cheque records from getAmountList in a RecyclerView, with a StateLayout attached over the
 * list for state and retry.
 */
public class AmtListFragment extends Fragment implements View.OnClickListener, Refreshable {

    private View rootView;
    private StateLayout stateLayout;

    private RecyclerView recyclerView;
    private AmountAdapter adapter;
    /**
     * Read by needsLoad. showItems resets it to false after every fill.
     */
    private boolean loaded = false;

    /**
     * The first call creates the adapter from the response list and installs it. Later calls clear
     * and refill that same adapter, so the RecyclerView keeps one adapter. The empty label follows
     * the final count: 3 items hide it, 0 items show it.
     */
    private void showItems(List<ChequeRecord> items) {
        if (adapter == null) {
            adapter = new AmountAdapter(getActivity(), items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }

        // No content
        View noContentLabel = rootView.findViewById(R.id.no_content_label);
        noContentLabel.setVisibility(
                adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE
        );

        loaded = false;
    }

    /**
     * When force is false, the request is skipped if needsLoad returns false. refresh and the
     * retry click pass true, so the request is always sent.
     */
    private void loadData(boolean force) {
        if (!force && !needsLoad())
            return;

        // STATE_LOADING is set before the request. The callbacks then set STATE_FAIL with the server
        // message, or STATE_SHOW after showing items.
        stateLayout.setState(StateLayout.STATE_LOADING);
        ApiClient.getInstance().getService()
                .getAmountList()
                .enqueue(new ApiCallback<List<ChequeRecord>>() {
                    @Override
                    protected void onApiError(ApiResponse r) {
                        // A response that arrives after the fragment is gone returns here and
                        // leaves the views untouched.
                        if (!isAttached())
                            return;
                        stateLayout.setMessage(r.message);
                        stateLayout.setState(StateLayout.STATE_FAIL);
                    }

                    @Override
                    protected void onSuccess(List<ChequeRecord> items) {
                        if (!isAttached())
                            return;
                        showItems(items);
                        stateLayout.setState(StateLayout.STATE_SHOW);
                    }

                    @Override
                    protected void onLoadingChanged(boolean success) {
                    }
                });
    }

    /**
     * Must run after onCreateView, because the list is looked up in rootView, and before any load,
     * because loadData uses stateLayout. A second call would stack another item decoration.
     */
    private void initViews() {
        stateLayout = new StateLayout();
        stateLayout.attach(getActivity(), R.id.recycler);
        stateLayout.setRefreshable(this);

        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 8));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private boolean isAttached() {
        return FragmentUtils.isFragmentAlive(this);
    }

    private void autoLoad() {
        loadData(false);
    }

    private boolean isLoggedIn() {
        return true;
    }

    /**
     * True when the loaded flag is set, when no adapter exists yet, or when the adapter is empty.
     * The first automatic load always passes because the adapter is still null.
     */
    private boolean needsLoad() {
        return loaded || adapter == null || adapter.getItemCount() <= 0;
    }

    public AmtListFragment() {
        // Required empty public constructor
    }


    public static AmtListFragment newInstance() {
        AmtListFragment fragment = new AmtListFragment();
        return fragment;
    }

    @Override
    public void refresh() {
        loadData(true);
    }

    public void attachContext(Context context) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isLoggedIn returns true, so the login branch is skipped and setup always continues.
        if (!isLoggedIn()) {
            LoginActivity.launch(getActivity());
            getActivity().finish();
            return;
        }

        initViews();
        autoLoad();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onClick(View v) {
        // Only the StateLayout retry button id forces a reload. Any other id is ignored.
        if (v.getId() == stateLayout.getTryButtonId())
            loadData(true);
    }

    /**
     * The layout is inflated without attaching it, because the framework adds it to container. It
     * is kept in rootView for initViews and showItems.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_amt_list, container, false);
        return rootView;
    }

}
