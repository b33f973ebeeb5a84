package vn.torletix.mobile.others.search;

import c.b.d.d_2;

final class LoadInitialErrorLogger<T> implements d_2<Throwable> {
    public static final LoadInitialErrorLogger INSTANCE = new LoadInitialErrorLogger();

    LoadInitialErrorLogger() {
    }

    @Override
    public final void a(Throwable it) {
        // Only prints the trace. No initial page is delivered to the callback.
        it.printStackTrace();
    }
}
