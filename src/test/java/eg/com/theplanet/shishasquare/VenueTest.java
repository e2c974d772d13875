/*
 * Drives the venue screen, another user's profile and the add-review screen against the sample
 * backend. It covers a venue's details and reviews and the links from a review, a venue with no
 * reviews and one opened offline, the login that adding a review needs, null answers from
 * ReviewsManager, and how posted reviews show up and change a venue's rating. Results are read
 * from views, started intents, toasts and the app's static fields.
 */
package eg.com.theplanet.shishasquare;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import eg.com.theplanet.shishasquare.activities.AddReviewActivity;
import eg.com.theplanet.shishasquare.activities.MainActivity;
import eg.com.theplanet.shishasquare.activities.OtherUserProfileActivity;
import eg.com.theplanet.shishasquare.activities.VenueActivity;
import eg.com.theplanet.shishasquare.adapters.ReviewsAdapter;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class VenueTest extends AppTest {

    static VenueActivity openVenue(String id) throws Exception {
        VenueActivity venue = Robolectric.buildActivity(VenueActivity.class,
                new Intent().putExtra(Constants.EXTRA_VENUE_ID, id)).setup().get();
        // Waits for the loading view to go away, meaning the venue was shown; an empty ID is the
        // offline case, where loading stays visible, so it isn't awaited.
        if (!id.isEmpty())
            await(() -> venue.findViewById(R.id.venue_profile_loading).getVisibility() == View.GONE);
        return venue;
    }

    @Test
    public void venueShowsItsReviewsAndLeadsToTheirUsers() throws Exception {
        VenueActivity venue = openVenue("1");
        assertEquals("El Fishawy", venue.getTitle());
        assertEquals("Hussein, Cairo", text(venue, R.id.venue_profile_data_location));
        RecyclerView reviews = recycler(venue.getWindow().getDecorView(), R.id.venue_reviews_recyclerView);
        assertEquals(Arrays.asList("Always crowded", "Old place, great coal"), rows(reviews, R.id.review_body));
        assertEquals(Arrays.asList("Phunnel", "Clay"), rows(reviews, R.id.review_7agar));
        ReviewsAdapter adapter = (ReviewsAdapter) reviews.getAdapter();
        // A spare view holder is bound by hand to reach branches the sample data never hits: a
        // review with a user photo, and one rated 0, whose filler gets height 0.
        ReviewsAdapter.SimpleAdapterViewHolder row = adapter.onCreateViewHolder(reviews);
        adapter.getItem(0).setUserPhoto("mona.png");
        adapter.onBindViewHolder(row, 0);
        adapter.getItem(1).setRating(0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(0, row.filler.getLayoutParams().height);
        // performClick returns false when no click listener is set, so the photo must not be
        // clickable.
        assertFalse(row.userPhoto.performClick());

        venue.findViewById(R.id.venue_profile_data_get_directions).performClick();
        // Directions open a maps query URL carrying the venue's coordinates and name.
        assertEquals("http://maps.google.com/maps?q=loc:30.0477,31.2622 (El Fishawy)",
                shadowOf(venue).getNextStartedActivity().getDataString());
        // Reporting a venue only shows a toast.
        venue.onOptionsItemSelected(new RoboMenuItem(R.id.action_report_venue));
        assertEquals("Coming soon", toast());

        // The venue link on a review starts an activity with the review's venue ID; the intent is
        // only peeked at, not built.
        reviews.getChildAt(0).findViewById(R.id.review_2ahwa).performClick();
        assertEquals("1", shadowOf(venue).getNextStartedActivity().getStringExtra(Constants.EXTRA_VENUE_ID));
        // The user name opens that user's profile, which loads their data and four reviews.
        reviews.getChildAt(0).findViewById(R.id.review_username).performClick();
        OtherUserProfileActivity user = next(venue, OtherUserProfileActivity.class);
        RecyclerView userReviews = recycler(user.getWindow().getDecorView(), R.id.profile_reviews_recyclerView);
        assertEquals("Mona Samir", text(user, R.id.user_profile_data_name));
        assertEquals("Alexandria, Egypt", text(user, R.id.user_profile_data_location));
        assertEquals(4, rows(userReviews, R.id.review_body).size());
    }

    @Test
    public void venueWithoutReviewsOrNetworkSaysSo() throws Exception {
        VenueActivity venue = openVenue("7");
        await(() -> text(venue, R.id.venue_profile_reviews_status).equals("No reviews found"));
        assertEquals("Heliopolis", text(venue, R.id.venue_profile_data_location));

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        // Offline with an empty ID there is nothing to load, so after a short wait and one looper
        // pass the loading view must still show.
        VenueActivity offline = openVenue("");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.venue_profile_loading).getVisibility());
    }

    @Test
    public void addReviewNeedsALoginAndAuthorizesAStoredToken() throws Exception {
        VenueActivity venue = openVenue("1");
        // With no stored token, adding a review is refused with a toast and a tracker hit whose
        // label names the refusal.
        venue.findViewById(R.id.add_review_floatingActionButton).performClick();
        assertEquals("Please log in first", toast());
        List<Map<String, String>> hits = ShishaSquareApplication.getInstance().tracker.hits;
        assertEquals("unauthorized Add review to venue", hits.get(hits.size() - 1).get("label"));

        store(Constants.FACEBOOK_ACCESS_TOKEN, "token-mona");
        // A stored token is authorized first: the answer's user ID "2" is stored,
        // AddReviewActivity starts with the venue name, and no second activity is queued.
        venue.findViewById(R.id.add_review_floatingActionButton).performClick();
        await(() -> stored(Constants.USER_ID).equals("2"));
        assertEquals("El Fishawy", next(venue, AddReviewActivity.class).getIntent().getStringExtra(Constants.EXTRA_VENUE_NAME));
        assertNull(shadowOf(venue).getNextStartedActivity());
    }

    @Test
    public void unknownIdsAndAnUnreachableBackendAnswerNull() throws Exception {
        List<List<Review>> answers = new ArrayList<>();
        ReviewsManager reviews = new ReviewsManager();
        // ReviewsResponse takes a lambda, so each answer is appended to answers in arrival order.
        reviews.reviewsResponse = answers::add;
        reviews.getReviewsByUserID("99");
        await(() -> answers.size() == 1);
        // The first answer is for an unknown user ID and the second comes with the server stopped;
        // both must be null.
        stopBackend();
        reviews.getReviewsByUserID("1");
        await(() -> answers.size() == 2);
        assertEquals(Arrays.asList(null, null), answers);
    }

    private static AddReviewActivity review(Intent intent, float rating, int hagar, String text) {
        AddReviewActivity add = Robolectric.buildActivity(AddReviewActivity.class, intent).setup().get();
        // Measel, khedma and welaa get rating and aada gets rating - 1, so rating 5 posts 5, 5, 5
        // and 4; hagar is a spinner index and the text may be empty.
        for (int id : new int[]{R.id.add_review_measel, R.id.add_review_khedma, R.id.add_review_welaa})
            ((RatingBar) add.findViewById(id)).setRating(rating);
        ((RatingBar) add.findViewById(R.id.add_review_aada)).setRating(rating - 1);
        ((Spinner) add.findViewById(R.id.add_review_hagar)).setSelection(hagar);
        ((TextView) add.findViewById(R.id.add_review_text)).setText(text);
        add.findViewById(R.id.add_review_send_button).performClick();
        return add;
    }

    @Test
    public void postedReviewsShowOnTheVenueAndRateIt() throws Exception {
        // Posts as user "3" to venue "7", which starts with no reviews.
        store(Constants.USER_ID, "3");
        Intent intent = new Intent().putExtra(Constants.EXTRA_VENUE_ID, "7");
        AddReviewActivity first = review(intent, 5, 1, "First visit");
        await(first::isFinishing);
        assertEquals("Review added", toast());
        AddReviewActivity second = review(intent, 3, 0, "");
        await(second::isFinishing);

        RecyclerView list = recycler(openVenue("7").getWindow().getDecorView(), R.id.venue_reviews_recyclerView);
        // Newest first; the empty text shows as a placeholder.
        assertEquals(Arrays.asList("No text in this review", "First visit"), rows(list, R.id.review_body));
        assertEquals(Arrays.asList("Clay", "Silicone"), rows(list, R.id.review_7agar));
        // 2.75 is the mean of the newest review's four ratings: (3 + 3 + 3 + 2) / 4.
        assertEquals(2.75f, ((ReviewsAdapter) list.getAdapter()).getItem(0).getRating(), 0.001);

        recycler(tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1).getView(), R.id.list_recyclerView);
        assertEquals("New Ahwa", ShishaSquareApplication.bestVenues.get(2).name);
        // The first review rates (5 + 5 + 5 + 4) / 4 = 4.75, so the venue's rating becomes (4.75 +
        // 2.75) / 2 = 3.75, placing it third by rating.
        assertEquals(3.75f, ShishaSquareApplication.bestVenues.get(2).rating, 0.001);

        // Without a venue ID the send fails: the error toast shows and the screen stays open.
        AddReviewActivity noVenue = review(new Intent(), 4, 0, "Lost");
        await(() -> "The review could not be sent".equals(toast()));
        assertFalse(noVenue.isFinishing());
    }
}
