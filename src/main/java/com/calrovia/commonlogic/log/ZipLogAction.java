/*
 * Holds the target path of a log zip and the listener that should hear its outcome. The pair is
 * only stored and read back through getters and setters; nothing here runs the zip or calls the
 * listener.
 */
package com.calrovia.commonlogic.log;

/**
 * 
 * zip log 对象
 * *
 */
public class ZipLogAction {
	private String mZipFilePath = null;
	private OnZipResultListener mListener = null;
	
	public ZipLogAction(OnZipResultListener listener, String zipFilePath) {
		this.mListener = listener;
		this.mZipFilePath = zipFilePath;
	}
	
	public String getZipFilePath() {
		return mZipFilePath;
	}

	public void setZipFilePath(String zipFilePath) {
		this.mZipFilePath = zipFilePath;
	}

	public OnZipResultListener getListener() {
		return mListener;
	}
	public void setListener(OnZipResultListener listener) {
		this.mListener = listener;
	}

	/**
	 * 
	 * zip log 回调
	 * *
	 */
	public interface OnZipResultListener {
		/**
		 * @param success 是否成功
		 * @param filePath 成功的目标文件路径
		 */
		public void onResult(boolean success, String filePath) ;
	}
}
