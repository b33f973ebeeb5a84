/*
 * Binds a paged list of video categories to rows. A category with at least one video gets a titled
 * row holding a horizontal list of its videos and a "more" button; any other item, including a
 * null placeholder, gets an invisible row. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills only category rows. A click on "more"
 * is forwarded to the listener given to setListener, if one is set.
 */
package vn.torletix.mobile.main.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.R;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.main.VideosAdapter;

public final class VideoCategoryAdapter extends PagedListAdapter<CategoryVideos, RecyclerView.ViewHolder> {
   /**
    * Receives the category whose "more" button was clicked; until setListener is called it is null
    * and clicks are ignored.
    */
   private Function1<? super CategoryVideos, Unit> listener;

   public VideoCategoryAdapter() {
      // Both checks always return false, so when a new paged list arrives DiffUtil matches no old
      // item to a new one and every row is replaced.
      super(new DiffUtil.ItemCallback<CategoryVideos>() {
         @Override
         public boolean areItemsTheSame(CategoryVideos first, CategoryVideos second) {
            Intrinsics.checkParameterIsNotNull(first, "p0");
            Intrinsics.checkParameterIsNotNull(second, "p1");
            return false;
         }

         @Override
         public boolean areContentsTheSame(CategoryVideos first, CategoryVideos second) {
            Intrinsics.checkParameterIsNotNull(first, "p0");
            Intrinsics.checkParameterIsNotNull(second, "p1");
            return false;
         }
      });
   }

   /**
    * The click listener calls this at click time, so a listener set after a row was bound still
    * receives that row's clicks.
    */
   public static final Function1 getListener(VideoCategoryAdapter adapter) {
      return adapter.listener;
   }

   public final void setListener(Function1<? super CategoryVideos, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(listener, "listener");
      this.listener = listener;
   }

   @Override
   public int getItemViewType(int position) {
      // Worked cases: a null placeholder or a category with a null or empty video list gives 1; a
      // category with three videos gives 2.
      CategoryVideos category = this.getItem(position);
      // categories without videos are shown as an invisible row
      return (category != null ? category.getVideos() : null) != null && !category.getVideos().isEmpty() ? 2 : 1;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      final CategoryVideos category = this.getItem(position);
      View itemView = holder.itemView;
      // Rows of type 1 use the invisible layout and need no binding.
      if (this.getItemViewType(position) == 2) {
         TextView nameView = (TextView)itemView.findViewById(R.id.txt_videocategory_name);
         Intrinsics.checkExpressionValueIsNotNull(nameView, "txt_videocategory_name");
         VideosAdapter videosAdapter = null;
         String name;
         if (category != null) {
            name = category.getName();
         } else {
            name = null;
         }

         nameView.setText(name);
         RecyclerView videoList = (RecyclerView)itemView.findViewById(R.id.list_videos_bycategory);
         Intrinsics.checkExpressionValueIsNotNull(videoList, "list_videos_bycategory");
         RecyclerView contextList = (RecyclerView)itemView.findViewById(R.id.list_videos_bycategory);
         Intrinsics.checkExpressionValueIsNotNull(contextList, "list_videos_bycategory");
         Context context = contextList.getContext();
         // Each bind sets a new horizontal layout manager on the recycled row's list, so videos
         // scroll sideways inside the row.
         videoList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
         RecyclerView adapterList = (RecyclerView)itemView.findViewById(R.id.list_videos_bycategory);
         Intrinsics.checkExpressionValueIsNotNull(adapterList, "list_videos_bycategory");
         // Type 2 already means a non-null category with videos, so here a VideosAdapter is always
         // built from that list.
         if (category != null) {
            ArrayList<Video> videos = category.getVideos();
            if (videos != null) {
               videosAdapter = new VideosAdapter(videos);
            }
         }

         adapterList.setAdapter(videosAdapter);
         LinearLayout moreButton = (LinearLayout)itemView.findViewById(R.id.btn_videocategory_more);
         // The listener captures the category bound at this position; a recycled row gets a new
         // listener on each bind.
         moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               CategoryVideos clicked = category;
               if (clicked != null) {
                  Function1 categoryListener = VideoCategoryAdapter.getListener(VideoCategoryAdapter.this);
                  if (categoryListener != null) {
                     categoryListener.invoke(clicked);
                  }
               }

            }
         });
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      RecyclerView.ViewHolder holder;
      // viewType comes from getItemViewType: 2 inflates the category layout, any other value the
      // invisible one.
      if (viewType == 2) {
         View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video_categories, parent, false);
         holder = new CategoryViewHolder(categoryView, categoryView);
      } else {
         View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invisible, parent, false);
         holder = new EmptyViewHolder(emptyView, emptyView);
      }

      return holder;
   }
}
