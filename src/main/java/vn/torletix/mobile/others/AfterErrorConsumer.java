/*
 * Error handler for a later category page load; it only prints the stack trace, and one shared
 * instance is reused.
 */
package vn.torletix.mobile.others;

import io.reactivex.functions.Consumer;

final class AfterErrorConsumer implements Consumer<Throwable> {
    public static final AfterErrorConsumer instance = new AfterErrorConsumer();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }

    AfterErrorConsumer() {
    }
}
