/*
 * Error handler for a later game page load: it prints the stack trace and leaves the paging
 * callback uncalled. One instance is shared.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;

final class GameAfterErrorConsumer implements Consumer<Throwable> {
    public static final GameAfterErrorConsumer instance = new GameAfterErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }

    GameAfterErrorConsumer() {
    }
}
