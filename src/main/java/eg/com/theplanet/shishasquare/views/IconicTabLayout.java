/*
 * Lets a pager adapter build its own tabs, which may carry custom views, in place of the default
 * tabs made from page titles.
 */
package eg.com.theplanet.shishasquare.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A TabLayout whose tabs are built by its pager's adapter, when that adapter is a TabViewProvider.
 */
public class IconicTabLayout extends TabLayout {

    public interface TabViewProvider {
        TabLayout.Tab newTabInstance(int position);
    }

    public IconicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // The super call links tabs and pager and adds default tabs; those are removed and rebuilt
        // only when the adapter is a TabViewProvider, otherwise, a null adapter included, they
        // stay.
        super.setupWithViewPager(viewPager);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof TabViewProvider) {
            removeAllTabs();
            for (int i = 0; i < adapter.getCount(); i++) {
                // The tab at the pager's current page is added as the selected one.
                addTab(((TabViewProvider) adapter).newTabInstance(i), i == viewPager.getCurrentItem());
            }
        }
    }
}
