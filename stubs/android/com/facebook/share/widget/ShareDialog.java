// Stand-in for the Facebook SDK's ShareDialog (the Facebook SDK is not served from Maven Central).
// show() does nothing visible.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
    }
}
