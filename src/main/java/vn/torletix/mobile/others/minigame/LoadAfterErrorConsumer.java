/*
 * Error handler for later page loads; it only prints the stack trace, so the callback is never
 * called for that page.
 */
package vn.torletix.mobile.others.minigame;

import io.reactivex.functions.Consumer;

final class LoadAfterErrorConsumer<T> implements Consumer<Throwable> {
    public static final LoadAfterErrorConsumer INSTANCE = new LoadAfterErrorConsumer<>();

    @Override
    public final void accept(Throwable error) {
        error.printStackTrace();
    }
}
