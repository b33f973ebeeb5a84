package vn.torletix.mobile.others.search;

import androidx.e.a.d_2;
import androidx.e.a.i;
import androidx.e.a.n;

/**
 * Whatever position is asked for, a(int) returns a video-results fragment, b() returns 1 and
 * b(int) returns "VIDEO".
 */
public final class SearchPagerAdapter extends n {
    private static String videoKey = "video";
    private static String eventKey = "event";
    private static String matchKey = "match";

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

    /**
     * Single shared instance; the private constructor of TabKeys allows no other.
     */
    public static final TabKeys tabKeys = new TabKeys();

    public SearchPagerAdapter(i fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public d_2 a(int i) {
        return SearchResultFragment.FACTORY.newInstance(videoKey);
    }

    @Override
    public int b() {
        return 1;
    }

    @Override
    public CharSequence b(int i) {
        return "VIDEO";
    }
}
