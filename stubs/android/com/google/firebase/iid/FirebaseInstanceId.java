// Stand-in for Firebase's FirebaseInstanceId (firebase-iid is not served from Maven Central): getInstanceId()
// is a completed Task whose result carries the token "fcm-test-token".
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult((InstanceIdResult) () -> "fcm-test-token");
    }
}
