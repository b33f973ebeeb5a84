/*
 * Shows the matches of one game as a paged list, with that game's tournaments in a view pager
 * above it. The game arrives as a Parcelable argument built by newInstance. onCreate injects
 * dependencies and reads the game back. onViewCreated wires the pager and the list, attaches to
 * the presenter and asks it to load bets for the game's id. The presenter then pushes pages
 * through showBets into the adapter, which binds each match row and sets a click listener that
 * opens the bet screen; views looked up by id are cached until onDestroyView.
 */
package vn.torletix.mobile.others.minigame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import vn.torletix.mobile.DebugLog;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.R;
import vn.torletix.mobile.TorleTixApp;
import vn.torletix.mobile.ViewExtensionsKt;
import vn.torletix.mobile.di.ActivityComponent;

public final class BetsByGameFragment extends Fragment implements BetsContract.BetsView {
    public static final Companion Companion = new Companion();

    /**
     * onViewCreated reads this game's tournaments and id, so the fragment must be created with a
     * game argument, as newInstance does.
     */
    private GameOfBets gameOfBets;
    private BetsAdapter adapter;

    private ActivityComponent uiComponent;
    /**
     * Public so BetsFragmentInjector can assign it; it must be set before onViewCreated, which
     * attaches to it and starts the load.
     */
    public BetsContract.BetsPresenter presenter;

    /**
     * Raw map from view id to the View found under the current root; it is emptied in
     * onDestroyView so a recreated view hierarchy is searched afresh.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the game under "game_bet", the key onCreate reads, so the game comes back with the
         * arguments when the framework re-creates the fragment.
         */
        public final BetsByGameFragment newInstance(GameOfBets gameOfBets) {
            BetsByGameFragment fragment = new BetsByGameFragment();
            Bundle args = new Bundle();
            args.putParcelable("game_bet", gameOfBets);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bets_by_game, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any view exists, so the presenter is in place by the time
        // onViewCreated uses it.
        uiComponent = TorleTixApp.Companion.getActivityComponent();
        uiComponent.inject(this);

        // getArguments is null when the fragment was built without newInstance, and gameOfBets
        // then stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            gameOfBets = arguments.getParcelable("game_bet");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TournamentPagerAdapter vpAdapter = new TournamentPagerAdapter(gameOfBets.getTournaments());
        ((KKViewPager) findCachedViewById(R.id.viewpager)).setAdapter(vpAdapter);
        ((KKViewPager) findCachedViewById(R.id.viewpager)).setAnimationEnabled(true);
        ((KKViewPager) findCachedViewById(R.id.viewpager)).setFadeEnabled(true);
        ((KKViewPager) findCachedViewById(R.id.viewpager)).setFadeFactor(0.6f);
        ((RecyclerView) findCachedViewById(R.id.rvBets))
                .setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter has to exist before loadBets below, since showBets drops any list that
        // arrives while adapter is null.
        adapter = new BetsAdapter();
        ((RecyclerView) findCachedViewById(R.id.rvBets)).setAdapter(adapter);
        // The view is attached before the load starts, so results have a target to be delivered
        // to.
        presenter.attachView(this);
        presenter.loadBets(gameOfBets.getId());
    }

    @Override
    public void showBets(PagedList<Match> list) {
        DebugLog.instance.log("showListBets " + list.size());
        if (adapter != null) {
            adapter.submitList(list);
        }
    }

    /**
     * A cache hit returns the stored view. On a miss the current root is searched and the result
     * stored. With no root yet it returns null without caching, so a call after the view exists
     * still finds the view. A stored null is searched again on the next call, because it fails the
     * cache check.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Diffs by id for identity and by equals for content, so a changed match with the same id is
     * rebound in place rather than removed and inserted.
     */
    public final class BetsAdapter extends PagedListAdapter<Match, RecyclerView.ViewHolder> {
        public BetsAdapter() {
            super(new DiffUtil.ItemCallback<Match>() {
                @Override
                public boolean areItemsTheSame(Match oldItem, Match newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(Match oldItem, Match newItem) {
                    return Objects.equals(oldItem, newItem);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_list_bets, parent, false);
            // The same view is passed twice, so the holder's view field and itemView are one
            // object.
            return new BetViewHolder(view, view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItem can return null for a position that is not loaded, and the row is only
            // filled when item is non-null.
            Match item = getItem(position);
            boolean sameDay = false;
            // The start date is only shown on the first match of each day
            if (position > 0) {
                Match previous = getItem(position - 1);
                // Two matches whose start dates format to the same string count as the same day
                // whatever their times, so formatDate's output decides what a day is.
                sameDay = Objects.equals(
                        ViewExtensionsKt.formatDate(ViewExtensionsKt.parseIsoDate(item.getStartAt())),
                        ViewExtensionsKt.formatDate(ViewExtensionsKt.parseIsoDate(previous.getStartAt())));
            }
            // Start and end stay null when the item or its timestamp is missing, and a null end
            // date puts the row in the not-finished branch below.
            Date startDate = null;
            if (item != null && item.getStartAt() != null) {
                startDate = ViewExtensionsKt.parseIsoDate(item.getStartAt());
            }
            Date endDate = null;
            if (item != null && item.getEndAt() != null) {
                endDate = ViewExtensionsKt.parseIsoDate(item.getEndAt());
            }
            View view = holder.itemView;
            if (item != null) {
                ViewExtensionsKt.loadImage((ImageView) view.findViewById(R.id.imgTeam1),
                        item.getFirstTeam().getImage(), false, 0, R.drawable.pl_avatar, 0, 0);
                ViewExtensionsKt.loadImage((ImageView) view.findViewById(R.id.imgTeam2),
                        item.getSecondTeam().getImage(), false, 0, R.drawable.pl_avatar, 0, 0);
                ((TextView) view.findViewById(R.id.tvNameTeam1)).setText(item.getFirstTeam().getName());
                ((TextView) view.findViewById(R.id.tvNameTeam2)).setText(item.getSecondTeam().getName());
                ViewExtensionsKt.loadImage((ImageView) view.findViewById(R.id.img_home_bet_game),
                        item.getGame().getMiniImage(), false, 0, R.drawable.pl_game, 0, 0);
                // now is read once per bind, so whether a match counts as finished is decided when
                // the row is bound and is not updated while it stays on screen.
                Calendar c = Calendar.getInstance();
                Date now = c.getTime();
                ((TextView) view.findViewById(R.id.tvTimeStartMatch))
                        .setText(startDate != null ? ViewExtensionsKt.formatDate(startDate) : null);
                // This choice only hides or shows the date label; the score text is always set
                // again by the end-date check that follows.
                if (sameDay) {
                    ViewExtensionsKt.hide(view.findViewById(R.id.tvTimeStartMatch));
                } else {
                    ViewExtensionsKt.show(view.findViewById(R.id.tvTimeStartMatch));
                    if (item.getFirstTeamPoint() == null || item.getSecondTeamPoint() == null) {
                        ((TextView) view.findViewById(R.id.tvScore)).setText("VS.");
                    } else {
                        ((TextView) view.findViewById(R.id.tvScore)).setText(
                                getString(R.string.bet_game_score, item.getFirstTeamPoint(), item.getSecondTeamPoint()));
                    }
                }
                // This runs after the block above, so its score text is what the row ends with.
                // Past matches hide the bet button with invisible, which keeps its space in the
                // layout. Upcoming matches, and those with no end time, show "VS." and the button.
                if (endDate != null && endDate.before(now)) {
                    // A finished match shows "VS." when either point is null, and otherwise both
                    // points through the bet_game_score string.
                    if (item.getFirstTeamPoint() == null || item.getSecondTeamPoint() == null) {
                        ((TextView) view.findViewById(R.id.tvScore)).setText("VS.");
                    } else {
                        ((TextView) view.findViewById(R.id.tvScore)).setText(
                                getString(R.string.bet_game_score, item.getFirstTeamPoint(), item.getSecondTeamPoint()));
                    }
                    // Result
                    ViewExtensionsKt.invisible(view.findViewById(R.id.btnBet));
                } else {
                    ViewExtensionsKt.show(view.findViewById(R.id.btnBet));
                    ((TextView) view.findViewById(R.id.tvScore)).setText("VS.");
                    // To bet
                }
                // A new listener is set on every bind with a loaded item, so a recycled row opens
                // the match it now shows.
                view.setOnClickListener(
                        new BetClickListener(view, BetsByGameFragment.this, item, startDate, sameDay, endDate));
            }
        }
    }

    /**
     * Lookups after a new view hierarchy is created then search that hierarchy instead of
     * returning views from the destroyed one.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops the cache from holding the destroyed views for as long as the
        // fragment itself lives.
        clearViewCache();
    }
}
