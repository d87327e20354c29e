/*
 * Static helpers that close resources while swallowing any failure, and read a whole InputStream
 * into a String.
 */
package com.lanmenix.iot.common.utils;

import android.database.Cursor;
import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 输入输出类
 */
public class IOUtil {
    private IOUtil() {
    }

    /**
     * 关闭一个Closeable(Stream, socket...), 方法本身不会抛出异常，不需要在方法体上声明任何异常.
     */
    public static void closeQuietly(Closeable target) {
        // A null target is ignored, and any Throwable from close, even an Error, is logged and
        // dropped.
        if (target != null) {
            try {
                target.close();
            } catch (Throwable e) {
                LogUtil.debug(e.getMessage(), e.getMessage());
            }
        }
    }

    /**
     * Same rule as closeQuietly, applied to a Cursor.
     */
    public static void closeCursor(Cursor target) {
        if (target != null) {
            try {
                target.close();
            } catch (Throwable e) {
                LogUtil.debug(e.getMessage(), e.getMessage());
            }
        }
    }

    /**
     * 将输入流转换成String
     */
    public static String readString(InputStream inputStream) throws IOException {
        return readStringWithCharset(inputStream, "UTF-8");
    }

    /**
     * 将输入流转换成String
     *
     * @param charsetName 使用的字符串编码
     */
    public static String readStringWithCharset(InputStream inputStream, String charsetName) throws IOException {
        // Null or empty charset falls back to UTF-8.
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = "UTF-8";
        }

        // Wrapping is skipped when the stream is already buffered.
        if (!(inputStream instanceof BufferedInputStream)) {
            inputStream = new BufferedInputStream(inputStream);
        }

        Reader reader = new InputStreamReader(inputStream, charsetName);
        StringBuilder stringBuilder = new StringBuilder();
        int read;
        // Reads in 1024-char chunks: a 2500-char input takes reads of 1024, 1024 and 452 before
        // read returns -1.
        char[] cache = new char[1024];
        // Stops only at end of stream; the reader and stream are left open, so the caller still
        // owns and must close them.
        while ((read = reader.read(cache)) >= 0) {
            stringBuilder.append(cache, 0, read);
        }

        String out = stringBuilder.toString();
        stringBuilder.setLength(0);
        return out;
    }


}
