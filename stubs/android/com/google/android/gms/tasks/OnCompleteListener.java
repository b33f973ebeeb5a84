// Stand-in for Play services' OnCompleteListener (play-services-tasks is not served from Maven Central).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
