// Stand-in for the Facebook SDK's ShareDialog (the Facebook SDK is not served from Maven Central).
// show() does nothing visible; it keeps the last content shown (lastShown) for tests.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public static ShareLinkContent lastShown;

    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        lastShown = content;
    }
}
