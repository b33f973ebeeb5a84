package vn.torletix.mobile.others.notification;

import vn.torletix.mobile.network.ObjectDataResponse;

/**
 * The consumer is stateless, so one shared instance serves every request.
 */
final class NoOpSuccessConsumer implements c.b.d.d_2<ObjectDataResponse<Object>> {
   public static final NoOpSuccessConsumer instance = new NoOpSuccessConsumer();

   @Override
   public final void a(ObjectDataResponse<Object> response) {
      // The response is not needed.
   }
}
