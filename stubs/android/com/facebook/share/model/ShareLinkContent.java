// Stand-in for the Facebook SDK's ShareLinkContent (the Facebook SDK is not served from Maven Central).
// Keeps nothing: the stand-in ShareDialog shows nothing.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    private ShareLinkContent() {
    }

    public static final class Builder {

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
