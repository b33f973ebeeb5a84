package vn.torletix.mobile.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import d.c.b.h;

import java.util.ArrayList;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.R;
import vn.torletix.mobile.ResourceIds;
import vn.torletix.mobile.ViewExtensionsKt;

/**
 * Shows each game as a name and thumbnail and reports taps through listener.
 */
public final class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private d.c.a.b_2<? super Game, d.f_2> listener;
    /**
     * This is the caller's list itself, not a copy; changes show only after the adapter is
     * notified.
     */
    private final ArrayList<Game> games;

    public static final d.c.a.b_2 access$getListener$p(GameAdapter adapter) {
        return adapter.listener;
    }

    public final void setListener(d.c.a.b_2<? super Game, d.f_2> listener) {
        h.b(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p1) {
        h.b(holder, "holder");
        Object item = this.games.get(p1);
        h.a(item, "list[p1]");
        final Game game = (Game)item;
        View itemView = holder.itemView;
        // Views are looked up by id on every bind because the holder keeps no references.
        TextView nameView = (TextView)itemView.findViewById(ResourceIds.ViewIds.tv_game_name);
        h.a(nameView, "tv_game_name");
        nameView.setText((CharSequence)game.getName());
        ImageView thumbView = (ImageView)itemView.findViewById(ResourceIds.ViewIds.img_game_thumb);
        h.a(thumbView, "img_game_thumb");
        ViewExtensionsKt.loadImage$default(thumbView, game.getImage(), false, 24, R.drawable.pl_game, 0, 0, 50, (Object)null);
        // A new click listener is set on each bind, capturing this position's game; taps before
        // setListener are ignored.
        itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                d.c.a.b_2 listener = GameAdapter.access$getListener$p(GameAdapter.this);
                if (listener != null) {
                    listener.a(game);
                }

            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p1) {
        h.b(parent, "parent");
        // Inflated with attachToRoot false; RecyclerView attaches the item itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    public GameAdapter(ArrayList<Game> list) {
        super();
        h.b(list, "list");
        this.games = list;
    }
}
