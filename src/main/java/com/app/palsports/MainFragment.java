/*
 * Builds a four-page ViewPager with tab titles, mapping page positions to fragments through the
 * user_lang setting so that the tab order follows the reading direction. The pager is kept in a
 * public static field, reachable as MainFragment.viewPager.
 */
package com.app.palsports;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.palsports.MenuFragments.HomeFragment;
import com.app.palsports.MenuFragments.MatchesFragment;
import com.app.palsports.MenuFragments.NewsFragment;
import com.app.palsports.MenuFragments.StartFragment;
import com.app.palsports.Utilities.Utils;

/**
 * The main screen's four tabs. With user_lang 1 they run start, home (videos), matches, news;
 * otherwise the order is mirrored. The pager opens on the start tab.
 */
public class MainFragment extends Fragment {

    public static ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, container, false);
        // Any user_lang other than 1, including the default 0, gets the mirrored order.
        final boolean english = Utils.getInstance(getActivity()).loadInt("user_lang") == 1;
        final Class[] tabs = {StartFragment.class, HomeFragment.class, MatchesFragment.class, NewsFragment.class};
        final int[] titles = {R.string.start, R.string.home, R.string.matches, R.string.news};
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // In the mirrored order, position p shows tabs[3 - p]: position 0 shows
                // NewsFragment and position 3 shows StartFragment; the 3 holds only while there
                // are exactly four tabs.
                return Fragment.instantiate(getActivity(), tabs[english ? position : 3 - position].getName());
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles use the same mapping, so each tab's label matches its page.
                return getString(titles[english ? position : 3 - position]);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Position 0 in the plain order and position 3 in the mirrored order both hold
        // StartFragment.
        viewPager.setCurrentItem(english ? 0 : 3);
        return view;
    }
}
