/*
 * Error consumer for loadAfter requests; it only prints the throwable's stack trace.
 */
package vn.torletix.mobile.main.category;

import io.reactivex.functions.Consumer;

final class LoadErrorHandler<T> implements Consumer<Throwable> {
   public static final LoadErrorHandler INSTANCE = new LoadErrorHandler();

   public final void accept(Throwable e) {
      e.printStackTrace();
   }
}
