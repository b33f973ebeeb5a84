/*
 * Stateless Throwable consumer exposed as one shared INSTANCE; printing the stack trace to
 * standard error is its whole effect.
 */
package vn.torletix.mobile.main.events;

import io.reactivex.functions.Consumer;

/**
 * Only prints the error. The failed page's callback is never called.
 */
final class LiveEventLoadAfterErrorHandler implements Consumer<Throwable> {
   public static final LiveEventLoadAfterErrorHandler INSTANCE = new LiveEventLoadAfterErrorHandler();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
