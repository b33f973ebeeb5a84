/*
 * Supplies a two-page fragment pager: getCount and getPageTitle read the titles array, while
 * getItem builds a new fragment for each position through that page class's Companion factory.
 * Position 0 maps to CurrentEventFragment and 1 to IncomingEventsFragment. For any other position
 * getItem returns null and getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package vn.torletix.mobile.main.events;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.main.MainFragment;

/**
 * Page count comes from titles, so adding a page needs a title here and a case in getItem(int).
 */
public final class MainPagerAdapter extends FragmentStatePagerAdapter {
   private final String[] titles = new String[]{"Đang diễn ra", "Sắp diễn ra"};

   public MainPagerAdapter(FragmentManager fm) {
      super(fm);
      Intrinsics.checkParameterIsNotNull(fm, "fm");
   }

   @Override
   public Fragment getItem(int position) {
      MainFragment fragment;
      switch(position) {
      case 0:
         fragment = CurrentEventFragment.Companion.newInstance();
         break;
      case 1:
         fragment = IncomingEventsFragment.Companion.newInstance();
         break;
      default:
         return null;
      }

      return fragment;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      return this.titles[position];
   }

   @Override
   public int getCount() {
      return this.titles.length;
   }
}
