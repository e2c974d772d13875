/*
 * Supplies the four pages of a tabbed main screen and builds a custom icon-and-title view for each
 * tab. getItem, getPageTitle and mIcons are all indexed by the same page position, so position 0
 * pairs the latest-reviews fragment with its title and first icon. getCount fixes the page count
 * at 4, which matches the four icons. newTabInstance needs the activity to inflate the tab layout
 * and the IconicTabLayout passed in to create the tab.
 */
package eg.com.theplanet.shishasquare.adapters;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eg.com.theplanet.shishasquare.R;
import eg.com.theplanet.shishasquare.fragments.BestOfAllShishaFragment;
import eg.com.theplanet.shishasquare.fragments.LatestReviewsFragment;
import eg.com.theplanet.shishasquare.fragments.NearestShishaFragment;
import eg.com.theplanet.shishasquare.fragments.ProfileFragment;
import eg.com.theplanet.shishasquare.views.IconicTabLayout;

public class MainSectionsPagerAdapter extends FragmentPagerAdapter implements IconicTabLayout.TabViewProvider {


    private final Activity activity;
    /**
     * newTabInstance reads this array by page position, so its order must match getItem and
     * getPageTitle. Its length must cover every position up to getCount() - 1, because a fifth
     * page would index past the end.
     */
    private int[] mIcons = new int[]{
            R.mipmap.ic_chat_bubble_outline_black_24px,
            R.mipmap.best,
            R.mipmap.ic_location_on_black_24px,
            R.mipmap.ic_person_black_24px,
    };

    private IconicTabLayout mTabLayout;


    public MainSectionsPagerAdapter(FragmentManager fm, IconicTabLayout mainTabsFragmentTabLayout, Activity activity) {
        super(fm);
        mTabLayout = mainTabsFragmentTabLayout;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {


        // getItem is called to instantiate the fragment for the given page.

        switch (position)
        {

            case 0:
            return new LatestReviewsFragment();

            case 1:
            return new BestOfAllShishaFragment();

            case 2:
                return new NearestShishaFragment();

            // Every position other than 0 to 2 lands here, so with four pages position 3 gets the
            // profile page.
            default:
                return new ProfileFragment();


        }





    }


    @Override
    public TabLayout.Tab newTabInstance(int position) {
        // Inflated with no parent. Only the TextView inside is handed to the tab as its custom
        // view, and the RelativeLayout around it is not used.
        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.item_tab, null, false);

        TextView textView = layout.findViewById(R.id.tab_textView);
        textView.setText(getPageTitle(position));
        // A resource id of 0 means no drawable, so the icon sits only above the title text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, mIcons[position], 0, 0);

        return mTabLayout.newTab().setCustomView(textView);
    }

    @Override
    public int getCount() {
        // Show 4 total pages.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return activity.getString(R.string.latest_reviews);
            case 1:
                return activity.getString(R.string.best_shisha);
            case 2:
                return activity.getString(R.string.nearest_shisha);
            default:
                return activity.getString(R.string.profile);
        }

    }
}
