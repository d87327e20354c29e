/*
 * Checks whether the user may submit another geofence, then looks up the geofence's address and
 * hands it to the caller. `submitGeofence` first checks a per-instance attempt count. It then asks
 * the server for the current counters, and `handleLimitResult` compares the returned day and month
 * values with the limits. If the counters are under the limits, the map delegate resolves the
 * address. `uploadGeofence` passes that address to the consumer and sends a second counter
 * request. Every refusal or failure is reported as a toast, and the same message string goes to
 * the consumer.
 */
package com.lanmenix.link.location.gofence;

import android.content.Context;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.api.locationaddress.AddressApiHelper;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.sport.presenter.BaseSportPresenter;

import org.json.JSONObject;

public class GeofencePresenter extends BaseSportPresenter<GfPView> {


  /**
   * Compared with a strict greater-than, so uploads run while `uploadCounter` is 0 through 10 and
   * are refused once it reaches 11.
   */
  private int maxOperationCount = 10;
  private int dayLimit = 50;
  /**
   * Read once, when the presenter is built, so later changes to silent mode do not affect this
   * instance.
   */
  private int monthLimit = BusImpl.silentModeEnabled ? 50 : 100;
  private int uploadCounter = 0;
  private IBaseMapDelegate mapDelegate;

  public GeofencePresenter() {
    mapDelegate = (IBaseMapDelegate)ARouter.getInstance().build("/lbs/map_delegate")
        .navigation();
  }

  public void submitGeofence(
      Context context, GeofenceInfoDomain domain,
      Consumer<String> consumer) {
    if (!isAttachView()) {
      return;
    }
    // This local check runs before any network call and blocks without asking the server.
    if (uploadCounter > maxOperationCount) {
      ToastUtil.showInAppContext(
          mView.getContext().getResources().getString(R.string.too_operation_please_again_later));
      consumer.accept(mView.getContext().getResources()
          .getString(R.string.too_operation_please_again_later));

    } else {
      // The result arrives asynchronously. All later steps continue inside `handleLimitResult`.
      AddressApiHelper.Companion.requestGeofenceCounter(1, 0, 0)
          .subscribe(result -> handleLimitResult(consumer, context, domain, result));
    }
  }

  private void handleLimitResult(
      Consumer consumer, Context context, GeofenceInfoDomain domain,
      NetResult result) throws Exception {

    LogUtil.debugAndSave("查询" + (String)result.data, LogPath.sportDir);
    if (!result.isSuccess()) {
      ToastUtil.showInAppResource(com.lanmenix.iot.common.R.string.realme_common_network_error);
      consumer.accept(context.getResources().getString(R.string.realme_common_network_error));
    } else {
      String data = (String)result.data;
      JSONObject jsonObject = new JSONObject(data);
      // A missing `monthCounter` reads as 0, but a missing `dayCounter` makes `getInt` throw out
      // of this method.
      int month = jsonObject.optInt("monthCounter");
      int day = jsonObject.getInt("dayCounter");
      // Equality already blocks: a day count of exactly 50 is refused.
      if (month >= monthLimit || day >= dayLimit) {
        ToastUtil.showInAppContext(
            context.getResources().getString(R.string.too_operation_please_again_later));
        consumer.accept(context.getResources()
            .getString(R.string.too_operation_please_again_later));
      } else {
        if (BusImpl.silentModeEnabled) {
          ToastUtil.showInAppContext("月次数=" + month + "--日次数=" + day);
        }
        mapDelegate
            .queryGeofenceAddress(mView.getContext(), domain, address
                -> uploadGeofence(
                consumer, address));
      }
    }
  }

  private void uploadGeofence(
      Consumer consumer,
      String address) {
    // The consumer receives either this address or an error message, both as plain strings.
    consumer.accept(address);
    // Counts only attempts that reached address resolution. The count is held in memory, so it
    // starts again at 0 for each presenter instance.
    uploadCounter++;

    AddressApiHelper.Companion.requestGeofenceCounter(1, 1, 1)
        .subscribe(result1 -> logUploadResult(result1));
  }

  /**
   * The second counter response is only logged. A failure here does not undo the consumer call or
   * the increment.
   */
  private static void logUploadResult(NetResult result1) throws Exception {
    LogUtil.debugAndSave("上传后" + (String)result1.data, LogPath.sportDir);
  }
}
