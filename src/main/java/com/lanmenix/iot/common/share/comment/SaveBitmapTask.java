/*
 * Turns a Bolts task that yields a saved image path into callbacks: a faulted task or a null path
 * calls onFail with code 116 and the task's error, and any other result calls onSuccess with the
 * path.
 */
package com.lanmenix.iot.common.share.comment;

import bolts.Continuation;
import bolts.Task;

import com.lanmenix.iot.common.share.param.ShareError;

public abstract class SaveBitmapTask implements Continuation<String, Object> {

    protected SaveBitmapTask() {
    }

    public abstract void onSuccess(String path);

    public abstract void onFail(ShareError error);


    @Override
    public Object then(Task<String> task) throws Exception {
        if (task.isFaulted() || task.getResult() == null) {
            ShareError error = ShareError.make(116, "保存图片失败", task.getError());
            onFail(error);
        } else {
            onSuccess(task.getResult());
        }
        return null;
    }
}
