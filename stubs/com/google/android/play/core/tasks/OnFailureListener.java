// Stand-in for Google Play Core (not served by a registry): only the members this app calls.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
