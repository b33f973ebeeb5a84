/*
 * Presenter for the games list. Attaching a view fetches the games using the token stored under
 * "Authorization" in shared preferences. The request runs on the io scheduler, and its result is
 * delivered on the main thread to whichever view is attached at that moment. All subscriptions
 * collect in one CompositeDisposable.
 */
package vn.torletix.mobile.others.minigame;

import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import vn.torletix.mobile.network.ApiService;
import vn.torletix.mobile.network.ArrayDataResponse;

public final class GamesPresenterImpl implements GamesContract.GamesPresenter {
    /**
     * Read when the response arrives rather than when the request is made, so a view attached in
     * between is the one that receives the games.
     */
    private GamesContract.GamesView view;
    private final ApiService api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final SharedPreferences preferences;

    public GamesPresenterImpl(ApiService api, SharedPreferences preferences) {
        this.api = api;
        this.preferences = preferences;
    }

    public void loadGames() {
        // With no preferences or no stored token the load does nothing, and the view gets no call.
        if (this.preferences != null) {
            String token = this.preferences.getString("Authorization", null);
            if (token != null) {
                this.disposables.add(this.api.getGamesByMatch(token).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ArrayDataResponse<GameOfBets>>() {
                    @Override
                    public final void accept(ArrayDataResponse<GameOfBets> response) {
                        // The field is copied and null-checked, so a response that arrives with no
                        // view attached is dropped.
                        GamesContract.GamesView gamesView = GamesPresenterImpl.this.view;
                        if (gamesView != null) {
                            gamesView.showGames(response.getListData());
                        }
                    }
                }, GamesErrorConsumer.INSTANCE));
            }
        }
    }

    @Override
    public void attachView(GamesContract.GamesView view) {
        // Attaching a view starts a load, so every attachView issues a new request.
        this.view = view;
        this.loadGames();
    }
}
