/*
 * Error handler for the first game page load: it prints the stack trace and never calls the paging
 * callback. One instance is shared.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;

final class GameInitialErrorConsumer implements Consumer<Throwable> {
    public static final GameInitialErrorConsumer instance = new GameInitialErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }

    GameInitialErrorConsumer() {
    }
}
