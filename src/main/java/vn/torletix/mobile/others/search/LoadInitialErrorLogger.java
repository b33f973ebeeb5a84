/*
 * Stateless error consumer for the first search page. It only prints the stack trace, so the
 * initial paging callback is never called.
 */
package vn.torletix.mobile.others.search;

import io.reactivex.functions.Consumer;

final class LoadInitialErrorLogger<T> implements Consumer<Throwable> {
    public static final LoadInitialErrorLogger INSTANCE = new LoadInitialErrorLogger();

    LoadInitialErrorLogger() {
    }

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
