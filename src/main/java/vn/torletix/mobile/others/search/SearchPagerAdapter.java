/*
 * Supplies the search screen's pager with a single tab, which holds a result fragment built with
 * the video key. The tab key strings live in private statics and are exposed read-only through the
 * shared tabKeys object.
 */
package vn.torletix.mobile.others.search;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Whatever position is asked for, getItem returns a video-results fragment, getCount returns 1
 * and getPageTitle returns "VIDEO".
 */
public final class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private static String videoKey = "video";
    private static String eventKey = "event";
    private static String matchKey = "match";

    /**
     * The private constructor leaves tabKeys as the only instance. The event and match keys are
     * available here, but this adapter uses only the video key.
     */
    public static final class TabKeys {
        public String getVideoKey() {
            return videoKey;
        }

        public String getEventKey() {
            return eventKey;
        }

        public String getMatchKey() {
            return matchKey;
        }

        private TabKeys() {};
    }

    public static final TabKeys tabKeys = new TabKeys();

    public SearchPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call, and the position is not consulted.
        return SearchResultFragment.Companion.newInstance(videoKey);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "VIDEO";
    }
}
