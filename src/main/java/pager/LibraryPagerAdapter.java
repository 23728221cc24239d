package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The library's tabs, in the order they are added. The fragments are told through
 * setUserVisibleHint when their tab is shown.
 */
public class LibraryPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public LibraryPagerAdapter(FragmentManager manager) {
        // With this behavior, every fragment is resumed, and only the fragment on the current tab
        // gets setUserVisibleHint(true).
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    /**
     * A fragment and its title share one index. Add all tabs before the adapter is attached to a
     * pager.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Always returns the same instance that was added; no new fragment is created.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
