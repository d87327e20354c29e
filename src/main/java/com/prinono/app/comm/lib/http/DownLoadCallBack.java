/*
 * Declares callbacks for download progress, given as a progress value with total and current
 * counts, and for failure, success or an AGException error.
 */
package com.prinono.app.comm.lib.http;

public interface DownLoadCallBack {
  void onDownloading(int progress, long total, long current);
  void fail();
  void success();
  void error(AGException e);
}
