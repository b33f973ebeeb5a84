/*
 * Hands the first page of matches to the paging callback.
 */
package vn.torletix.mobile.others.minigame;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.network.ArrayDataResponse;

final class LoadInitialSuccessConsumer<T> implements Consumer<ArrayDataResponse<Match>> {
   final PageKeyedDataSource.LoadInitialCallback callback;

   LoadInitialSuccessConsumer(PageKeyedDataSource.LoadInitialCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void accept(ArrayDataResponse<Match> response) {
      // Arguments are the data, previous key 0 and next key 2, so the first loadAfter asks for
      // page 2.
      this.callback.onResult(response.getListData(), 0, 2);
   }
}
