/*
 * Shows one game's videos in a two-column paged grid, with the game's image and names above it,
 * and hosts a small picture-in-picture player for the last played video. The injected presenter
 * pushes the game through showGame and pages of videos through showVideos. Shared session state
 * drives the mini player: a last video id of -1 means nothing to show. onResume attaches the
 * shared player when an id is set, onPause hides it, and the close button resets the state and
 * releases the player. Tapping the mini player or a grid item opens the full player activity.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;

import javax.inject.Inject;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.R;
import vn.torletix.mobile.RemoteControlReceiver;
import vn.torletix.mobile.SessionHolder;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.main.DraggableContainter;
import vn.torletix.mobile.player.PlayerActivity;
import vn.torletix.mobile.player.PlayerContract;
import vn.torletix.mobile.player.PlayerManager;

public final class VideosByGameActivity extends BaseActivity implements VideosByGameContract.VideosByGameView {
  /**
   * Separate from the base class map; the overriding findViewCached uses this one.
   */
  private HashMap viewCache;
  private VideosGridAdapter adapter;
  @Inject
  public VideosByGameContract.VideosByGamePresenter presenter;
  public static final VideosByGameActivity.Companion companion;

  @Override
  public void showVideos(PagedList<Video> items) {
    // Does nothing until onCreate has assigned the adapter.
    VideosByGameActivity.VideosGridAdapter adapter = this.adapter;
    if (adapter != null) {
      adapter.submitList(items);
    }
  }

  @Override
  public void showGame(Game game) {
    // These lookups rely on setContentView in onCreate having run first.
    ImageView thumb = (ImageView)this.findViewCached(R.id.img_videosbygame_thumb);
    ViewExtensionsKt.loadImageWithDefaults(thumb, game.getImage(), false, 24, 0, 0, 0, 58, null);
    TextView shortName = (TextView)this.findViewCached(R.id.txt_videosbygame_shortname);
    shortName.setText(game.getShort_name());
    TextView fullName = (TextView)this.findViewCached(R.id.txt_videosbygame_fullname);
    fullName.setText(game.getName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_videos_by_game);
    // Fills the injected presenter field, which must happen before attachView below uses it.
    this.inject(this);
    // The toolbar becomes the action bar, with an up arrow whose click goes back.
    this.setSupportActionBar((Toolbar)this.findViewCached(R.id.toolbar));
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
    }

    ((Toolbar)this.findViewCached(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        VideosByGameActivity.this.onBackPressed();
      }
    });
    this.presenter.attachView(this);
    this.adapter = new VideosByGameActivity.VideosGridAdapter();
    RecyclerView list = (RecyclerView)this.findViewCached(R.id.list_videosbygame_video);
    // Two columns, scrolling vertically, not reversed.
    list.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
    list = (RecyclerView)this.findViewCached(R.id.list_videosbygame_video);
    list.setAdapter(this.adapter);
    ((ImageView)this.findViewCached(R.id.btn_pip_close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Hides the mini player and sets both session values to the -1 sentinel so onResume keeps
        // it hidden. It then releases the shared player and clears the playback notification.
        DraggableContainter container = (DraggableContainter)VideosByGameActivity.this.findViewCached(R.id.draggable_container);
        ViewExtensionsKt.hide(container);
        SessionHolder.instance.setLastVideoId(-1);
        SessionHolder.instance.setLastContentType(-1);
        PlayerManager.Companion.getInstance().release();
        RemoteControlReceiver.Companion.cancelNotification();
      }
    });
    ((MaterialCardView)this.findViewCached(R.id.fplayer)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Reopens the full player for the last video, passing the id and content type kept in the
        // session.
        VideosByGameActivity activity = VideosByGameActivity.this;
        Intent intent = new Intent(VideosByGameActivity.this, PlayerActivity.class);
        intent.putExtra(PlayerContract.EXTRAS.getItemIdKey(), SessionHolder.instance.getLastVideoId());
        intent.putExtra(PlayerContract.EXTRAS.getItemTypeKey(), SessionHolder.instance.getLastContentType());
        activity.startActivity(intent);
      }
    });
  }

  @Override
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Detaching the player from the view lets onResume reattach the shared player instance; the
    // player itself is not released here.
    DraggableContainter container = (DraggableContainter)this.findViewCached(R.id.draggable_container);
    ViewExtensionsKt.hide(container);
    PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_pip);
    playerView.setPlayer(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // -1 means there is no last video, as set by the close button and by grid item clicks.
    if (SessionHolder.instance.getLastVideoId() != -1) {
      DraggableContainter container = (DraggableContainter)this.findViewCached(R.id.draggable_container);
      ViewExtensionsKt.show(container);
      PlayerView playerView = (PlayerView)this.findViewCached(R.id.player_pip);
      // Shows the shared player without playback controls and keeps the screen on while it is
      // attached.
      playerView.setPlayer(PlayerManager.Companion.getInstance().getPlayer());
      playerView = (PlayerView)this.findViewCached(R.id.player_pip);
      playerView.setKeepScreenOn(true);
      playerView = (PlayerView)this.findViewCached(R.id.player_pip);
      playerView.setUseController(false);
    }

    // Logs the container's top and bottom values and the toolbar height, for debugging only.
    DebugLog log = DebugLog.instance;
    int top = DraggableContainter.Companion.getTop();
    int bottom = DraggableContainter.Companion.getBottom();
    Toolbar toolbar = (Toolbar)this.findViewCached(R.id.toolbar);
    log.log("TOP -- BOT  " + top + " --- " + bottom + " ToolBar " + toolbar.getHeight());
  }

  static {
    companion = new VideosByGameActivity.Companion();
  }

  /**
   * Binds paged Video items into grid cells; each bind looks up its views with findViewById and
   * sets a new click listener.
   */
  public final class VideosGridAdapter extends PagedListAdapter<Video, RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated without attaching, since the RecyclerView adds the cell itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_grid, parent, false);
      return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // getItem returns null for placeholder rows that are not loaded yet, which get a null title
      // and a null image URL.
      final Video video = this.getItem(position);
      View itemView = holder.itemView;
      TextView title = (TextView)itemView.findViewById(R.id.txt_videogrid_title);
      String value;
      if (video != null) {
        value = video.getName();
      } else {
        value = null;
      }

      title.setText(value);
      ImageView thumb = (ImageView)itemView.findViewById(R.id.img_videosgrid_thumb);
      if (video != null) {
        value = video.getImage();
      } else {
        value = null;
      }

      ViewExtensionsKt.loadImageWithDefaults(thumb, value, false, 0, 0, 0, 0, 62, null);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // Clears the session's last video before opening the tapped one, passing its id with
          // content type 1.
          SessionHolder.instance.setLastVideoId(-1);
          SessionHolder.instance.setLastContentType(-1);
          VideosByGameActivity activity = VideosByGameActivity.this;
          Intent intent = new Intent(VideosByGameActivity.this, PlayerActivity.class);
          intent.putExtra(PlayerContract.EXTRAS.getItemIdKey(), video.getId());
          intent.putExtra(PlayerContract.EXTRAS.getItemTypeKey(), 1);
          activity.startActivity(intent);
        }
      });
    }

    public VideosGridAdapter() {
      super(new DiffUtil.ItemCallback<Video>() {
        @Override
        public boolean areContentsTheSame(Video oldItem, Video newItem) {
          return false;
        }

        @Override
        public boolean areItemsTheSame(Video oldItem, Video newItem) {
          return false;
        }
      });
    }
  }

  /**
   * Holds no state; its single instance lives in the static companion field.
   */
  public static final class Companion {
    private Companion() {
    }
  }
}
