/*
 * Relays A-GPS file transfer callbacks to the owning GpsUpgradeTask, which holds the upgrade
 * state; this listener keeps none of its own.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.gps.callback.GpsCallBack;

class AgpsTranslateListener implements GpsCallBack.ITranAgpsFileCallBack {
    final GpsUpgradeTask owner;

    AgpsTranslateListener(GpsUpgradeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int i) {
        owner.onTranslateProgress(i);
    }

    @Override
    public void onFailed(int i, Object o) {

    }

    @Override
    public void onFailed(int i) {
        // A transfer failure goes through the task's connection-parameter failure handler, with
        // the code embedded in the message.
        owner.onConnParaReplyFailed("translate progress return code = "+i);
    }

    @Override
    public void onFinish() {
        owner.onTranslateFinished();
    }
}
