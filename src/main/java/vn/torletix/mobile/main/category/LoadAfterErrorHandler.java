/*
 * Stateless RxJava error consumer that only prints the stack trace, so every caller can share its
 * single INSTANCE.
 */
package vn.torletix.mobile.main.category;

import io.reactivex.functions.Consumer;

final class LoadAfterErrorHandler implements Consumer<Throwable> {
   public static final LoadAfterErrorHandler INSTANCE = new LoadAfterErrorHandler();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
