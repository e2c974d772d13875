/*
 * Reuses the best-venues paging but keeps two cached lists, chosen by the bestRated flag that the
 * switch sets. Each page request reads the last known location first. With no permission or no
 * fix, it answers onPage(null) at once, which shows the no-location text, and a permission grant
 * starts the tab again. Switching detaches the request in flight and calls start(), which shows
 * the other cached list or loads its page 1.
 */
package eg.com.theplanet.shishasquare.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.models.Venue;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

/**
 * Venues from the nearest to the device's last known location outwards, or, with the switch on,
 * the best rated among the near ones.
 */
public class NearestShishaFragment extends BestOfAllShishaFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Picks which of the two ShishaSquareApplication lists and counters the getters and setList
     * use; it starts false, so the plain nearest list comes first.
     */
    private boolean bestRated;
    /**
     * Set on every page request, so getEmptyText reflects the latest attempt.
     */
    private Location location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView already calls start(), so the first load runs before the
        // switch listener is attached.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        CompoundButton bestRatedSwitch = view.findViewById(R.id.list_best_rated_switch);
        bestRatedSwitch.setVisibility(View.VISIBLE);
        bestRatedSwitch.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A page still on its way belongs to the other list: its answer goes nowhere.
        if (venuesManager != null)
            venuesManager.venuesResponse = null;
        bestRated = isChecked;
        // start() clears the loading flag, so the new list can load even though the detached
        // request never reaches onPage.
        start();
    }

    @Override
    protected List<Venue> getList() {
        return bestRated ? ShishaSquareApplication.nearestBestVenues : ShishaSquareApplication.nearestVenues;
    }

    @Override
    protected int getLoadedPages() {
        return bestRated ? ShishaSquareApplication.nearestBestVenuesloadedPages : ShishaSquareApplication.nearestVenuesloadedPages;
    }

    @Override
    protected void setList(List<Venue> list, int loadedPages) {
        if (bestRated) {
            ShishaSquareApplication.nearestBestVenues = list;
            ShishaSquareApplication.nearestBestVenuesloadedPages = loadedPages;
        } else {
            ShishaSquareApplication.nearestVenues = list;
            ShishaSquareApplication.nearestVenuesloadedPages = loadedPages;
        }
    }

    @Override
    protected void requestPage(int page) {
        // Later pages read the location again, so page 2 may be centred on a newer fix than page
        // 1.
        location = lastKnownLocation();
        if (location == null)
            onPage(null);
        else if (bestRated)
            newVenuesManager().getNearestBestVenues(location.getLatitude(), location.getLongitude(), page);
        else
            newVenuesManager().getNearestVenues(location.getLatitude(), location.getLongitude(), page);
    }

    @Override
    protected int getEmptyText() {
        return location == null ? R.string.no_location : super.getEmptyText();
    }

    private Location lastKnownLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request returns at once and its answer arrives in onRequestPermissionsResult;
            // this page request answers as having no location meanwhile.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return null;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, in the order LocationManager returns them, and the
        // first one holding any stored fix wins, however old that fix is.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null)
                return last;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal does nothing more, so the no-location text stays.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            start();
    }
}
