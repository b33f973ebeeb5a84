/*
 * Hosts a tabbed pager: once its view exists, it connects a ViewPager to a MainPagerAdapter backed
 * by the child fragment manager and links a TabLayout to that pager. Views are found through
 * getCachedView, which remembers lookups by id until onDestroyView clears them. Instances come
 * from FACTORY.create, which attaches an empty argument bundle.
 */
package vn.torletix.mobile.main.events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.R;
import vn.torletix.mobile.main.MainFragment;

public final class LiveTabFragment extends MainFragment {
   /**
    * Maps view id to the view found in the current hierarchy; created on first lookup and emptied
    * when the view is destroyed.
    */
   private HashMap viewCache;
   public static final LiveTabFragment.LiveTabFragmentFactory FACTORY = new LiveTabFragment.LiveTabFragmentFactory(null);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_live_tab, container, false);
   }

   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.getActivity();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      ViewPager pager = (ViewPager)this.getCachedView(R.id.pager);
      Intrinsics.checkExpressionValueIsNotNull(pager, "pager");
      // The child fragment manager ties the page fragments to this fragment's lifecycle rather
      // than the activity's.
      FragmentManager fragmentManager = this.getChildFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
      pager.setAdapter(new MainPagerAdapter(fragmentManager));
      ViewPager pagerForLimit = (ViewPager)this.getCachedView(R.id.pager);
      Intrinsics.checkExpressionValueIsNotNull(pagerForLimit, "pager");
      // Keeps one page on each side of the visible one alive.
      pagerForLimit.setOffscreenPageLimit(1);
      ((TabLayout)this.getCachedView(R.id.tabLayout)).setupWithViewPager((ViewPager)this.getCachedView(R.id.pager));
   }

   /**
    * Returns null while the fragment has no view; a null found by findViewById is stored, but a
    * null entry counts as a miss and is looked up again.
    */
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      if (cached == null) {
         View root = this.getView();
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
      // Clearing here stops a later view from being served views of the destroyed hierarchy.
      this.clearViewCache();
   }

   public static final class LiveTabFragmentFactory {
      private LiveTabFragmentFactory() {
      }

      public final LiveTabFragment create() {
         LiveTabFragment fragment = new LiveTabFragment();
         fragment.setArguments(new Bundle());
         return fragment;
      }

      public LiveTabFragmentFactory(DefaultConstructorMarker marker) {
         this();
      }
   }
}
