/*
 * Builds the review paths, encoding ids with Uri.encode, and sends each through BackendRequest
 * with one shared list type, so every call, the post included, expects a list of reviews back.
 */
package eg.com.theplanet.shishasquare.managers;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import eg.com.theplanet.shishasquare.models.AddReview;
import eg.com.theplanet.shishasquare.models.Review;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gets and posts reviews, newest first. Each answer goes to reviewsResponse as it is set when the
 * answer arrives; a failed call answers null.
 */
public class ReviewsManager {

    public ReviewsResponse reviewsResponse;

    /**
     * A TypeToken subclass keeps the List<Review> element type that erasure would drop, so Gson
     * builds Review objects.
     */
    private static final Type REVIEWS = new TypeToken<List<Review>>() {}.getType();

    public interface ReviewsResponse {
        void onGetReviews(List<Review> reviews);
    }

    public void getLatestReviews(int page) {
        send("reviews/latest?page=" + page, null);
    }

    public void getReviewsByVenueID(String venueID) {
        send("reviews/venue/" + Uri.encode(venueID), null);
    }

    public void getReviewsByUserID(String userID) {
        send("reviews/user/" + Uri.encode(userID), null);
    }

    public void addReview(AddReview review) {
        send("reviews", review);
    }

    private void send(String path, AddReview body) {
        BackendRequest.send(path, body, REVIEWS, new BackendRequest.Answer<List<Review>>() {
            @Override
            public void onAnswer(List<Review> reviews) {
                // Read when the answer arrives, so setting it to null beforehand makes a pending
                // answer go nowhere.
                if (reviewsResponse != null)
                    reviewsResponse.onGetReviews(reviews);
            }
        });
    }
}
