/*
 * Presenter for the reminder list screen, acting for the device it holds. It saves or deletes
 * reminders in the database by event id and loads them by the device's MAC. It pushes the whole
 * list to the watch through ConfigPushWrapper and forwards reminder data that arrives during
 * device sync to the view. registerDataCallback and unregisterDataCallback pass the same
 * dataCallback instance, so stopping sync removes exactly the listener that was added.
 */
package com.lanmenix.iot.bracelet.setting.eventreminder;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IEventRemindHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EventRemindHomePresent extends CommonCardPresenter<IEventRemindHomeView> {

  /**
   * 将事件提醒保存到数据库
   */
  public void saveEventRemind(EventRemindDomain eventRemind) {
    // The write is tied to the view's lifecycle owner and is disposed with it; the view must be
    // attached when this is called.
    EventRemindDataSourceHelper.insertOrUpdate(eventRemind)
        .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe();
  }

  /**
   * 按删除标记删除或保存事件提醒
   */
  public void saveOrDeleteEventReminds(List<EventRemindDomain> eventRemindDomains) {
    // Each item is handled on its own: deleted ones are removed by event id, and the rest are
    // inserted or updated.
    for (EventRemindDomain eventRemind : eventRemindDomains) {
      if (eventRemind.isDeleted()) {
        deleteEventRemind(eventRemind);
      } else {
        saveEventRemind(eventRemind);
      }
    }
  }

  /**
   * 删除事件提醒
   */
  public void deleteEventRemind(EventRemindDomain eventRemind) {
    EventRemindDataSourceHelper.deleteByEventId(eventRemind.getMEventId())
        .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
        .subscribe();
  }

  /**
   * 读取数据库中的事件提醒列表
   */
  public void loadEventReminds(Consumer<List<EventRemindDomain>> consumer) {
    // Rows from every emission are gathered, and the consumer is called once, on completion.
    // Errors are logged only, so a failed read leaves the shown list as it was.
    String mac = device.getMac();
    List<EventRemindDomain> items = new ArrayList<>();
    EventRemindDataSourceHelper.listByDeviceId(mac).subscribe(new Observer<List<EventRemindDomain>>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(List<EventRemindDomain> eventRemindDomains) {
        collect(eventRemindDomains);
      }

      @Override
      public void onError(Throwable e) {
        LogUtil.e("loadEventReminds error," + e, LogPath.SYNC);
      }

      public void collect(List<EventRemindDomain> eventRemindDomains) {
        items.addAll(eventRemindDomains);
      }

      @Override
      public void onComplete() {
        consumer.accept(items);
      }
    });
  }

  /**
   * 保存事件提醒到手表端
   */
  public void pushEventReminds(List<EventRemindDomain> eventRemindDomains) {
    LogUtil.e("DBFF,开始同步事件提醒: eventRemindDomains.toString()=" + eventRemindDomains.toString(),
        LogPath.SYNC);
    // The full list goes out as one config, marked to be synced to the server as well.
    EventReminderConfig config = new EventReminderConfig();
    config.setRemindItems(eventRemindDomains);
    config.setNeedSyncServer(true);
    ConfigPushWrapper.syncSettings(device, config, new IPushCallback() {
      @Override
      public void onPushAck(Object configWrapper) {
        LogUtil.e("DBFF,同步事件提醒成功:", LogPath.SYNC);
        // The push reports back through callbacks, so the view is checked first, since it may have
        // detached by then.
        if (isAttachView()) {
          getView().hideLoading();
        }
      }

      @Override
      public void onPushError(Object errorCode) {
        LogUtil.e("DBFF,同步事件提醒成功:", LogPath.SYNC);
        // On failure the view switches to its no-data state.
        if (isAttachView()) {
          getView().showNoData();
        }
      }
    });
  }

  /**
   * Kept as a single final instance, so that startDataSync and stopDataSync receive the same
   * object.
   */
  private final IDataResultCallback dataCallback = new IDataResultCallback() {
    @Override
    public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
      if (!isAttachView()) {
        return;
      }
      // Only EVENT_REMIND results reach the view, and the data is cast to a reminder list without
      // a check.
      if (cmd == HealthDataSyncCmd.EVENT_REMIND) {
        List<EventRemindDomain> eventRemindDomains = (List<EventRemindDomain>) data;
        getView().showEventReminds(eventRemindDomains);
      }
    }

    @Override
    public void onError(Device device, HealthDataSyncCmd cmd, String code, String error) {
      LogUtil.e("IDataResultCallback error," + cmd + "," + error, LogPath.SYNC);
    }

    @Override
    public List<HealthDataSyncCmd> getSyncCmds() {
      return null;
    }
  };

  /**
   * 注册数据监听
   */
  public void registerDataCallback() {
    // With no device, no listener is registered; the unregister method skips in the same way.
    if (device == null) {
      return;
    }
    BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
        .startDataSync(device, dataCallback);
  }

  /**
   * 解注册数据监听
   */
  public void unregisterDataCallback() {
    if (device == null) {
      return;
    }
    BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
        .stopDataSync(device, dataCallback);
  }
}
