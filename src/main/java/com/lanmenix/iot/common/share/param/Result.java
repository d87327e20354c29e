/*
 * Carries the outcome of one share attempt to a listener: the factories set type to 0 for success,
 * 1 for error and 2 for cancel, and attach whatever error, text or parameters the sender chose.
 */
package com.lanmenix.iot.common.share.param;

public class Result {
    public int type;
    public int action;//分享类型
    public int index;
    public ShareParam param;//分享参数
    public ShareError error;
    public String message;
    public int state = -1;

    public Result(int type) {
        this.type = type;
    }

    public Result(int type, int action, ShareParam param) {
        this.type = type;
        this.action = action;
        this.param = param;
    }

    public Result(int type, int action, ShareParam param, ShareError error) {
        this.type = type;
        this.param = param;
        this.action = action;
        this.error = error;
    }

    public static Result create(int type) {
        return new Result(type);
    }

    public ShareError getError() {
        return error;
    }

    public void setError(ShareError error) {
        this.error = error;
    }

    public int getType() {
        return type;
    }

    /**
     * The platform argument is stored in action, not in type; for example, createOk(5, p) gives
     * type 0, action 5 and no error.
     */
    public static Result createOk(int platform, ShareParam param) {
        return new Result(0, platform, param);
    }

    public static Result createError(int platform, ShareParam param, ShareError error) {
        return new Result(1, platform, param, error);
    }

    public static Result createCancel(int platform, ShareParam param) {
        return new Result(2, platform, param);
    }
}
