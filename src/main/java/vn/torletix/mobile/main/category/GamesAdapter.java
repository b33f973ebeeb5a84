/*
 * Paged adapter for the games screen: each GameVideos becomes either a section with an icon, a
 * name, a horizontal list of its videos and a 'more' button, or an empty placeholder row. The view
 * type decides which, and both onCreateViewHolder and onBindViewHolder rely on it. Taps on 'more'
 * go through GameClickListener to the callback set with setOnGameClickListener.
 */
package vn.torletix.mobile.main.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.R;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.VideosAdapter;

/**
 * Game Adapter for main screen
 * With gamevideos and show more
 */
public final class GamesAdapter extends PagedListAdapter<GameVideos, RecyclerView.ViewHolder> {
    /**
     * Null until setOnGameClickListener is called; GameClickListener reads it through the static
     * getter at tap time.
     */
    private Function1<? super Game, Unit> onGameClickListener;

    public static final Function1 getOnGameClickListener(GamesAdapter gamesAdapter) {
        return gamesAdapter.onGameClickListener;
    }

    public final void setOnGameClickListener(Function1<? super Game, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.onGameClickListener = listener;
    }

    /**
     * Type 2 means the item is loaded and has at least one video; null placeholders, null video
     * lists and empty lists all give type 1. For example, a game with 3 videos is type 2, and one
     * with 0 videos is type 1.
     */
    public int getItemViewType(int position) {
        GameVideos item = this.getItem(position);
        byte viewType;
        if ((item != null ? item.getVideos() : null) != null && item.getVideos().size() != 0) {
            viewType = 2;
        } else {
            viewType = 1;
        }

        return viewType;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        GameVideos item = this.getItem(position);
        View itemView = holder.itemView;
        // Type 1 rows use the placeholder layout and are left unbound.
        if (item != null && this.getItemViewType(position) == 2) {
            ImageView img_game_icon = (ImageView)itemView.findViewById(R.id.img_game_icon);
            Intrinsics.checkExpressionValueIsNotNull(img_game_icon, "img_game_icon");
            ViewExtensionsKt.loadImage(img_game_icon, item.getImage(), false, 16, 0, 0, 0);

            TextView txt_game_name = (TextView)itemView.findViewById(R.id.txt_game_name);
            Intrinsics.checkExpressionValueIsNotNull(txt_game_name, "txt_game_name");
            txt_game_name.setText(item.getName());

            RecyclerView list_videos_bygame = (RecyclerView)itemView.findViewById(R.id.list_videos_bygame);
            Intrinsics.checkExpressionValueIsNotNull(list_videos_bygame, "list_videos_bygame");
            RecyclerView listForContext = (RecyclerView)itemView.findViewById(R.id.list_videos_bygame);
            Intrinsics.checkExpressionValueIsNotNull(listForContext, "list_videos_bygame");
            Context context = listForContext.getContext();
            // A new horizontal layout manager and a new VideosAdapter are set on every bind,
            // replacing those of the recycled row.
            list_videos_bygame.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            RecyclerView listForAdapter = (RecyclerView)itemView.findViewById(R.id.list_videos_bygame);
            Intrinsics.checkExpressionValueIsNotNull(listForAdapter, "list_videos_bygame");
            VideosAdapter videosAdapter;
            // The list is already known to be non-null here because the view type is 2; the null
            // branch would only clear the adapter.
            if (item.getVideos() != null) {
                videosAdapter = new VideosAdapter(item.getVideos());
            } else {
                videosAdapter = null;
            }

            // The 'more' button listener set next captures this item and position, so a recycled
            // row reports the game it currently shows.
            listForAdapter.setAdapter(videosAdapter);

            ((LinearLayout)itemView.findViewById(R.id.btn_gamevideos_more)).setOnClickListener(new GameClickListener(item, itemView, this, item, position));
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder holder;
        View view;
        // Must agree with getItemViewType: 2 inflates the game section layout, and any other value
        // inflates the placeholder layout.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_game_videos, parent, false);
            holder = new GameViewHolder(view, view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invisible, parent, false);
            holder = new InvisibleViewHolder(view, view);
        }

        return holder;
    }

    public GamesAdapter() {
        super((DiffUtil.ItemCallback)(new DiffUtil.ItemCallback<GameVideos>() {

                                          // Both checks return false, so DiffUtil treats every old
                                          // and new item as different whenever a new list is
                                          // submitted.
                                          public boolean areItemsTheSame(GameVideos first, GameVideos second) {
                                              Intrinsics.checkParameterIsNotNull(first, "p0");
                                              Intrinsics.checkParameterIsNotNull(second, "p1");
                                              return false;
                                          }

                                          public boolean areContentsTheSame(GameVideos first, GameVideos second) {
                                              Intrinsics.checkParameterIsNotNull(first, "p0");
                                              Intrinsics.checkParameterIsNotNull(second, "p1");
                                              return false;
                                          }
                                      }
        ));
    }
}
