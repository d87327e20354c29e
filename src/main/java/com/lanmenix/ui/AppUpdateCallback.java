package com.lanmenix.ui;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.link.bean.AppUpdate;

public class AppUpdateCallback implements AngleFitCallback<String> {
    @Override
    public void success(String response) {
        AppUpdate update = GsonUtil.fromJson(response, AppUpdate.class);
        if (update != null) {
            try {
                // split takes a regex, so the dot is escaped to split on a literal '.'.
                String[] server = update.version.split("\\.");
                String[] local = AppUtil.getVersionName(LinkApplication.getApp()).split("\\.");
                // Compares part by part over the longer length. Server 1.3.0 against local 1.2.9
                // flags an update at the second part. Equal versions leave the flag as it was. A
                // part missing from either side counts as zero.
                for (int i = 0; i < Math.max(server.length, local.length); i++) {
                    int serverPart = i < server.length ? NumUtil.parseIntOrZero(server[i]) : 0;
                    int localPart = i < local.length ? NumUtil.parseIntOrZero(local[i]) : 0;
                    if (serverPart > localPart) {
                        // success only ever sets the flag to true. Only error clears it.
                        CacheHelper.getInstance().setAppUpdate(true);
                        return;
                    }
                    // a lower leading part means the server version is older
                    if (serverPart < localPart) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void error(AGException exception) {
        CacheHelper.getInstance().setAppUpdate(false);
    }
}
