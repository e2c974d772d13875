/*
 * Collects the four rating bars, a price, a review text and a spinner choice into an AddReview and
 * posts it through ReviewsManager, with this activity as the listener. The venue id and name come
 * from the launching intent and the user id from default shared preferences, so the caller must
 * put both extras. A null answer shows a failure toast and keeps the screen open for another try.
 * Any list answer clears the cached tab lists and closes the activity.
 */
package eg.com.theplanet.shishasquare.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.models.AddReview;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

/**
 * Posts the logged-in user's review of the venue in Constants.EXTRA_VENUE_ID.
 */
public class AddReviewActivity extends AppCompatActivity implements View.OnClickListener, ReviewsManager.ReviewsResponse {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        ((TextView) findViewById(R.id.add_review_venue_name)).setText(getIntent().getStringExtra(Constants.EXTRA_VENUE_NAME));
        findViewById(R.id.add_review_send_button).setOnClickListener(this);
    }

    /**
     * Returns the bar's rating as the text of its float, so four stars gives "4.0".
     */
    private String rating(int ratingBarId) {
        return String.valueOf(((RatingBar) findViewById(ratingBarId)).getRating());
    }

    /**
     * Returns the field's text as typed, with no trimming, so an empty field gives an empty
     * string.
     */
    private String text(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        AddReview review = new AddReview();
        // When no user id is stored, the review goes out with an empty one.
        review.userID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(Constants.USER_ID, "");
        review.venueID = getIntent().getStringExtra(Constants.EXTRA_VENUE_ID);
        review.venueName = getIntent().getStringExtra(Constants.EXTRA_VENUE_NAME);
        review.ratingMeasel = rating(R.id.add_review_measel);
        review.ratingKhedma = rating(R.id.add_review_khedma);
        review.ratingWelaa = rating(R.id.add_review_welaa);
        review.ratingAada = rating(R.id.add_review_aada);
        review.price = text(R.id.add_review_price);
        review.reviewBody = text(R.id.add_review_text);
        // Hagar ids follow the order of R.array.hagars, from 1.
        review.hagarID = String.valueOf(((Spinner) findViewById(R.id.add_review_hagar)).getSelectedItemPosition() + 1);

        // Each click makes its own manager and request, and the answer reaches this activity on
        // the main thread.
        ReviewsManager reviewsManager = new ReviewsManager();
        reviewsManager.reviewsResponse = this;
        reviewsManager.addReview(review);
    }

    @Override
    public void onGetReviews(List<Review> reviews) {
        // A null list means the request failed or the backend did not answer 200, so the form
        // stays open with what was typed.
        if (reviews == null) {
            Toast.makeText(this, R.string.review_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The tabs load their lists again, with the new review and ratings.
        ShishaSquareApplication.latestReviews = null;
        // The page counters go back to zero with their lists, so each tab's next start() finds no
        // list and loads page 1.
        ShishaSquareApplication.latestReviewsloadedPages = 0;
        ShishaSquareApplication.bestVenues = null;
        ShishaSquareApplication.bestVenuesloadedPages = 0;
        ShishaSquareApplication.nearestBestVenues = null;
        ShishaSquareApplication.nearestBestVenuesloadedPages = 0;
        Toast.makeText(this, R.string.review_added, Toast.LENGTH_SHORT).show();
        finish();
    }
}
