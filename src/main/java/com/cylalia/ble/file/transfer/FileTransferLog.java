/*
 * Holds the single log tag used by the file transfer classes.
 */
package com.cylalia.ble.file.transfer;

/**
 * 类说明: 文件传输日志tag
 */

class FileTransferLog {

    public static final String TAG = "FILE_TRANSFER";
}
