/*
 * Sets the toolbar as the action bar and ties the tab strip to a ViewPager, whose adapter gets the
 * fragment manager, the tab layout and this activity.
 */
package eg.com.theplanet.shishasquare.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.adapters.MainSectionsPagerAdapter;
import eg.com.theplanet.shishasquare.views.IconicTabLayout;

/**
 * The four main tabs: latest reviews, best shisha, nearest shisha and the profile.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        IconicTabLayout tabLayout = findViewById(R.id.main_tabs);
        ViewPager viewPager = findViewById(R.id.main_viewPager);
        // The adapter is given the tab layout as well as the pager, so both views are looked up
        // first.
        viewPager.setAdapter(new MainSectionsPagerAdapter(getSupportFragmentManager(), tabLayout, this));
        tabLayout.setupWithViewPager(viewPager);
    }
}
