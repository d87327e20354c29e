/*
 * Keeps the drink-water reminder in step between the band and local storage, and reports nap
 * support to the view. pullReminder reads the reminder switch back from the device and, if it
 * differs, writes the new state into the reminder and saves it. pushReminder sends the reminder
 * and saves it only after success. Both save paths serialize the reminder to JSON in the device
 * config row, set its upload flag to 0 and stamp the update time.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.detail.view.CoolNotDisturbView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.utils.DateUtil;

public class CoolDrinkPresent extends CommonCardPresenter<CoolNotDisturbView>
        implements DeviceConfigContract.CapabilityListener {

  /**
   * Registers this presenter with the manager so onDeviceCapabilityFetch runs for that device.
   */
  public void registerCapabilityListener(BleDevice device) {
    BraceLetDeviceManager.getInstance().addCapabilityListener(device, this);
  }

  @Override
  public void onDeviceCapabilityFetch(DeviceCapability capability) {
    // A null capability or a detached view is ignored; otherwise only the alarm nap flag is passed
    // to the view.
    if (capability == null) {
      return;
    }

    if (!isAttachView()) {
      return;
    }

    getView().setNapSupport(capability.alarmNapSupport);
  }

  public DrinkWaterReminderBean getDrinkWaterReminder3() {
    return getConfigHelper().getDrinkWaterReminder();
  }

  public void pullReminder(final DrinkWaterReminderBean reminder) {
    PullDataConfig config = new PullDataConfig();
    config.setDataType(PullDataConfig.DataType.DRINK_WATER);

    ConfigUploader.pullConfig(config, new DeviceConfigContract.ConfigCallback() {
      @Override
      public void onSuccess(Object t) {
        // Only a Boolean result is used, and if it matches the current switch nothing is saved or
        // shown. Otherwise the passed reminder is changed in place, so the caller's object also
        // carries the new state.
        if (t instanceof Boolean) {
          if (reminder.isOnOff() == (Boolean) t) {
            return;
          }

          reminder.setOnOff((Boolean) t);

          DeviceConfigDomain domain = getConfigHelper().getDeviceConfigDoman();
          domain.setDrinkWaterReminder(getConfigHelper().getGson().toJson(reminder));
          domain.setUpload(0);
          domain.setUpdateTime(DateUtil.getCurrentTime());
          getConfigHelper().insertOrReplace(domain);

          if (isAttachView()) {
            getView().updateDrinkSwitch((Boolean) t);
          }
        }
      }

      @Override
       public void onFailure(Object error) {
       }
     });
   }

   public void pushReminder(final DrinkWaterReminderBean reminder) {

     ConfigUploader.pushConfig(reminder, new DeviceConfigContract.ConfigCallback() {
       @Override
       public void onSuccess(Object t) {
         DeviceConfigDomain domain = getConfigHelper().getDeviceConfigDoman();
         domain.setDrinkWaterReminder(getConfigHelper().getGson().toJson(reminder));
         domain.setUpload(0);
         domain.setUpdateTime(DateUtil.getCurrentTime());
         getConfigHelper().insertOrReplace(domain);

         if (isAttachView()) {
           getView().onSetSuccess();
         }
       }

       @Override
       public void onFailure(Object error) {
         if (isAttachView()) {
           getView().onSetFailed();
         }
       }
     });
   }

}
