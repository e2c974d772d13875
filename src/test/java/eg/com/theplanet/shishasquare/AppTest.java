/*
 * Base for the Robolectric tests. Before each test it starts BackendServer on localhost port 8765
 * from stubs/backend/sample.json and clears the app's static caches; afterwards the server stops.
 * Its static helpers read and write default preferences, wait on asynchronous answers by running
 * the main looper, read texts and toasts, open the activity the last one started, reach pager tabs
 * and lay out recycler rows.
 */
package eg.com.theplanet.shishasquare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import eg.com.theplanet.shishasquare.activities.MainActivity;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(new FileReader("stubs/backend/sample.json"), 8765);
        // Cached lists and their loaded page counts are static, so they are reset to make each
        // test fetch from the server instead of reusing data left by the test before.
        ShishaSquareApplication.latestReviews = null;
        ShishaSquareApplication.bestVenues = null;
        ShishaSquareApplication.nearestVenues = null;
        ShishaSquareApplication.nearestBestVenues = null;
        ShishaSquareApplication.latestReviewsloadedPages = ShishaSquareApplication.bestVenuesloadedPages = 0;
        ShishaSquareApplication.nearestVenuesloadedPages = ShishaSquareApplication.nearestBestVenuesloadedPages = 0;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static void store(String key, String value) {
        // commit writes synchronously, so the app sees the value as soon as this returns.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, value).commit();
    }

    static String stored(String key) {
        // A missing key reads as "", which is what tests compare against when nothing was stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 300 times, sleeping 10 ms and running pending main-looper work each round,
        // about 3 s in all; a condition already true returns at once, and the final assert fails
        // the test on timeout.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent the activity started, checks its target class and builds the target
        // with that intent so its extras arrive; with nothing started the intent is null and the
        // test fails with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Fragment tab(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(position);
        // Selecting the page first makes the pager create it; the fragment is then found by the
        // "android:switcher:<pagerId>:<position>" tag that FragmentPagerAdapter gives.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewPager + ":" + position);
    }

    static RecyclerView recycler(View parent, int id) throws Exception {
        UltimateRecyclerView list = parent.findViewById(id);
        // Waits up to about 3 s for an adapter to be attached before returning the inner
        // RecyclerView.
        await(() -> list.getAdapter() != null);
        return list.mRecyclerView;
    }

    static List<String> rows(RecyclerView recycler, int textId) {
        recycler.scrollToPosition(0);
        // Measuring and laying out a 480x4000 area from the top binds the rows that fit as
        // children, which getChildCount then counts; rows without a textId view are skipped.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            if (recycler.getChildAt(i).findViewById(textId) != null)
                texts.add(text(recycler.getChildAt(i), textId));
        return texts;
    }
}
