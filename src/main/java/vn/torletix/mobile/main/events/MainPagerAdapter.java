package vn.torletix.mobile.main.events;

import androidx.e.a.d_2;
import androidx.e.a.i;
import androidx.e.a.n;

import d.c.b.h;

import vn.torletix.mobile.main.MainFragment;

/**
 * Page count comes from titles, so adding a page needs a title here and a case in a(int).
 */
public final class MainPagerAdapter extends n {
   private final String[] titles = new String[]{"Đang diễn ra", "Sắp diễn ra"};

   public MainPagerAdapter(i fm) {
      super(fm);
      h.b(fm, "fm");
   }

   /**
    * Positions other than 0 and 1 yield null.
    */
   @Override
   public d_2 a(int position) {
      MainFragment fragment;
      switch(position) {
      case 0:
         fragment = CurrentEventFragment.factory.newInstance();
         break;
      case 1:
         fragment = IncomingEventsFragment.Companion.newInstance();
         break;
      default:
         return null;
      }

      return (d_2)fragment;
   }

   /**
    * Any position outside 0..1 throws ArrayIndexOutOfBoundsException.
    */
   @Override
   public CharSequence b(int position) {
      return (CharSequence)this.titles[position];
   }

   @Override
   public int b() {
      return this.titles.length;
   }
}
