/*
 * Runs page loading for a list tab. Subclasses say where the list and its loaded-page count are
 * kept, how to ask for a page and how to show or extend it, and they must hand each answer, or
 * null, to onPage. The loading flag lets only one request run at a time. start() shows the cached
 * list or asks for page 1, swipe refresh clears the cache and asks for page 1 again, and scrolling
 * to the end asks for the page after the last one loaded.
 */
package eg.com.theplanet.shishasquare.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.managers.ConnectionManager;

import java.util.List;

/**
 * A tab listing the backend's pages. Its list and page counter live in ShishaSquareApplication.
 */
public abstract class PagedListFragment<T> extends Fragment {

    protected TextView statusTextView;
    protected UltimateRecyclerView recyclerView;
    /**
     * True from loadPage until onPage or start(); while it is set, further loadPage calls are
     * dropped.
     */
    private boolean loading;

    protected abstract List<T> getList();

    protected abstract int getLoadedPages();

    protected abstract void setList(List<T> list, int loadedPages);

    protected abstract void requestPage(int page);

    protected abstract void showList(List<T> list);

    protected abstract void appendPage(List<T> items);

    protected abstract int getEmptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        statusTextView = view.findViewById(R.id.list_status_textView);
        recyclerView = view.findViewById(R.id.list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache is cleared before the request so that onPage treats the answer as a
                // new first page instead of appending it.
                setList(null, 0);
                loadPage(1);
            }
        });
        recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Before a first page arrives there is nothing to extend, so load-more waits for
                // the list.
                if (getList() != null)
                    loadPage(getLoadedPages() + 1);
            }
        });
        start();
        return view;
    }

    protected void start() {
        loading = false;
        if (getList() == null)
            loadPage(1);
        else
            show(getList());
    }

    protected void loadPage(int page) {
        if (loading)
            return;
        loading = true;
        // Offline, the answer is given at once as null, which releases the flag and, when nothing
        // is cached, shows the no-connection text.
        if (ConnectionManager.isConnectingToInternet(getActivity()))
            requestPage(page);
        else
            onPage(null);
    }

    private void show(List<T> list) {
        showList(list);
        recyclerView.enableLoadmore();
        statusTextView.setVisibility(View.GONE);
    }

    protected void onPage(List<T> items) {
        loading = false;
        // The flag is cleared before the attach check, so a tab that was left can still load when
        // it comes back.
        if (!isAdded())
            return;
        recyclerView.setRefreshing(false);
        if (items != null && !items.isEmpty()) {
            if (getList() == null) {
                // The first non-empty page sets the count to 1 and each later one adds 1, so with
                // three pages loaded, load-more asks for page 4.
                setList(items, 1);
                show(items);
            } else {
                setList(getList(), getLoadedPages() + 1);
                appendPage(items);
            }
        } else if (getList() == null) {
            statusTextView.setText(ConnectionManager.isConnectingToInternet(getActivity())
                    ? getEmptyText() : R.string.no_internet_connection);
            statusTextView.setVisibility(View.VISIBLE);
        }
    }
}
