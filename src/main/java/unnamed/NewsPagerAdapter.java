package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsListFragment> fragments;
    private List<String> titles;

    public NewsPagerAdapter(List<NewsListFragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        // Null lists become empty lists, giving zero pages.
        this.fragments = fragments == null ? new ArrayList<NewsListFragment>() : fragments;
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or this lookup throws.
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Pages rebuilt on an edit are added first, so the current one is created before it is told it is visible.
        finishUpdate(container);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2: no page keeps its position, so all pages are rebuilt on a data change
        return -2;
    }
}
