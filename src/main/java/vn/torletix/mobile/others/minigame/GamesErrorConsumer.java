/*
 * Error handler for the games request; it only prints the stack trace, so the view hears nothing.
 */
package vn.torletix.mobile.others.minigame;

import io.reactivex.functions.Consumer;

final class GamesErrorConsumer<T> implements Consumer<Throwable> {
   public static final GamesErrorConsumer INSTANCE = new GamesErrorConsumer<>();

   @Override
   public final void accept(Throwable error) {
      error.printStackTrace();
   }
}
