/*
 * Shows the splash layout, then after a delay opens LoginActivity if the stored skip-intro flag is
 * true, or IntroActivity otherwise. It finishes itself so that back does not return to the splash.
 * The stored language, defaulting to Constants.LANGUAGE_EN, is applied through Utilities right
 * after the delayed task is scheduled.
 */
package eg.com.theplanet.shishasquare.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.utility.Constants;
import eg.com.theplanet.shishasquare.utility.Utilities;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is read when the delay ends and defaults to false, so a first launch
                // goes to the intro.
                boolean skipIntro = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getBoolean(Constants.SKIP_INTRO, false);
                Intent intent = new Intent();
                if (skipIntro) {
                    intent.setClass(SplashActivity.this, LoginActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, IntroActivity.class);
                }

                startActivity(intent);
                finish();
            }
        };

        // The task runs 3000 ms after onCreate, on the handler bound to the main thread.
        handler.postDelayed(runnable, 3000);

        // Language
        setLocaleLanguage();
    }

    private void setLocaleLanguage() {
        String language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(Constants.LANGUAGE, Constants.LANGUAGE_EN);
        Utilities.setLocaleLanguage(this, language);
    }

}
