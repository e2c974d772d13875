/*
 * Shows the intro pages in a ViewPager. The next button moves one page on until the last page.
 * There, or on skip, the activity stores Constants.SKIP_INTRO as true in default preferences and
 * replaces itself with LoginActivity.
 */
package eg.com.theplanet.shishasquare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.adapters.IntroSectionsPagerAdapter;
import eg.com.theplanet.shishasquare.utility.Constants;

/**
 * Pages through the intro. Next on the last page, or skip, stores Constants.SKIP_INTRO.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.intro_viewPager);
        viewPager.setAdapter(new IntroSectionsPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.intro_next_button).setOnClickListener(this);
        findViewById(R.id.intro_skip_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a three-page adapter, next on page 0 or 1 moves on; on page 2 the check fails and
        // falls through to the same path as skip.
        if (v.getId() == R.id.intro_next_button && viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putBoolean(Constants.SKIP_INTRO, true).apply();
        startActivity(new Intent(this, LoginActivity.class));
        // Taking the intro off the back stack means back from login does not return here.
        finish();
    }
}
