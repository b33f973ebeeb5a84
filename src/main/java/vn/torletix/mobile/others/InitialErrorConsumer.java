/*
 * Error handler for the first category page load: it prints the stack trace and never calls the
 * paging callback. One instance is shared.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;

final class InitialErrorConsumer implements Consumer<Throwable> {
    public static final InitialErrorConsumer instance = new InitialErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }

    InitialErrorConsumer() {
    }
}
