package vn.torletix.mobile.main.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.e.a.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import d.c.b.DefaultConstructorMarker;
import d.c.b.Intrinsics;
import vn.torletix.mobile.R;
import vn.torletix.mobile.ResourceIds;
import vn.torletix.mobile.main.MainFragment;

/**
 * Tab screen whose ViewPager pages come from MainPagerAdapter, with the tab strip linked to the
 * pager.
 */
public final class LiveTabFragment extends MainFragment {
   /**
    * Maps view ids to views found under the root view. It is cleared in onDestroyView so views
    * from an old layout are never reused.
    */
   private HashMap viewCache;
   public static final LiveTabFragment.LiveTabFragmentFactory FACTORY = new LiveTabFragment.LiveTabFragmentFactory(null);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.b(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_live_tab, container, false);
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.j();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.b(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // The root view exists by now, so cached lookups find the pager.
      ViewPager pager = (ViewPager)this.getCachedView(ResourceIds.ViewIds.pager);
      Intrinsics.a(pager, "pager");
      FragmentManager fragmentManager = this.q();
      Intrinsics.a(fragmentManager, "childFragmentManager");
      pager.setAdapter(new MainPagerAdapter(fragmentManager));
      ViewPager pagerForLimit = (ViewPager)this.getCachedView(ResourceIds.ViewIds.pager);
      Intrinsics.a(pagerForLimit, "pager");
      // Keeps one page on each side of the visible one alive while swiping.
      pagerForLimit.setOffscreenPageLimit(1);
      ((TabLayout)this.getCachedView(ResourceIds.ViewIds.tabLayout)).setupWithViewPager((ViewPager)this.getCachedView(ResourceIds.ViewIds.pager));
   }

   @Override
   public View getCachedView(int id) {
      // The cache is created lazily on the first lookup.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      // A missed id is looked up under the root view. With no root view, null is returned and
      // nothing is stored.
      if (cached == null) {
         View root = this.y();
         if (root == null) {
            return null;
         }

         cached = root.findViewById(id);
         this.viewCache.put(id, cached);
      }

      return cached;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // After the view is destroyed, the next lookups search the new root view again.
      this.clearViewCache();
   }

   public static final class LiveTabFragmentFactory {
      private LiveTabFragmentFactory() {
      }

      /**
       * Each instance starts with an empty Bundle.
       */
      public final LiveTabFragment create() {
         LiveTabFragment fragment = new LiveTabFragment();
         fragment.g(new Bundle());
         return fragment;
      }

      public LiveTabFragmentFactory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
