// Stand-in for Firebase's InstanceIdResult (firebase-iid is not served from Maven Central).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
