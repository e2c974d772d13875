/*
 * Shows another user's profile (name, photo, location) and the reviews that user wrote. onCreate
 * binds the views and calls loadUserData, which asks UsersManager for the user whose id came with
 * the launching intent. onGetUser hands a non-null user to initialize, which fills the header and
 * then calls loadUserReviews; that answer arrives in onGetReviews, which either fills the recycler
 * view or shows a status message. The userID field is set in loadUserData and read again by
 * loadUserReviews, so reviews are only requested after a user has been returned.
 */
package eg.com.theplanet.shishasquare.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.adapters.ReviewsAdapter;
import eg.com.theplanet.shishasquare.managers.ConnectionManager;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.managers.UsersManager;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

public class OtherUserProfileActivity extends AppCompatActivity implements UsersManager.UsersResponse, ReviewsManager.ReviewsResponse {
    private Toolbar toolbar;
    private String userID;

    private TextView loadingView;
    private LinearLayout userProfileContainer;
    private ImageView userProfileImage;
    private View emptyView;

    private TextView userName;
    private TextView userLocation;

    private TextView reviewStatusTextView;
    private UltimateRecyclerView reviewsRecyclerView;
    private ReviewsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private UsersManager usersManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_profile);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        loadingView = findViewById(R.id.user_profile_loading);
        userProfileContainer = findViewById(R.id.user_profile_data_container);
        userProfileImage = findViewById(R.id.user_profile_data_thumb);

        emptyView = findViewById(R.id.empty_view);

        userName = findViewById(R.id.user_profile_data_name);
        userLocation = findViewById(R.id.user_profile_data_location);

        reviewStatusTextView = findViewById(R.id.profile_reviews_status_textView);
        reviewsRecyclerView = findViewById(R.id.profile_reviews_recyclerView);
        reviewsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        reviewsRecyclerView.setLayoutManager(mLayoutManager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadUserData();
    }

    private void loadUserData() {
        // The id is read from the intent extras under Constants.USER_ID and kept in a field
        // because loadUserReviews needs it later.
        userID = getIntent().getExtras().getString(Constants.USER_ID);
        usersManager = new UsersManager();
        // Makes this activity the receiver of the answer, which comes back through onGetUser.
        usersManager.usersResponse = this;
        usersManager.getUser(userID);
    }

    @Override
    public void onGetUser(User user) {
        // A null user leaves the loading view on screen, and no reviews are requested.
        if (user != null) {
            initialize(user);
        }
    }

    /**
     * Authorization answers from UsersManager are not used on this screen.
     */
    @Override
    public void onAuthorizeUser(User user) {

    }

    private void initialize(User user) {
        // Replaces the loading view with the profile container and the review status text, which
        // stays until reviews arrive.
        loadingView.setVisibility(View.GONE);
        reviewStatusTextView.setVisibility(View.VISIBLE);

        userProfileContainer.setVisibility(View.VISIBLE);

        setTitle(user.fullName);
        userName.setText(user.fullName);
        Glide.with(this).load(user.userPhotoURL).into(userProfileImage);

        // Builds "city, country" from whichever parts are present
        String location = "";
        if (user.city != null)
            location += user.city;
        if (user.city != null && user.country != null)
            location += ", ";
        if (user.country != null)
            location += user.country;
        // Text is set only when the built string is longer than three characters. For example,
        // city "Giza" with no country gives 4 characters and is shown, while country "UAE" alone
        // gives 3 and is skipped, so the view keeps its layout text.
        if (location.length() > 3) {
            userLocation.setText(location);
        }

        loadUserReviews();

    }

    /**
     * The reviews for the stored userID are requested here, and the answer is delivered to
     * onGetReviews through reviewsResponse.
     */
    private void loadUserReviews()
    {
        // Loading Reviews from ReviewsManager Class
        ReviewsManager reviewsManager = new ReviewsManager();
        reviewsManager.getReviewsByUserID(userID);
        reviewsManager.reviewsResponse = this;
    }

    @Override
    public void onGetReviews(List<Review> reviews)
    {
        // A null list and an empty list are handled the same way: both show a status message
        // instead of the list.
        if (reviews == null)
            setNoReviewsStatus();
        else if (reviews.size() < 1)
            setNoReviewsStatus();
        else {
            initializeRecyclerView (reviews);
        }
    }

    private void setNoReviewsStatus() {
        // Connectivity is checked when the answer arrives, so an offline device shows the
        // no-connection text rather than "no reviews found".
        if (!ConnectionManager.isConnectingToInternet(getApplicationContext()))
            reviewStatusTextView.setText(R.string.no_internet_connection);
        else
            reviewStatusTextView.setText(R.string.no_reviews_found);

    }



    /**
     * Each call builds a fresh adapter over the given list, shows the recycler and hides the
     * status text.
     */
    private void initializeRecyclerView(List<Review> reviews) {
        mAdapter = new ReviewsAdapter(this, reviews);
        reviewsRecyclerView.setAdapter(mAdapter);

        reviewsRecyclerView.setVisibility(View.VISIBLE);
        reviewStatusTextView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and returns to the screen that opened it. The call
        // still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        // The screen name is set before the hit is sent, so the screen view is recorded as "Other
        // User Profile".
        ShishaSquareApplication.getInstance().tracker.setScreenName("Other User Profile");
        ShishaSquareApplication.getInstance().tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

}
