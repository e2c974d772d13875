/*
 * Turns four venue queries into request paths and sends them all through the private get. Every
 * answer, one venue or a page of them, reaches the same onGetVenues callback as a list, so a
 * caller can't tell which query an answer belongs to.
 */
package eg.com.theplanet.shishasquare.managers;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import eg.com.theplanet.shishasquare.models.Venue;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gets venues from the backend. Each answer goes to venuesResponse as it is set when the answer
 * arrives; a failed call answers null.
 */
public class VenuesManager {

    public VenuesResponse venuesResponse;

    /**
     * TypeToken keeps the generic List<Venue> type, which a plain Class object can't carry, so
     * answers parse as a list.
     */
    private static final Type VENUES = new TypeToken<List<Venue>>() {}.getType();

    public interface VenuesResponse {
        void onGetVenues(List<Venue> venues);
    }

    public void getVenue(String venueID) {
        get("venues/" + Uri.encode(venueID));
    }

    public void getBestVenues(int page) {
        get("venues/best?page=" + page);
    }

    /**
     * Coordinates join the query through Double.toString and page goes in unchecked, e.g. 30.0444,
     * 31.2357 and 2 give lat=30.0444&lng=31.2357&page=2.
     */
    public void getNearestVenues(double latitude, double longitude, int page) {
        get("venues/nearest?lat=" + latitude + "&lng=" + longitude + "&page=" + page);
    }

    public void getNearestBestVenues(double latitude, double longitude, int page) {
        get("venues/nearest_best?lat=" + latitude + "&lng=" + longitude + "&page=" + page);
    }

    private void get(String path) {
        BackendRequest.send(path, null, VENUES, new BackendRequest.Answer<List<Venue>>() {
            @Override
            public void onAnswer(List<Venue> venues) {
                if (venuesResponse != null)
                    venuesResponse.onGetVenues(venues);
            }
        });
    }
}
