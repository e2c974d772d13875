/*
 * Application subclass that sets up crash reporting and a Google Analytics tracker when the
 * process starts. It also records itself and its application context in static fields for global
 * access. Static venue and review lists are kept with counters of how many pages of each have been
 * loaded. getInstance and getAppContext return null until onCreate has run.
 */
package eg.com.theplanet.shishasquare.utility;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import eg.com.theplanet.shishasquare.models.Review;
import eg.com.theplanet.shishasquare.models.User;
import eg.com.theplanet.shishasquare.models.Venue;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class ShishaSquareApplication extends Application {

    private static ShishaSquareApplication mInstance;
    private static Context mAppContext;

    public static GoogleAnalytics analytics;
    public Tracker tracker;

    /**
     * Never assigned in this class, so this and the other lists stay null until some caller sets
     * them.
     */
    public static List<Venue> bestVenues;
    /**
     * Starts at 0, like the other page counters, and is only changed by callers.
     */
    public static int bestVenuesloadedPages = 0;

    public static User currentUser;


    public static List<Venue> nearestVenues;
    public static int nearestVenuesloadedPages = 0;


    public static List<Venue> nearestBestVenues;
    public static int nearestBestVenuesloadedPages = 0;

    public static List<Review> latestReviews;

    public static int latestReviewsloadedPages = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, so the rest of onCreate happens with crash reporting already started.
        Fabric.with(this, new Crashlytics());

        mInstance = this;
        setAppContext(getApplicationContext());

        //google analytics
        analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so queued hits are sent every 1800 s, i.e. 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


    }

    public static ShishaSquareApplication getInstance(){
        return mInstance;
    }

    public static Context getAppContext() {
            return mAppContext;
        }

    /**
     * Instance method that writes a static field, so every caller of getAppContext sees the last
     * context set.
     */
    public void setAppContext(Context mAppContext) {
        ShishaSquareApplication.mAppContext = mAppContext;
    }

}
