// Stand-in for the Facebook SDK's CallbackManager (the Facebook SDK is not served from Maven Central).
// onActivityResult hands a result to the callback registered for its request code (see LoginManager).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
