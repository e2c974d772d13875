/*
 * Follows the app from launch. A first run passes splash, five intro pages and login to the main
 * screen; a later run with the intro skipped goes straight to login in the stored language; a
 * cancelled or refused login keeps the user on the login screen until they skip it.
 */
package eg.com.theplanet.shishasquare;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.AccessToken;

import eg.com.theplanet.shishasquare.activities.IntroActivity;
import eg.com.theplanet.shishasquare.activities.LoginActivity;
import eg.com.theplanet.shishasquare.activities.MainActivity;
import eg.com.theplanet.shishasquare.activities.SplashActivity;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.ShishaSquareApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private static SplashActivity splashAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper clock on 3 s, so work the splash posted with a delay of up to that
        // long has run and started the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return splash;
    }

    @Test
    public void firstRunGoesThroughIntroAndLoginToTheMainScreen() throws Exception {
        IntroActivity intro = next(splashAfterDelay(), IntroActivity.class);
        String[] texts = intro.getResources().getStringArray(R.array.intro_texts);
        // Each of the five intro pages must show the matching intro_texts entry before next is
        // pressed; the fifth press leads to login.
        for (int page = 0; page < 5; page++) {
            assertEquals(texts[page], ((TextView) intro.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.intro_viewPager + ":" + page).getView()).getText().toString());
            intro.findViewById(R.id.intro_next_button).performClick();
        }
        LoginActivity login = next(intro, LoginActivity.class);

        // A current access token makes the login button go on to authorize it with the backend; in
        // sample.json this token belongs to user "1".
        AccessToken.setCurrentAccessToken(new AccessToken("token-amr", "app", "fb1"));
        login.findViewById(R.id.login_facebook_button).performClick();
        // Authorization answers asynchronously, so the test waits for login to finish before
        // reading what it stored.
        await(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        assertEquals("token-amr", stored(Constants.FACEBOOK_ACCESS_TOKEN));
        assertEquals("1", stored(Constants.USER_ID));
        assertEquals("Amr Adel", ShishaSquareApplication.currentUser.fullName);

        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getTabCount());
        // Tab 1's custom view is a TextView with its icon as the top compound drawable, index 1 of
        // getCompoundDrawables.
        TextView best = (TextView) tabs.getTabAt(1).getCustomView();
        assertEquals("Best shisha", best.getText().toString());
        assertNotNull(best.getCompoundDrawables()[1]);
        // Selecting a tab must move the pager, proving the rebuilt tabs stay linked to it.
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_viewPager)).getCurrentItem());
    }

    @Test
    public void laterRunGoesToLoginInTheStoredLanguage() {
        store(Constants.LANGUAGE, Constants.LANGUAGE_AR);
        // Written straight to the "<package>_preferences" file, the one
        // getDefaultSharedPreferences uses, so the app reads it just like the language stored
        // above.
        RuntimeEnvironment.getApplication().getSharedPreferences("eg.com.theplanet.shishasquare_preferences", 0)
                .edit().putBoolean(Constants.SKIP_INTRO, true).commit();
        LoginActivity login = next(splashAfterDelay(), LoginActivity.class);
        assertEquals("الدخول بفيسبوك", text(login, R.id.login_facebook_button));
    }

    @Test
    public void cancelledOrRefusedLoginStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null token makes the click count as cancelled.
        AccessToken.setCurrentAccessToken(null);
        login.findViewById(R.id.login_facebook_button).performClick();
        assertEquals("Login cancelled", toast());

        // This token maps to no user, so authorize answers null: the failure toast shows, the
        // screen stays open and no token is stored.
        AccessToken.setCurrentAccessToken(new AccessToken("unknown", "app", "fb9"));
        login.findViewById(R.id.login_facebook_button).performClick();
        await(() -> "Login failed".equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals("", stored(Constants.FACEBOOK_ACCESS_TOKEN));

        login.findViewById(R.id.login_skip_button).performClick();
        next(login, MainActivity.class);
    }
}
