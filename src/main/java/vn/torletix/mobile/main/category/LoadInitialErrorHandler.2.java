package vn.torletix.mobile.main.category;

import io.reactivex.functions.Consumer;

/**
 * A failed first page is only printed and its callback is never called.
 */
final class LoadInitialErrorHandler<T> implements Consumer<Throwable> {
   public static final LoadInitialErrorHandler INSTANCE = new LoadInitialErrorHandler();

   public final void accept(Throwable e) {
      e.printStackTrace();
   }
}
