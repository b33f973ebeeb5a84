/*
 * Stateless Throwable consumer exposed as one shared INSTANCE; printing the stack trace to
 * standard error is all it does.
 */
package vn.torletix.mobile.main.events;

import io.reactivex.functions.Consumer;

/**
 * Only prints the error. The first page's callback is never called, so the list stays empty.
 */
final class LiveEventLoadInitialErrorHandler implements Consumer<Throwable> {
   public static final LiveEventLoadInitialErrorHandler INSTANCE = new LiveEventLoadInitialErrorHandler();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
