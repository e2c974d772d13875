/*
 * Builds the profile tab from the stored user id. With none it offers a login button; offline it
 * says so; otherwise it asks UsersManager for the user. That answer fills the header, stores the
 * user in ShishaSquareApplication.currentUser and then asks ReviewsManager for the user's reviews,
 * which are shown in a list or replaced by a status text. The language button toggles the stored
 * language between Constants.LANGUAGE_EN and LANGUAGE_AR, applies it and recreates the activity,
 * which rebuilds this fragment.
 */
package eg.com.theplanet.shishasquare.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.activities.LoginActivity;
import eg.com.theplanet.shishasquare.adapters.ReviewsAdapter;
import eg.com.theplanet.shishasquare.managers.ConnectionManager;
import eg.com.theplanet.shishasquare.managers.ReviewsManager;
import eg.com.theplanet.shishasquare.managers.UsersManager;
import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;
import eg.com.theplanet.shishasquare.utility.Utilities;

import java.util.List;

/**
 * The logged-in user and their reviews, or a way to log in when nobody is; and the switch between
 * English and Arabic.
 */
public class ProfileFragment extends Fragment implements UsersManager.UsersResponse, ReviewsManager.ReviewsResponse,
        View.OnClickListener {

    /**
     * The inflated root, kept for the answer callbacks; each onCreateView replaces it.
     */
    private View view;

    /**
     * Looks the id up under the current root, so callbacks find the views of the newest inflation.
     */
    private TextView textView(int id) {
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        view.findViewById(R.id.profile_language_button).setOnClickListener(this);
        // An empty id, the default when none is stored, means nobody is logged in; LoginActivity
        // stores the id once the backend accepts a login.
        String userID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(Constants.USER_ID, "");
        if (userID.isEmpty()) {
            textView(R.id.user_profile_loading).setText(R.string.please_login);
            view.findViewById(R.id.profile_login_button).setVisibility(View.VISIBLE);
            // Only in this case does the login button get a listener, so onClick treats any other
            // click as the language button.
            view.findViewById(R.id.profile_login_button).setOnClickListener(this);
        } else if (!ConnectionManager.isConnectingToInternet(getActivity())) {
            textView(R.id.user_profile_loading).setText(R.string.no_internet_connection);
        } else {
            UsersManager usersManager = new UsersManager();
            usersManager.usersResponse = this;
            usersManager.getUser(userID);
        }
        return view;
    }

    @Override
    public void onGetUser(User user) {
        // A failed fetch leaves the loading text in place, and a fragment that is no longer
        // attached is left alone.
        if (user == null || !isAdded())
            return;
        ShishaSquareApplication.currentUser = user;
        textView(R.id.user_profile_loading).setVisibility(View.GONE);
        view.findViewById(R.id.user_profile_data_container).setVisibility(View.VISIBLE);
        textView(R.id.profile_reviews_status_textView).setVisibility(View.VISIBLE);
        textView(R.id.user_profile_data_name).setText(user.fullName);
        textView(R.id.user_profile_data_location).setText(user.city + ", " + user.country);
        // An empty photo URL leaves the layout's thumbnail as it is.
        if (!user.userPhotoURL.isEmpty())
            Glide.with(this).load(user.userPhotoURL).into((ImageView) view.findViewById(R.id.user_profile_data_thumb));

        ReviewsManager reviewsManager = new ReviewsManager();
        reviewsManager.reviewsResponse = this;
        // Reviews are asked for only after the user arrives, keyed by the id the backend returned
        // rather than the stored one.
        reviewsManager.getReviewsByUserID(user.userID);
    }

    @Override
    public void onAuthorizeUser(User user) {
    }

    @Override
    public void onGetReviews(List<Review> reviews) {
        // Null covers both a failed request and an empty answer; the connection check at answer
        // time picks the text, so a failure while online reads as no reviews.
        if (reviews == null || reviews.isEmpty()) {
            textView(R.id.profile_reviews_status_textView).setText(ConnectionManager.isConnectingToInternet(view.getContext())
                    ? R.string.no_reviews_found : R.string.no_internet_connection);
        } else {
            UltimateRecyclerView reviewsRecyclerView = view.findViewById(R.id.profile_reviews_recyclerView);
            reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            reviewsRecyclerView.setAdapter(new ReviewsAdapter(view.getContext(), reviews));
            reviewsRecyclerView.setVisibility(View.VISIBLE);
            textView(R.id.profile_reviews_status_textView).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.profile_login_button) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Anything stored other than LANGUAGE_AR, including no value at all, which reads as
        // LANGUAGE_EN, switches to Arabic; only a stored Arabic switches to English.
        String language = Constants.LANGUAGE_AR.equals(preferences.getString(Constants.LANGUAGE, Constants.LANGUAGE_EN))
                ? Constants.LANGUAGE_EN : Constants.LANGUAGE_AR;
        preferences.edit().putString(Constants.LANGUAGE, language).apply();
        Utilities.setLocaleLanguage(getActivity(), language);
        // Recreating rebuilds the activity and its fragments, so every string is loaded again in
        // the new locale.
        getActivity().recreate();
    }
}
