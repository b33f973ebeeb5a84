/*
 * Shows a list of Game items as item_game rows, each with the game's name and thumbnail, and
 * passes a tapped row's game to a listener function. The adapter keeps the list it was given, not
 * a copy, so later changes to that list show up on the next bind. Taps before setListener is
 * called do nothing.
 */
package vn.torletix.mobile.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import vn.torletix.mobile.Game;
import vn.torletix.mobile.R;
import vn.torletix.mobile.ViewExtensionsKt;

public final class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setListener. The click handler reads it at tap time, so setting it after
     * rows are bound still works.
     */
    private Function1<? super Game, Unit> listener;
    private final ArrayList<Game> games;

    public final void setListener(Function1<? super Game, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object item = this.games.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "list[p1]");
        final Game game = (Game)item;
        View itemView = holder.itemView;
        TextView nameView = itemView.findViewById(R.id.tv_game_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "tv_game_name");
        nameView.setText(game.getName());
        ImageView thumbView = itemView.findViewById(R.id.img_game_thumb);
        Intrinsics.checkExpressionValueIsNotNull(thumbView, "img_game_thumb");
        ViewExtensionsKt.loadImageWithDefaults(thumbView, game.getImage(), false, 24, R.drawable.pl_game, 0, 0, 50, null);
        // Each bind creates a fresh click listener that captures the game at this position, so a
        // recycled row reports its current game rather than the one it first showed.
        itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Function1 listener = GameAdapter.this.listener;
                if (listener != null) {
                    listener.invoke(game);
                }

            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty subclass. It caches no views, so
        // every bind looks them up with findViewById.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    public GameAdapter(ArrayList<Game> list) {
        super();
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.games = list;
    }
}
