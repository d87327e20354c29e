/*
 * Handles a certification response for one device by parsing the JSON array text. If it holds at
 * least one entry, the raw text is stored under productCertification_ plus deviceName, the key
 * DeviceManager also writes. An empty list is only logged, and a failure is only saved to the
 * verbose log. deviceName forms the key, so it must be assigned before the response arrives.
 */
package com.lanmenix.link.devices;

import com.lanmenix.iot.common.devices.CertificationInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

class ProductCertificationObserver extends BaseObserver<String>
{
    String deviceName;

    @Override
    public void onSuccess(String data)
    {
        this.saveProductCertification(data);
    }

    public void saveProductCertification(String data)
    {
        //有些类型的认证数据是为空的
        List<CertificationInfo> certificationInfoList = GsonUtil.parseList(data, CertificationInfo[].class);
        if (!certificationInfoList.isEmpty())
        {
            LogUtil.debug("get certification info for device : " + this.deviceName, LogPath.logDir);
            SPUtils.put("productCertification_" + this.deviceName, data);
        }
        else
        {
            LogUtil.debug("Oops!! not certification info for device : " + this.deviceName, LogPath.logDir);
        }

    }

    @Override
    public void onFailed(int errCode, String errMsg)
    {
        LogUtil.saveVerbose("getProductCertification -> errCode: " + errCode + ", errMsg: " + errMsg);
    }
}
