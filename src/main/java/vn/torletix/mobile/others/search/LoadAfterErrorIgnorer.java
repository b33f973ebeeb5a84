package vn.torletix.mobile.others.search;

import c.b.d.d_2;

final class LoadAfterErrorIgnorer<T> implements d_2<Throwable> {
    /**
     * Holds no state, so every data source shares this one instance.
     */
    public static final LoadAfterErrorIgnorer INSTANCE = new LoadAfterErrorIgnorer();

    LoadAfterErrorIgnorer() {
    }

    @Override
    public final void a(Throwable it) {
        // errors while loading further pages are ignored
    }
}
