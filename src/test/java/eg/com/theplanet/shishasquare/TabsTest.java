/*
 * Checks the four main tabs against the sample backend. Latest reviews load in pages of five and
 * reload on refresh; best shisha lists venues by rating and opens them; nearest shisha sorts by
 * distance from a simulated location, or by rating after the switch; a tab without network shows a
 * status text; the profile tab shows the stored user or offers login, and toggles the language.
 */
package eg.com.theplanet.shishasquare;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.activities.LoginActivity;
import eg.com.theplanet.shishasquare.activities.MainActivity;
import eg.com.theplanet.shishasquare.activities.VenueActivity;
import eg.com.theplanet.shishasquare.adapters.VenuesAdapter;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTest {

    /**
     * Top five sample venues by descending rating, expected both by the best tab and by the
     * nearest tab's best-rated switch.
     */
    private final List<String> byRating = Arrays.asList("Nile Corner", "El Fishawy", "Maadi Terrace", "Zahret El Bostan", "Cafe Riche");

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void latestReviewsLoadPageByPageAndAgainOnRefresh() throws Exception {
        View latest = tab(main(), 0).getView();
        RecyclerView list = recycler(latest, R.id.list_recyclerView);
        assertEquals(Arrays.asList("Always crowded", "Windy", "Quiet terrace", "Lovely view of the Nile", "Slow service"),
                rows(list, R.id.review_body));
        // A second page arrives without user action; with two reviews on it the adapter holds 5 +
        // 2 = 7 reviews, and its count is one more, that extra item being no review.
        await(() -> ShishaSquareApplication.latestReviewsloadedPages == 2);
        assertEquals(7, list.getAdapter().getItemCount() - 1);

        // The pull gesture isn't simulated, so the listener is read from SwipeRefreshLayout's
        // private mListener field and called as a swipe would call it.
        UltimateRecyclerView view = latest.findViewById(R.id.list_recyclerView);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view.mSwipeRefreshLayout, "mListener")).onRefresh();
        await(() -> ShishaSquareApplication.latestReviews != null);
        // After the refresh only the first page is cached again, 5 reviews instead of 7.
        assertEquals(5, ShishaSquareApplication.latestReviews.size());
    }

    @Test
    public void bestShishaIsOrderedByRatingAndOpensVenues() throws Exception {
        MainActivity main = main();
        RecyclerView list = recycler(tab(main, 1).getView(), R.id.list_recyclerView);
        assertEquals(byRating, rows(list, R.id.select_venue_row_name).subList(0, 5));
        VenuesAdapter adapter = (VenuesAdapter) list.getAdapter();
        // Row 0 is clicked after copying item 1 to the head; the venue screen must get ID "4", and
        // directions a geo URI with six-decimal coordinates.
        adapter.insert(adapter.getItem(1), 0);
        list.getChildAt(0).performClick();
        assertEquals("4", next(main, VenueActivity.class).getIntent().getStringExtra(Constants.EXTRA_VENUE_ID));
        list.getChildAt(0).findViewById(R.id.venue_directions).performClick();
        assertEquals("geo:30.063000,31.220000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void nearestShishaIsOrderedByDistanceOrByRatingNearby() throws Exception {
        // Permission and a GPS fix are set before the main screen is built, so the nearest tab has
        // a location when it asks for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0444);
        here.setLongitude(31.2357);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        Fragment nearest = tab(main(), 2);
        // Expected nearest first from 30.0444, 31.2357.
        RecyclerView list = recycler(nearest.getView(), R.id.list_recyclerView);
        assertEquals(Arrays.asList("Cafe Riche", "Zahret El Bostan", "Nile Corner", "El Fishawy", "Maadi Terrace"),
                rows(list, R.id.select_venue_row_name).subList(0, 5));
        nearest.getView().findViewById(R.id.list_best_rated_switch).performClick();
        await(() -> ShishaSquareApplication.nearestBestVenues != null);
        // The best-rated switch reloads and gives exactly the rating order, so all five sample
        // venues count as near this point.
        assertEquals(byRating, rows(list, R.id.select_venue_row_name));
    }

    @Test
    public void tabsOfflineSayThereIsNoConnection() {
        // No active network means offline, and the tab must show its no-connection text.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        assertEquals("No internet connection", text(tab(main(), 1).getView(), R.id.list_status_textView));
    }

    private static View profile() {
        // Builds a fresh main screen on each call, so after a language change the profile is
        // inflated with the new resources.
        return tab(main(), 3).getView();
    }

    @Test
    public void profileShowsTheLoggedInUserAndTheirReviews() throws Exception {
        // With a stored user ID the profile loads that user and their reviews; without one it asks
        // for login.
        store(Constants.USER_ID, "1");
        View profile = profile();
        RecyclerView reviews = recycler(profile, R.id.profile_reviews_recyclerView);
        assertEquals("Amr Adel", text(profile, R.id.user_profile_data_name));
        assertEquals("Cairo, Egypt", text(profile, R.id.user_profile_data_location));
        assertEquals(Arrays.asList("Quiet terrace", "Slow service", "Old place, great coal"), rows(reviews, R.id.review_body));
    }

    @Test
    public void profileWithoutLoginOffersItAndSwitchesLanguage() {
        View profile = profile();
        assertEquals("Please log in first", text(profile, R.id.user_profile_loading));
        profile.findViewById(R.id.profile_login_button).performClick();
        next((MainActivity) profile.getContext(), LoginActivity.class);

        // The language button flips the language: from English the rebuilt profile offers
        // "English", and pressing it again stores LANGUAGE_EN and brings English strings back.
        profile.findViewById(R.id.profile_language_button).performClick();
        View arabic = profile();
        assertEquals("English", text(arabic, R.id.profile_language_button));
        arabic.findViewById(R.id.profile_language_button).performClick();
        assertEquals(Constants.LANGUAGE_EN, stored(Constants.LANGUAGE));
        assertEquals("Profile", main().getString(R.string.profile));
    }
}
