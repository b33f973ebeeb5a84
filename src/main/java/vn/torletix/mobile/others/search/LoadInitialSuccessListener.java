package vn.torletix.mobile.others.search;

import androidx.paging.PageKeyedDataSource;

import java.util.ArrayList;

import c.b.d.d_2;

import vn.torletix.mobile.Video;
import vn.torletix.mobile.network.ObjectDataResponse;

final class LoadInitialSuccessListener<T> implements d_2<ObjectDataResponse<Videos>> {

    final PageKeyedDataSource.LoadInitialCallback callback;

    LoadInitialSuccessListener(PageKeyedDataSource.LoadInitialCallback loadInitialCallback) {
        this.callback = loadInitialCallback;
    }

    @Override
    public final void a(ObjectDataResponse<Videos> response) {
        PageKeyedDataSource.LoadInitialCallback loadInitialCallback = this.callback;
        ArrayList<Video> data = response.getData().getData();
        if (data == null) {
            d.c.b.h.a();
        }
        // With no previous key nothing loads before page 1, and 2 is the page after it.
        loadInitialCallback.onResult(data, null, 2);
    }
}
