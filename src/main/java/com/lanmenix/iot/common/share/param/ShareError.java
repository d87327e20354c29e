/*
 * An unchecked exception that describes why a share failed: a make factory sets an integer code,
 * an optional text in msg and an optional wrapped cause in error, and toString joins these into
 * one report. The code constants run from 111 to 119 and from 200 to 201, and only some of them
 * have a text in getMsgByCode.
 */
package com.lanmenix.iot.common.share.param;

/**
 * @description 错误集合
 **/
public class ShareError extends RuntimeException {
    private int code;
    public String msg;
    private Exception error;

    public static ShareError make(int code) {
        ShareError se = new ShareError();
        se.code = code;
        return se;
    }

    public static ShareError make(int code, String message) {
        ShareError se = new ShareError();
        se.code = code;
        se.msg = message;
        return se;
    }

    public static ShareError make(int code, String message, Exception e) {
        ShareError se = new ShareError();
        se.code = code;
        se.msg = message;
        se.error = e;
        return se;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    /**
     * 参数错误
     */
    public static final int PRARM_ERROR = 111;

    /**
     * 没有安装第三方app
     */
    public static final int CODE_NOT_INSTALL = 112;

    /**
     * 调用第三方接口出错
     */
    public static final int CODE_SDK_ERROR = 114;

    /**
     * 图片压缩失败
     */
    public static final int CODE_IMAGE_COMPRESS_ERROR = 115;


    /**
     * 保存图片失败
     */
    public static final int CODE_ERORR_SAVEBITMAP = 116;

    /**
     * sdk初始化失败
     */
    public static final int CODE_ERORR_INIT = 117;

    /**
     * 通用错误
     */
    public static final int CODE_COMMON_ERROR = 200;

    /**
     * 网络请求失败
     */
    public static final int CODE_REQUEST_ERROR = 201;


    public static final int CODE_STAY_OTHER_APP = 113;

    public static final int CODE_PARSE_ERROR = 118;

    public static final int CODE_VERSION_LOW = 119;

    /**
     * Maps the code to a fixed Chinese text through the switch; only the five codes listed there
     * have one, and every other code, such as 113, 117 to 119, 200 and 201, yields an empty
     * result.
     */
    public String getMsgByCode() {
        String res = "";
        switch (code) {
            case PRARM_ERROR:
                res = "参数错误";
                break;
            case CODE_NOT_INSTALL:
                res = "未安装第三方app";
                break;
            case CODE_SDK_ERROR:
                res = "sdk错误码";
                break;
            case CODE_IMAGE_COMPRESS_ERROR:
                res = "图片压缩失败";
                break;
            case CODE_ERORR_SAVEBITMAP:
                res = "保存图片失败";
                break;
        }
        return res;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("errCode = ");
        s.append(code);
        s.append(", errMsg = ");
        s.append(getMsgByCode());
        s.append("\n");

        // When a cause is wrapped, its message is added and its stack trace is printed to the
        // error stream as a side effect, so each toString call prints it again.
        if (error != null) {
            s.append("其他错误 : ");
            s.append(error.getMessage());
            error.printStackTrace();
        }

        String string = s.toString();
        s.setLength(0);

        return string;
    }

    /**
     * Adds the text to msg after a separator and returns this, so the call can chain directly onto
     * make.
     */
    public ShareError append(String msg) {
        this.msg += " ， " + msg;
        return this;
    }
}
