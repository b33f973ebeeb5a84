/*
 * RxJava success handler for requests returning ObjectDataResponse<Object> that discards each
 * response, so a caller can subscribe without using the result; one static instance is provided
 * for reuse.
 */
package vn.torletix.mobile.others.notification;

import io.reactivex.functions.Consumer;

import vn.torletix.mobile.network.ObjectDataResponse;

final class NoOpSuccessConsumer implements Consumer<ObjectDataResponse<Object>> {
   public static final NoOpSuccessConsumer instance = new NoOpSuccessConsumer();

   @Override
   public final void accept(ObjectDataResponse<Object> response) {
      // The response is not needed.
   }
}
