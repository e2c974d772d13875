package eg.com.theplanet.shishasquare.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import eg.com.theplanet.shishasquare.fragments.IntroPlaceholderFragment;

/**
 * Pager for the intro screens. Every page is an IntroPlaceholderFragment built from its position,
 * so the pages differ only by index.
 */
public class IntroSectionsPagerAdapter extends FragmentPagerAdapter {


    public IntroSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {


        // getItem is called to instantiate the fragment for the given page.
        return IntroPlaceholderFragment.newInstance(position);

    }

    /**
     * The pager asks getItem only for positions 0 to 4.
     */
    @Override
    public int getCount() {
        // Show 5 total pages.
        return 5;
    }
}
