// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** Progress of a long P2P operation such as a clip download. */
public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int pos, Object camera);
}
