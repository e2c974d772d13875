/*
 * Fills the PagedListFragment hooks for the best-rated list. The list and its page count live in
 * ShishaSquareApplication.bestVenues and bestVenuesloadedPages. Each page request goes to a new
 * VenuesManager whose answer comes back through onPage. The VenuesAdapter is created on first show
 * and is refilled or appended to after that. A click on a row starts VenueActivity with the
 * venue's ID.
 */
package eg.com.theplanet.shishasquare.fragments;

import android.content.Intent;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.activities.VenueActivity;
import eg.com.theplanet.shishasquare.adapters.VenuesAdapter;
import eg.com.theplanet.shishasquare.managers.VenuesManager;
import eg.com.theplanet.shishasquare.models.Venue;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

/**
 * Venues from the best rated down, page by page. A venue row opens that venue.
 */
public class BestOfAllShishaFragment extends PagedListFragment<Venue> implements VenuesManager.VenuesResponse,
        VenuesAdapter.VenueListener {

    private VenuesAdapter mAdapter;
    /**
     * Holds only the most recent manager, so a subclass can detach the listener of the request in
     * flight.
     */
    protected VenuesManager venuesManager;

    @Override
    protected List<Venue> getList() {
        return ShishaSquareApplication.bestVenues;
    }

    @Override
    protected int getLoadedPages() {
        return ShishaSquareApplication.bestVenuesloadedPages;
    }

    @Override
    protected void setList(List<Venue> list, int loadedPages) {
        ShishaSquareApplication.bestVenues = list;
        ShishaSquareApplication.bestVenuesloadedPages = loadedPages;
    }

    @Override
    protected void requestPage(int page) {
        newVenuesManager().getBestVenues(page);
    }

    /**
     * Each call replaces venuesManager, so only the newest request can be cut off by clearing its
     * venuesResponse.
     */
    protected VenuesManager newVenuesManager() {
        venuesManager = new VenuesManager();
        venuesManager.venuesResponse = this;
        return venuesManager;
    }

    @Override
    public void onGetVenues(List<Venue> venues) {
        onPage(venues);
    }

    @Override
    protected void showList(List<Venue> list) {
        // A newly created view has no adapter, so one is made over the list; an existing adapter,
        // as after NearestShishaFragment's switch, just gets the new data.
        if (recyclerView.getAdapter() == null) {
            mAdapter = new VenuesAdapter(getActivity(), list);
            mAdapter.venueListener = this;
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.replaceData(list);
        }
    }

    @Override
    protected void appendPage(List<Venue> items) {
        // Runs only from onPage when a list was already cached, and start() has shown that list,
        // so mAdapter exists by then.
        mAdapter.insert(items);
    }

    @Override
    protected int getEmptyText() {
        return R.string.no_venues_found;
    }

    @Override
    public void onVenueClick(Venue venue) {
        Intent intent = new Intent(getActivity(), VenueActivity.class);
        intent.putExtra(Constants.EXTRA_VENUE_ID, venue.ID);
        startActivity(intent);
    }
}
