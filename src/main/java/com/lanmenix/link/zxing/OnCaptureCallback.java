package com.lanmenix.link.zxing;

/**
 * Receives each decoded code on the main thread. Returning true consumes the result: decoding
 * then waits for {@link CaptureHelper#restartPreviewAndDecode()}.
 */
public interface OnCaptureCallback {

    boolean handleScanResult(String result);
}
