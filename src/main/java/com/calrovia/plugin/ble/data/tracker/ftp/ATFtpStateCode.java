/*
 * Maps the status byte carried in transfer responses to named outcomes, each pairing its wire code
 * with a readable message; build turns a received code into a constant.
 */
package com.calrovia.plugin.ble.data.tracker.ftp;

public enum ATFtpStateCode {
    Unknown(-1, "未知错误"),
    Success(0, "成功"),//传输成功
    NoRes(1, "无此资源"),
    SysBusy(2, "系统繁忙/文件传输任务中"),//系统忙碌;文件传输任务进行中
    ParameterError(3, "参数错误"),
    FileVerificationFailed(4, "校验错误"),
    FileIoError(5, "文件读写错误"),
    TimeoutError(6, "超时"),
    Cancle(7, "主动取消"),
    Disconnect(8, "连接断开"),
    Downloading(9, "文件下载中"),
    Existed(10, "文件已存在");

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so setCode and setMsg change the value seen by
     * every holder of that constant and change what build matches afterward.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    ATFtpStateCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Scans constants in declaration order and returns the first whose code matches. For example,
     * 10 gives Existed, while 42 matches nothing and yields Unknown, whose own code is -1.
     */
    public static ATFtpStateCode build(int code) {
        ATFtpStateCode result = Unknown;
        for (ATFtpStateCode item : ATFtpStateCode.values()) {
            if (item.getCode() == code) {
                result = item;
                break;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "ATFtpStateCode{" +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
