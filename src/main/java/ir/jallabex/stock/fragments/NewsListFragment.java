/*
 * Fetches schedule entries from the server and shows each entry's description and date in the
 * ListFragment's list. Setup and loading follow a fixed order: onCreateView inflates,
 * onActivityCreated attaches the StateLayout and auto-loads when needsLoad allows it, and refresh
 * or retry force a request. A successful response refills the nested adapter and toggles the empty
 * label. A failure shows the server message. Responses that arrive after the fragment is no longer
 * alive are dropped.
 */
package ir.jallabex.stock.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jallabex.stock.activities.LoginActivity;
import ir.jallabex.stock.network.ApiCallback;
import ir.jallabex.stock.network.ApiClient;
import ir.jallabex.stock.network.ApiResponse;
import ir.jallabex.stock.model.ScheduleEntry;
import ir.jallabex.stock.sinakashi.R;
import ir.jallabex.stock.util.FragmentUtils;
import ir.jallabex.stock.widget.StateLayout;

import java.util.List;

/**
 * Lists schedule entries from getNewsList. StateLayout attaches to android.R.id.list, the id
 * ListFragment expects its list to have.
 */
public class NewsListFragment extends ListFragment implements View.OnClickListener, Refreshable {

    private View rootView;
    private StateLayout stateLayout;
    /**
     * Created on the first successful load and reused after that.
     */
    private NewsAdapter adapter;
    /**
     * Checked by needsLoad and set back to false by showItems.
     */
    private boolean loaded = false;

    /**
     * The first response's list becomes the adapter's own backing list, because NewsAdapter stores
     * the reference it is given. Later calls clear that list and add the new entries into it.
     * Example: a first load of 4 entries, then a reload of 0 entries, leaves a count of 0 and
     * shows the empty label.
     */
    private void showItems(List<ScheduleEntry> items) {
        if (adapter == null) {
            adapter = new NewsAdapter(getActivity(), items);
            setListAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }

        // No content
        View noContentLabel = rootView.findViewById(R.id.no_content_label);
        noContentLabel.setVisibility(
                adapter.getCount() > 0 ? View.GONE : View.VISIBLE
        );

        loaded = false;
    }

    /**
     * Unless forced, the request is sent only when needsLoad is true. The state moves to loading
     * first, so the retry UI never shows an outdated result during a request.
     */
    private void loadData(boolean force) {
        if (!force && !needsLoad())
            return;

        // STATE_LOADING is set before the request. The callbacks then set STATE_FAIL with the server
        // message, or STATE_SHOW after showing items.
        stateLayout.setState(StateLayout.STATE_LOADING);
        ApiClient.getInstance().getService()
                .getNewsList()
                .enqueue(new ApiCallback<List<ScheduleEntry>>() {
                    @Override
                    protected void onApiError(ApiResponse r) {
                        if (!isAttached())
                            return;
                        stateLayout.setMessage(r.message);
                        stateLayout.setState(StateLayout.STATE_FAIL);
                    }

                    @Override
                    protected void onSuccess(List<ScheduleEntry> items) {
                        // Skipped once the fragment is gone, so showItems never runs against a
                        // view tree that has been torn down.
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
     * Needs no list setup here, because ListFragment supplies the list view. Must run before
     * autoLoad, since loadData uses stateLayout.
     */
    private void initViews() {
        stateLayout = new StateLayout();
        stateLayout.attach(getActivity(), android.R.id.list);
        stateLayout.setRefreshable(this);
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
     * The first call sees a null adapter and returns true. After a non-empty fill with loaded
     * false, it returns false and autoLoad does nothing.
     */
    private boolean needsLoad() {
        return loaded || adapter == null || adapter.getCount() <= 0;
    }

    public NewsListFragment() {
        // Required empty public constructor
    }


    public static NewsListFragment newInstance() {
        NewsListFragment fragment = new NewsListFragment();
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

        // isLoggedIn returns true, so the redirect to login and the finish are not reached.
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
        // Forces a reload only for the StateLayout retry id.
        if (v.getId() == stateLayout.getTryButtonId())
            loadData(true);
    }

    /**
     * Inflated with attachToRoot false, because ListFragment's container handling adds the view.
     * rootView is kept so showItems can find the empty label.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        return rootView;
    }


    /**
     * Backs the list with the list object handed to its constructor. clear and addItems change
     * that object in place, and the caller must call notifyDataSetChanged afterwards.
     */
    private static class NewsAdapter extends BaseAdapter {

        private final List<ScheduleEntry> items;
        private final Activity activity;

        private NewsAdapter(Activity activity, List<ScheduleEntry> items) {
            this.items = items;
            this.activity = activity;
        }

        public void clear() {
            items.clear();
        }

        public void addItems(List<ScheduleEntry> items) {
            // Appends in order. Duplicates are kept, because no de-duplication is done.
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ScheduleEntry getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position, so item ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated only when there is no recycled view. Its two TextViews are
            // looked up once and stored as the view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.item_news, null);
                NewsViewHolder holder = new NewsViewHolder();
                holder.titleView = convertView.findViewById(R.id.text1);
                holder.dateView = convertView.findViewById(R.id.datetime);
                convertView.setTag(holder);
            }

            // Every row passed in here carries a holder tag, either one set just above or one from
            // an earlier inflate.
            NewsViewHolder holder = (NewsViewHolder) convertView.getTag();
            ScheduleEntry item = items.get(position);
            holder.titleView.setText(item.description);
            holder.dateView.setText(item.date);

            return convertView;
        }


        /**
         * Caches the title and date views of one row.
         */
        private static class NewsViewHolder {
            TextView titleView;
            TextView dateView;
        }
    }
}
