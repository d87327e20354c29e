/*
 * Routes each launch to the right band screen and then finishes itself. It reads an optional
 * serialized DeviceDomain under KEY_DEVICE. A device that BandUtil reports as both bound and
 * SDK-bound becomes the current connection and opens LSMainActivity. Any other supplied device is
 * sent to StartBindActivity with the original intent and its extras. With no device,
 * ProtocolUtils.getIsBind chooses between LSMainActivity and ChooseDeviceActivity.
 */
package com.lanmenix.link.sport;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.iot.common.domain.DeviceDomain;
import com.prinono.app.comm.lib.firebase.FirebaseManager;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.link.sport.modules.LSMainActivity;
import com.lanmenix.link.sport.modules.devicebind.ui.ChooseDeviceActivity;
import com.lanmenix.link.sport.modules.devicebind.ui.StartBindActivity;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;

public class InitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseManager.init(getApplicationContext(), true);

        GlobalPara.dfu_version = "";
        DeviceDomain deviceDomain = null;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null for a missing key, and the cast throws if the extra
            // holds another type.
            deviceDomain = (DeviceDomain) bundle.getSerializable("KEY_DEVICE");
            if (deviceDomain!=null){
                LogUtil.debugAndSave(deviceDomain.toString(), LogPath.bugDir);
            }
        }
        if (deviceDomain != null && BandUtil.isBindDevice(deviceDomain.getMacAddress())) {

            if (BandUtil.isSdkBind(deviceDomain.getMacAddress())) {
                BandUtil.setCurrentConMac(deviceDomain.getMacAddress());
                startActivity(new Intent(InitActivity.this, LSMainActivity.class));
            } else {
                // Reusing getIntent with setClass carries every extra, KEY_DEVICE included, over
                // to the bind screen.
                Intent intent = this.getIntent();
                intent.setClass(InitActivity.this, StartBindActivity.class);
                this.startActivity(intent);
            }

        } else {
            if (deviceDomain != null) {
                Intent intent = this.getIntent();
                intent.setClass(InitActivity.this, StartBindActivity.class);
                this.startActivity(intent);
            }else if (ProtocolUtils.getIsBind()){
                startActivity(new Intent(InitActivity.this, LSMainActivity.class));
            } else {
                startActivity(new Intent(InitActivity.this, ChooseDeviceActivity.class));
            }

        }
        // Runs on every path, so this routing screen never stays in the back stack.
        finish();

    }

}
