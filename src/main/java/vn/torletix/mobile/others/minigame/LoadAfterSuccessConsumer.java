/*
 * Passes a later page of matches to the paging callback, together with the key for the page after
 * it.
 */
package vn.torletix.mobile.others.minigame;

import androidx.paging.PageKeyedDataSource;

import io.reactivex.functions.Consumer;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.network.ArrayDataResponse;

final class LoadAfterSuccessConsumer<T> implements Consumer<ArrayDataResponse<Match>> {
   final PageKeyedDataSource.LoadCallback callback;
   final PageKeyedDataSource.LoadParams params;

   LoadAfterSuccessConsumer(PageKeyedDataSource.LoadCallback callback, PageKeyedDataSource.LoadParams params) {
      this.callback = callback;
      this.params = params;
   }

   @Override
   public final void accept(ArrayDataResponse<Match> response) {
      // The next key is the requested key plus one, so a response for page 3 reports key 4.
      this.callback.onResult(response.getListData(), ((Number) this.params.key).intValue() + 1);
   }
}
