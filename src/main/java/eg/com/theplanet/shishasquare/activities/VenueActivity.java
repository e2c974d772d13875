/*
 * Shows one venue's photo, name, location, a directions link and its reviews, and lets the user
 * start adding a review. onCreate binds the views and calls loadVenue, which requests the venue
 * from VenuesManager only when the device is online. onGetVenues passes the result to initialize,
 * which fills the header from the first venue and calls loadVenueReviews; the reviews answer
 * arrives in onGetReviews. The venue field is set only in initialize, and the directions button,
 * review loading and add-review intents all read it. The add button calls addReview, which checks
 * stored Facebook credentials through authorizeUser before AddReviewActivity is opened.
 */
package eg.com.theplanet.shishasquare.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.adapters.ReviewsAdapter;
import eg.com.theplanet.shishasquare.managers.ConnectionManager;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.managers.UsersManager;
import eg.com.theplanet.shishasquare.managers.VenuesManager;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.models.Venue;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import java.util.List;

public class VenueActivity extends AppCompatActivity implements VenuesManager.VenuesResponse,
        ReviewsManager.ReviewsResponse, View.OnClickListener{
    private Toolbar toolbar;

    // Views
    private View loadingView;
    private View venueProfileContainer;
    private ImageView venueProfileImage;

    private TextView venueName;
    private TextView getDirectionsButton;
    private TextView venueLocation;

    private TextView reviewStatus;
    private UltimateRecyclerView reviewsRecyclerView;
    private ReviewsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private FloatingActionButton addReviewFloatingActionButton;

    private String venueID;
    private Venue venue;
    private VenuesManager venuesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Views
        loadingView = findViewById(R.id.venue_profile_loading);
        venueProfileContainer = findViewById(R.id.venue_profile_data_container);
        venueProfileImage = findViewById(R.id.venue_profile_data_thumb);

        reviewStatus = findViewById(R.id.venue_profile_reviews_status);
        venueName = findViewById(R.id.venue_profile_data_name);
        getDirectionsButton = findViewById(R.id.venue_profile_data_get_directions);
        venueLocation = findViewById(R.id.venue_profile_data_location);
        reviewsRecyclerView = findViewById(R.id.venue_reviews_recyclerView);
        addReviewFloatingActionButton = findViewById(R.id.add_review_floatingActionButton);
        // The activity handles this button's clicks itself; onClick dispatches by view id.
        addReviewFloatingActionButton.setOnClickListener(this);

        // RecyclerView
        reviewsRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        reviewsRecyclerView.setLayoutManager(mLayoutManager);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadVenue();
    }

    private void loadVenue() {
        Bundle extras = getIntent().getExtras();
        venueID = extras.getString(Constants.EXTRA_VENUE_ID);
        venuesManager = new VenuesManager();
        venuesManager.venuesResponse = this;
        // When offline, no request is made, so the loading view stays on screen and no reviews are
        // loaded.
        if (ConnectionManager.isConnectingToInternet(getApplicationContext()))
            venuesManager.getVenue(venueID);
    }


    @Override
    public void onGetVenues(List<Venue> venues) {
        // A null or empty list also leaves the screen in its loading state.
        if (venues != null) {
            if (venues.size() >= 1)
                initialize(venues);
        }
    }

    private void initialize(List<Venue> venues) {
        // Only the first venue is used. Its ID is overwritten with the requested id, so review
        // loading and the AddReviewActivity extras use the id this screen was opened with.
        venue = venues.get(0);
        venue.ID = venueID;
        loadingView.setVisibility(View.GONE);
        venueProfileContainer.setVisibility(View.VISIBLE);
        reviewStatus.setVisibility(View.VISIBLE);

        setTitle(venue.name);
        String venuePhotoURL = venue.photoURL;

        venueName.setText(venue.name);

        String locationArea = venue.areaName;
        String locationCity = venue.cityName;

        // Area "Zamalek" with city "Cairo" shows "Zamalek, Cairo". An area with an empty city
        // shows the area only, and an empty area with a city shows the city only. If either value
        // is null, no branch matches and the view is left untouched, even when the other part is
        // present.
        if ((locationArea != null && !locationArea.isEmpty()) && (locationCity != null && !locationCity.isEmpty()))
        {
            venueLocation.setText(venue.areaName + ", " + venue.cityName);
        }
        else if ((locationArea != null && !locationArea.isEmpty()) && (locationCity != null))
        {
            venueLocation.setText(venue.areaName);
        }
        else if ((locationArea != null) && ((locationCity != null && !locationCity.isEmpty())))
        {
            venueLocation.setText(venue.cityName);
        }


        getDirectionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL has the form "loc:latitude,longitude (name)", and ACTION_VIEW hands it
                // to whichever app handles that link, showing the venue name as the label.
                String geoUri = "http://maps.google.com/maps?q=loc:" +
                        venue.locationLatitude + "," + venue.locationLongitude + " (" + venue.name + ")";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
            }
        });

        Glide.with(this).load(venuePhotoURL).into(venueProfileImage);
        loadVenueReviews();
    }


    /**
     * Reviews are requested for the id set in initialize, and the answer reaches onGetReviews
     * through reviewsResponse.
     */
    private void loadVenueReviews() {
        ReviewsManager reviewsManager = new ReviewsManager();
        reviewsManager.getReviewsByVenueID(venue.ID);
        reviewsManager.reviewsResponse = this;
    }

    @Override
    public void onGetReviews(List<Review> reviews) {
        // A null or empty list shows a status message; any other list fills the recycler.
        if (reviews == null)
            setNoReviewsStatus();
        else if (reviews.size() < 1) {
            setNoReviewsStatus();
        }
        else {
            initializeRecyclerView(reviews);
        }
    }

    private void setNoReviewsStatus()
    {
        // Connectivity is checked when the answer arrives, so an offline device shows the
        // no-connection text instead of "no reviews found".
        if (!ConnectionManager.isConnectingToInternet(getApplicationContext()))
            reviewStatus.setText(R.string.no_internet_connection);
        else
            reviewStatus.setText(R.string.no_reviews_found);
    }

    /**
     * Each call builds a fresh adapter over the list, shows the recycler and hides the status
     * text.
     */
    private void initializeRecyclerView(List<Review> reviews) {
        mAdapter = new ReviewsAdapter(this, reviews);
        reviewsRecyclerView.setAdapter(mAdapter);
        reviewsRecyclerView.setVisibility(View.VISIBLE);
        reviewStatus.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_venue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The report item only shows a "coming soon" toast. Both checks are separate ifs, and
        // every item still reaches super.
        if (id == R.id.action_report_venue) {
            Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_SHORT).show();
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false only when no Facebook token is stored. With a token but no stored user id,
     * authorization starts asynchronously and true is still returned at once; its answer then
     * opens AddReviewActivity.
     */
    private boolean authorizeUser() {
        // Both values come from the default shared preferences and default to an empty string,
        // which is treated as "not stored".
        String accessToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(Constants.FACEBOOK_ACCESS_TOKEN, "");

        String userID = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(Constants.USER_ID, "");

        if (accessToken.contentEquals(""))
            return false;

        if (userID.contentEquals(""))
        {
            UsersManager usersManager = new UsersManager();
            usersManager.usersResponse = new UsersManager.UsersResponse() {
                @Override
                public void onGetUser(User user) { }

                @Override
                public void onAuthorizeUser(User user) {
                    // Storing the returned id means later taps on the add button open the screen
                    // directly, without authorizing again. apply writes the value asynchronously.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString(Constants.USER_ID, user.userID);

                    editor.apply();

                    Intent intent = new Intent();
                    intent.putExtra(Constants.EXTRA_VENUE_ID, venue.ID);
                    intent.putExtra(Constants.EXTRA_VENUE_NAME, venue.name);
                    intent.setClass(VenueActivity.this, AddReviewActivity.class);

                    startActivity(intent);
                }
            };
            usersManager.authorizeUser(accessToken);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the add-review button is handled; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.add_review_floatingActionButton:
                addReview();
                break;
            default:
                break;
        }
    }


    private void addReview() {

        // Traced cases: an empty token gives false, which sends the "unauthorized" event and shows
        // the login toast. A token plus a stored id gives true, and the screen opens at once. A
        // token with no id gives true, but the stored-id check below fails and the authorization
        // callback opens the screen instead.
        if (authorizeUser()) {
            ShishaSquareApplication.getInstance().tracker
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("UX")
                            .setAction("click")
                            .setLabel("Add review to venue")
                            .build());
            Intent intent = new Intent();
            intent.putExtra(Constants.EXTRA_VENUE_ID, venue.ID);
            intent.putExtra(Constants.EXTRA_VENUE_NAME, venue.name);
            intent.setClass(VenueActivity.this, AddReviewActivity.class);

            // While authorization is pending, its answer opens the screen instead.
            if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getString(Constants.USER_ID, "").contentEquals(""))
                startActivity(intent);
        }
        else {
            ShishaSquareApplication.getInstance().tracker
                    .send(new HitBuilders.EventBuilder()
                            .setCategory("UX")
                            .setAction("click")
                            .setLabel("unauthorized Add review to venue")
                            .build());
            // A long toast asks the user to log in; nothing else changes.
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // The screen name is set before the hit is sent, so the screen view is recorded as
        // "Venue".
        ShishaSquareApplication.getInstance().tracker.setScreenName("Venue");
        ShishaSquareApplication.getInstance().tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }
}
