/*
 * Error handler for the first page load; it only prints the stack trace, leaving the initial
 * callback uncalled.
 */
package vn.torletix.mobile.others.minigame;

import io.reactivex.functions.Consumer;

final class LoadInitialErrorConsumer<T> implements Consumer<Throwable> {
   public static final LoadInitialErrorConsumer INSTANCE = new LoadInitialErrorConsumer<>();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
