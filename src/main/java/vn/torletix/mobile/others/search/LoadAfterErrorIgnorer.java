/*
 * Stateless error consumer for later search pages. It drops the failure, so the paging callback
 * for that page is never called.
 */
package vn.torletix.mobile.others.search;

import io.reactivex.functions.Consumer;

final class LoadAfterErrorIgnorer<T> implements Consumer<Throwable> {
    public static final LoadAfterErrorIgnorer INSTANCE = new LoadAfterErrorIgnorer();

    LoadAfterErrorIgnorer() {
    }

    @Override
    public final void accept(Throwable it) {
        // errors while loading further pages are ignored
    }
}
