/*
 * Turns a Bolts task that yields compressed image bytes into onSuccess or onFail, with the title
 * and message fixed per instance by the constructor.
 */
package com.lanmenix.iot.common.share.comment;

import bolts.Continuation;
import bolts.Task;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.param.ShareError;

public abstract class ThumbTask implements Continuation<byte[], Object> {

    //显示的错误信息
    private String message;

    private String title;

    protected ThumbTask(String title, String message) {
        this.title = title;
        this.message = message;
    }


    public abstract void onSuccess(byte[] bytes);

    public abstract void onFail(ShareError error);

    @Override
    public Object then(Task<byte[]> task) throws Exception {

        // A faulted task or null bytes logs the message to LogPath.bugDir, then reports code 115
        // with the message and the task's error.
        if (task.isFaulted() || task.getResult() == null) {

            LogUtil.e("图片压缩失败 -> " + message, LogPath.bugDir);
            ShareError error = ShareError.make(115, message, task.getError());
            onFail(error);
        } else {

            onSuccess(task.getResult());
        }
        return null;
    }
}
