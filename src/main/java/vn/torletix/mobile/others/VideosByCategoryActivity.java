/*
 * Shows one category's videos in a two-column paged grid, along with a floating mini-player. The
 * presenter, attached in onCreate, pushes the PagedList through showVideos into VideosAdapter and
 * the title through showCategoryName. Tapping a card opens PlayerActivity with that video's id and
 * item type 1. The mini-player reuses the shared PlayerManager player. onResume shows the
 * mini-player and attaches the player when SessionHolder's last video id is not -1; onPause hides
 * the mini-player and detaches the player. The close button resets both session values to -1 and
 * releases the player.
 */
package vn.torletix.mobile.others;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import vn.torletix.mobile.R;
import vn.torletix.mobile.RemoteControlReceiver;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.DraggableContainter;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.player.PlayerManager;

public final class VideosByCategoryActivity extends BaseActivity implements VideosByCategoryContract.VideosByCategoryView {

    public static final VideosByCategoryCompanion companion = new VideosByCategoryCompanion(null);
    public VideosByCategoryContract.VideosByCategoryPresenter presenter;
    private HashMap cachedViews;
    /**
     * Null until onCreate; showVideos ignores any list that arrives before then.
     */
    private VideosByCategoryActivity.VideosAdapter adapter;

    @Override // vn.torletix.mobile.others.VideosByCategoryContract.VideosByCategoryView
    public void showVideos(PagedList<Video> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // submitList diffs the new list against the current one using the item callback defined in
        // VideosAdapter.
        VideosAdapter videosAdapter = this.adapter;
        if (videosAdapter != null) {
            videosAdapter.submitList(items);
        }
    }

    @Override // vn.torletix.mobile.others.VideosByCategoryContract.VideosByCategoryView
    public void showCategoryName(String categoryName) {
        Intrinsics.checkParameterIsNotNull(categoryName, "categoryName");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(categoryName);
        }
    }

    /**
     * An inner class, so that listeners created at bind time can start activities from this
     * activity.
     */
    public final class VideosAdapter extends PagedListAdapter<Video, RecyclerView.ViewHolder> {
        public VideosAdapter() {
            // Both checks return false, so DiffUtil treats every old and new item as different,
            // and each submitted list is applied as removals and insertions rather than in-place
            // updates.
            super(new DiffUtil.ItemCallback<Video>() {
                @Override
                public boolean areItemsTheSame(Video oldItem, Video newItem) {
                    Intrinsics.checkParameterIsNotNull(oldItem, "p0");
                    Intrinsics.checkParameterIsNotNull(newItem, "p1");
                    return false;
                }

                @Override
                public boolean areContentsTheSame(Video oldItem, Video newItem) {
                    Intrinsics.checkParameterIsNotNull(oldItem, "p0");
                    Intrinsics.checkParameterIsNotNull(newItem, "p1");
                    return false;
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            // getItem returns null for a placeholder that has not loaded yet when the PagedList
            // uses placeholders; the title and image then receive null.
            final Video video = (Video) getItem(position);
            final View view = holder.itemView;
            TextView textView = (TextView) view.findViewById(R.id.txt_videogrid_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "txt_videogrid_title");
            textView.setText(video != null ? video.getName() : null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_videosgrid_thumb);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "img_videosgrid_thumb");
            String image = video != null ? video.getImage() : null;
            ViewExtensionsKt.loadImageWithDefaults(imageView, image, false, 0, 0, 0, 0, 62, null);
            // Replaced on every bind, so the listener always holds the video currently at this
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The item type here is fixed at 1, unlike the mini-player click below, which
                    // passes the type saved in SessionHolder.
                    VideosByCategoryActivity.this.startActivity(new Intent(VideosByCategoryActivity.this, PlayerActivity.class).putExtra(PlayerContract.EXTRAS.getItemIdKey(), video.getId()).putExtra(PlayerContract.EXTRAS.getItemTypeKey(), 1));
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_grid, parent, false);
            // Passes the inflated row both as itemView and as the holder's view field.
            return new VideoViewHolder(view, view);
        }
    }

    public static final class VideosByCategoryCompanion {
        private VideosByCategoryCompanion() {
        }

        public VideosByCategoryCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Looks each id up once and reuses the stored view after that; null lookups are stored but
     * searched again on the next call.
     */
    @Override
    public View findViewCached(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }
        View view = (View) cachedViews.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        cachedViews.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_by_category);
        // Sets presenter, which must exist before attachView below; otherwise the
        // uninitialized-property exception is thrown there.
        inject(this);
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        ((Toolbar) findViewCached(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                VideosByCategoryActivity.this.finish();
            }
        });
        VideosByCategoryContract.VideosByCategoryPresenter videosByCategoryPresenter = this.presenter;
        if (videosByCategoryPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        videosByCategoryPresenter.attachView(this);
        this.adapter = new VideosAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.list_videosbycategory_video);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list_videosbycategory_video");
        // Two columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.list_videosbycategory_video);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "list_videosbycategory_video");
        recyclerView2.setAdapter(this.adapter);
        ((ImageView) findViewCached(R.id.btn_pip_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DraggableContainter draggableContainter = (DraggableContainter) VideosByCategoryActivity.this.findViewCached(R.id.draggable_container);
                Intrinsics.checkExpressionValueIsNotNull(draggableContainter, "draggable_container");
                ViewExtensionsKt.hide(draggableContainter);
                SessionHolder.instance.setLastVideoId(-1);
                SessionHolder.instance.setLastContentType(-1);
                PlayerManager.Companion.getInstance().release();
                RemoteControlReceiver.Companion.cancelNotification();
            }
        });
        ((MaterialCardView) findViewCached(R.id.fplayer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reopens the player with the session's last video id and content type, whatever
                // category this screen shows.
                VideosByCategoryActivity.this.startActivity(new Intent(VideosByCategoryActivity.this, PlayerActivity.class).putExtra(PlayerContract.EXTRAS.getItemIdKey(), SessionHolder.instance.getLastVideoId()).putExtra(PlayerContract.EXTRAS.getItemTypeKey(), SessionHolder.instance.getLastContentType()));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        DraggableContainter draggableContainter = (DraggableContainter) findViewCached(R.id.draggable_container);
        Intrinsics.checkExpressionValueIsNotNull(draggableContainter, "draggable_container");
        ViewExtensionsKt.hide(draggableContainter);
        // Setting the player to null detaches this view from the shared player; onResume attaches
        // it again.
        PlayerView playerView = (PlayerView) findViewCached(R.id.player_pip);
        Intrinsics.checkExpressionValueIsNotNull(playerView, "player_pip");
        playerView.setPlayer((Player) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // -1 is the value the close button writes; any other id shows the mini-player bound to
        // PlayerManager's current player.
        if (SessionHolder.instance.getLastVideoId() != -1) {
            DraggableContainter draggableContainter = (DraggableContainter) findViewCached(R.id.draggable_container);
            Intrinsics.checkExpressionValueIsNotNull(draggableContainter, "draggable_container");
            ViewExtensionsKt.show(draggableContainter);
            PlayerView playerView = (PlayerView) findViewCached(R.id.player_pip);
            Intrinsics.checkExpressionValueIsNotNull(playerView, "player_pip");
            playerView.setPlayer((Player) PlayerManager.Companion.getInstance().getPlayer());
            PlayerView playerView2 = (PlayerView) findViewCached(R.id.player_pip);
            Intrinsics.checkExpressionValueIsNotNull(playerView2, "player_pip");
            // Keeps the screen on while the mini-player is attached, and hides its playback
            // controls.
            playerView2.setKeepScreenOn(true);
            PlayerView playerView3 = (PlayerView) findViewCached(R.id.player_pip);
            Intrinsics.checkExpressionValueIsNotNull(playerView3, "player_pip");
            playerView3.setUseController(false);
        }
    }
}
