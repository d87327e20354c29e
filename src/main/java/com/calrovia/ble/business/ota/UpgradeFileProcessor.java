/*
 * Loads a firmware image on its own background HandlerThread and passes the resulting OtaHeader to
 * a listener. handleHexFile stores the file in a field and posts a message; the HexFileProcessor
 * handler, running on that thread, reads the whole file into one array and builds an OtaHeader
 * from it. Files ending in ".bin" are read as they are, and any other file is read through
 * HexInputStream. The listener is called on the background thread with either the header or the
 * exception's class name. clearHandlerMessage quits the thread.
 */
package com.calrovia.ble.business.ota;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calrovia.plugin.ble.log.BleDebugLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class UpgradeFileProcessor {
	public UpgradeFileProcessor(OnUpgradeFileProcessorListener listener) {
		this.mFileProcessorListener = listener;
		fileProcessorThread = new HandlerThread("UpgradeFileProcessor");
		fileProcessorThread.start();
		fileProcessor = new HexFileProcessor(fileProcessorThread.getLooper());
	}

	private File mImageFile;
	private HandlerThread fileProcessorThread;
	private static final int MSG_PROCESSOR_HEX_FILE = 1;
	private static final int MSG_PROCESSOR_BIN_FILE = 2;

	private Handler fileProcessor;
	private OnUpgradeFileProcessorListener mFileProcessorListener;

	public void handleHexFile(File mBinFile) {
		this.mImageFile = mBinFile;
		Message msg = fileProcessor.obtainMessage();
		msg.arg1 = MSG_PROCESSOR_HEX_FILE;
		fileProcessor.sendMessage(msg);
	}

	private OtaHeader filePacket;

	private class HexFileProcessor extends Handler {
		public HexFileProcessor(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == MSG_PROCESSOR_HEX_FILE) {
				InputStream binStream = null;
				byte[] binArray = new byte[1024];
				int readCount = 0;
				int imageLen = 0;
				try {
					if (mImageFile.getName().endsWith(".bin")) {
						binStream = new FileInputStream(mImageFile);
					} else {
						binStream = new HexInputStream(new FileInputStream(mImageFile), 4096);
					}
					// The cache is sized by available() before any read. For example, a 2500-byte
					// stream fills in chunks of 1024, 1024 and 452 until read returns -1. The same
					// count is what the listener later receives as its first argument.
					int available_length = imageLen = binStream.available();
					byte[] fileByteCache = new byte[available_length];
					int array_position = 0;

					while ((readCount = binStream.read(binArray)) > 0) {
						System.arraycopy(binArray, 0, fileByteCache, array_position, readCount);
						array_position = array_position + readCount;
					}
					filePacket = new OtaHeader(fileByteCache);
				} catch (Exception e) {
					e.printStackTrace();
					String error = e.getClass() != null ? e.getClass().getName() : null;
					if (mFileProcessorListener != null) {
						mFileProcessorListener.onFileProcessorResults(imageLen, null, error);
					}
					return;
				} finally {
					if (binStream != null) {
						try {
							binStream.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				if (mFileProcessorListener != null) {
					mFileProcessorListener.onFileProcessorResults(imageLen, filePacket, null);
				}
			}
		}
	}

	public void clearHandlerMessage() {
		if (fileProcessorThread != null) {
			BleDebugLogger.printMessage(this, "clear up handler thread caching on file processer handler,now....", 3);
			// quitSafely lets messages that are already due finish, then stops the looper. The
			// thread is never restarted, so this instance processes no further files.
			fileProcessorThread.quitSafely();
		}
	}
}
