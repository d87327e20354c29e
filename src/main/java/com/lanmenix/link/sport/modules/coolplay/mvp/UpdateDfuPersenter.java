/*
 * Checks whether newer firmware exists for either the bound band (normal mode) or a device in OTA
 * mode, and makes sure the package is on disk before reporting to the subclass. Both entry points
 * set the shared recordDeviceDomain and isDfuMode. When offline they fall back to the package path
 * saved earlier. When online they query the server, look for the matching file locally, run the
 * parent's limit step and then download. Results reach the subclass through
 * updateDfuSuccessCallBack or updateDfuErrorCallBack. doDfuFinish clears the isAlreadyRequestDfu
 * guard so another check can start.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.prinono.app.comm.lib.http.DownLoadCallBack;
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.DownloadFileInfo;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.modules.coolplay.entity.DfuRedEvent;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract  class  UpdateDfuPersenter<V> extends UpDateDfuLogStatePresenter<V> {
    /**
     * Last parsed server response, written by getDfuVersionSuccessHandle. isExistLocalPackage and
     * downDfuFile read it later, so it must be set before either of them runs.
     */
    private DfuFirmwareBeanRes firmwareBeanRes;
    /***
     * True是DFU模式，false是正常模式
     */
    public  boolean isDfuMode = false;
    /**
     * Error code reported when the device is offline and no newer local package was found.
     */
    public  final static  int NETWORK_ERROR = 4;
    public  final static  int DFU_INFO_ERROR = -1010; //DFU信息错误
    /**
     * Set at the start of each entry point and cleared only in doDfuFinish. Calls made while a
     * check is in progress return immediately.
     */
    public  boolean isAlreadyRequestDfu = false; //是否已经在请求检测升级

    /**
     * OTA entry: the device version is passed as "0", so any saved package for this sid whose
     * version parses above 0 counts as newer. The server is asked with recordDeviceDomain rather
     * than the full request that getLocalDfuInfo builds.
     */
    public  void updateDfuOnOTAMode(String deviceSid, String uuid, String bandName){

        if(isAlreadyRequestDfu)return;

        isAlreadyRequestDfu = true;
        isDfuMode = true;
        // Stored before the network branch because isExistLocalPackage and checkDfuLimitSuccess
        // read recordDeviceDomain later.
        setRecordDeviceDomain(getDefaultOTADevice(deviceSid,uuid,bandName,"0"));

        // When checkLocalIsExistDfuFile finds a package it already reports success and finishes,
        // so only a miss is handled here.
        if(!NetworkUtil.isNetworkConnected()){
            //判断本地是否存在DUF文件
            boolean isExistDfuFile = checkLocalIsExistDfuFile(deviceSid,"0");
            if(!isExistDfuFile){
                //网络错误
                AGException agException = new AGException(NETWORK_ERROR);
                updateDfuErrorCallBack(agException);
                doDfuFinish();
            }

            // No server request is made while offline, whatever the local result.
            return;
        }

        LogUtil.d("dfuUpdate---> 根据设备id从服务器获取固件信息： "+deviceSid);

        LibSDK.getLastDfu(recordDeviceDomain, new AngleFitCallback<String>() {
            @Override
            public void success(String s) {
                getDfuVersionSuccessHandle(s);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("dfuUpdate---> 从服务器获取固件信息失败 "+e.toString());

                updateDfuErrorCallBack(e);
                doDfuFinish();
            }
        });
    }


    /**
     * Normal entry: uses the currently bound band and its real firmware version, and sends the
     * full request built by getLocalDfuInfo.
     */
    public  void updateDfuOnNormalMode(){

        if(isAlreadyRequestDfu)return;

        isAlreadyRequestDfu = true;
        isDfuMode = false;

        DeviceDomain deviceDomain  = BandUtil.getDeviceDomain();
        // Without a bound device there is no sid or version to check, so DFU_INFO_ERROR is
        // reported and the guard released.
        if(deviceDomain == null){
            updateDfuErrorCallBack(new AGException(DFU_INFO_ERROR));
            doDfuFinish();
            return;
        }
        setRecordDeviceDomain(getDefaultOTADevice(deviceDomain.getDeviceId(), deviceDomain.getMacAddress(), deviceDomain.getName(), deviceDomain.getFirmwareVersion()));

        if(!NetworkUtil.isNetworkConnected()){
            //判断本地是否存在DUF文件
            boolean isExistDfuFile = checkLocalIsExistDfuFile(deviceDomain.getDeviceId(),deviceDomain.getFirmwareVersion());
            if(!isExistDfuFile){
                //网络错误
                AGException agException = new AGException(NETWORK_ERROR);
                updateDfuErrorCallBack(agException);
                doDfuFinish();
            }
            return;
        }

        DfuFirmwareBeanReq fireBeanReq = getLocalDfuInfo();

        LogUtil.d("dfuUpdate--->本地固件参数信息：" + ((GsonUtil.toJson(fireBeanReq) == null) ? "null" :GsonUtil.toJson(fireBeanReq) ));
        AngleFitSdk.getInstance().getLastDfu(fireBeanReq, new AngleFitCallback<String>() {
            @Override
            public void success(String s) {
                getDfuVersionSuccessHandle(s);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("dfuUpdate---> 从服务器获取固件信息失败 "+e.toString());

                updateDfuErrorCallBack(e);
                doDfuFinish();
            }
        });

    }

    /***
     * 检测本地是否存在DFu信息
     */
    private  boolean checkLocalIsExistDfuFile(String deviceSid, String deviceVersion) {
        // Only the path saved under DFU_FILE_PATH is examined; the directory listing merely has to
        // be non-empty. The name must read "<sid>&<version>". For example, "A1&105.zip" splits to
        // ["A1","105"], and a device version of "103" matches because 103 < 105. A match sends the
        // red point, reports success with null and finishes.
        boolean isLocalExist = false;
        File[] files = FileUtils.getFileAllByDir(FileUtils.createDfuFileDir().getAbsolutePath());
        if(files != null && files.length != 0){
            String dfuLocalFilePath = (String) SPUtils.get("DFU_FILE_PATH","");
            File file = new File(dfuLocalFilePath);
            if(file.exists()){
                // Strips the extension before splitting on "&".
                String fileName = file.getName().substring(0,file.getName().lastIndexOf(".")); //去除扩展名
                String[] array = fileName.split("&");
                if(array != null && array.length >=2){ // 格式：设备id & 设备版本
                    // The comparison is strict, so a package with the same version as the device
                    // is not reported. Versions that fail to parse count as 0.
                    if(array[0].equals(deviceSid) && (NumUtil.parseIntOrZero(deviceVersion) < NumUtil.parseIntOrZero(array[1]))){
                        LogUtil.d("dfuUpdate--->发送红点更新，存在此设备id的本地包:" + file.getName());
                        isLocalExist = true;
                        sendEventRedPoint(); // 发送红点更新
                        updateDfuSuccessCallBack(null); //返回回调
                        doDfuFinish();
                    }
                }
            }
        }

        if(!isLocalExist){
            LogUtil.d("dfuUpdate--->不发送红点更新，不存在此设备id的或者大于此设备固件版本最新的固件包");
        }

        return isLocalExist;
    }

    /***
     * 获取远端DFU信息解析
     */
    private  void  getDfuVersionSuccessHandle(String data ){
        // A response that does not parse, or one without a file URL, is treated as having no
        // usable firmware.
        firmwareBeanRes = GsonUtil.fromJson(data,DfuFirmwareBeanRes.class);

        if(firmwareBeanRes == null || TextUtils.isEmpty(firmwareBeanRes.getFileUrl())){
            //数据错误
            AGException agException = new AGException(DFU_INFO_ERROR);
            updateDfuErrorCallBack(agException);

            doDfuFinish();
        }else {

            // 保存版本信息到SP文件
            SPUtils.put("DFU_UPDATE_VERSION", String.valueOf(firmwareBeanRes.getVersion()));
            // The version and description are saved as soon as a valid response arrives, before
            // any local check or download.
            SPUtils.put("DFU_UPDATE_DES", firmwareBeanRes.getDescription());

            // Continues with the firmwareBeanRes just stored.
            isExistLocalPackage();  //是否存在本地包

        }

        // Logged for both the error branch and the success branch.
        LogUtil.d("dfuUpdate--->从服务器获取固件信息成功："+data );
    }


    /***
     * 此版本的DFU固件是否下载了
     */
    private  void  isExistLocalPackage(){

        // The expected base name is "<sid>&<version>", with a suffix that
        // DownloadFileInfo.getSuffixFileName derives from the file URL. A null record gives the
        // literal "null".
        String fileName = (recordDeviceDomain == null) ? "null" : recordDeviceDomain.getDeviceSID() + "&" + firmwareBeanRes.getVersion();

        File file = new File(FileUtils.createDfuFileDir(), DownloadFileInfo.getSuffixFileName(firmwareBeanRes.getFileUrl(), fileName));
        // Found: the path is saved so that later offline checks can find it. Success is reported
        // with null because nothing new was downloaded.
        if(file.exists()){
            LogUtil.d("dfuUpdate--->检测本地已存在在此版本固件包fileName:"+ fileName);
            SPUtils.put("DFU_FILE_PATH", file.getAbsolutePath());
            updateDfuSuccessCallBack(null); //返回回调
            doDfuFinish();
            sendEventRedPoint(); // 发送红点更新
        }else {
            //下载这个版本的固件
            LogUtil.d("dfuUpdate--->检测本地不存在此版本固件包fileName:"+ fileName);

            // 检测是否超过次数
            checkDfuLimitNumber();
        }
    }

    /***
     *  检测是否超过次数
     */
    private  void  checkDfuLimitNumber(){
        String url ;

        // DFU mode posts to the unlimited path and normal mode to the counted one. The flow
        // continues in checkDfuLimitSuccess or checkDfuLimitFailed below.
        if(isDfuMode){ // DFU模式请求不限次数的接口
            url = "firmware/recordStep1WithoutLimit";
        }else {
            url = "firmware/recordStep1";
        }
        uploadRecordStepDfuLog(url);
    }

    @Override
    protected void checkDfuLimitSuccess() {
        // The download is named after the recorded device's sid.
        String deviceSid = recordDeviceDomain.getDeviceSID();
        downDfuFile(deviceSid); //下载DFU文件
    }
    @Override
    protected void checkDfuLimitFailed(AGException e) {
        // Only the error code is carried into the new exception passed to the subclass.
        AGException agException = new AGException(e.getErrorCode());
        updateDfuErrorCallBack(agException);
        doDfuFinish();
    }

    /***
     * 下载DFU文件
     */
    private void downDfuFile (String member){
        // There is nothing to download without a parsed response.
        if(firmwareBeanRes == null ){
            return;
        }

        final String url = firmwareBeanRes.getFileUrl();
        // Builds "<sid>&<version>.zip", for example sid A1 with version 106 gives "A1&106.zip".
        // This is the form checkLocalIsExistDfuFile parses.
        final String fileName = (member == null) ? "null" : member + "&" + firmwareBeanRes.getVersion() + ".zip";

        AngleFitSdk.getInstance().fileDown(url, FileUtils.createDfuFileDir().getPath(), fileName, new DownLoadCallBack() {
            @Override
            public void onDownloading(int progress, long totalSize, long downloadSize) {
                /**
                 *目前不用进度处理
                 */
            }

            @Override
            public void success() {
                // Rebuilds the file from the same directory and name given to fileDown. The path
                // is saved to DFU_FILE_PATH for later offline checks.
                DownloadFileInfo downloadFileInfo = new DownloadFileInfo(url);
                downloadFileInfo.setFile(new File(FileUtils.createDfuFileDir().getPath() + File.separator + fileName));
                SPUtils.put("DFU_FILE_PATH", downloadFileInfo.getFile().getAbsolutePath());

                updateDfuSuccessCallBack(downloadFileInfo); //返回回调
                doDfuFinish();
                sendEventRedPoint(); // 发送红点更新

                if(firmwareBeanRes != null){
                    LogUtil.d("dfuUpdate--->从服务器下载固件包成功,"
                            +"url:"+((firmwareBeanRes.getFileUrl() == null) ? "" :firmwareBeanRes.getFileUrl())
                            +"\n fileName:"+ fileName);
                }
            }

            @Override
            public void fail() {
                // A generic code of -1 is used because fail() carries no error detail.
                AGException agException = new AGException(-1);
                updateDfuErrorCallBack(agException); //返回回调
                doDfuFinish();

                LogUtil.d("dfuUpdate--->从服务器下载固件包失败," +"url:"+firmwareBeanRes.getFileUrl()+"\n fileName:"+ fileName);
            }

            @Override
            public void error(AGException e) {
                updateDfuErrorCallBack(e); //返回回调
                doDfuFinish();
            }
        });

    }

    /***
     * 发送dfu下载完成
     */
    public abstract void  updateDfuSuccessCallBack(DownloadFileInfo downloadFileInfo);

    /***
     * 发送dfu下载出错
     */
    public abstract void  updateDfuErrorCallBack(AGException exception);


    /**
     *  获取本地DFU更新信息
     */
    public DfuFirmwareBeanReq getLocalDfuInfo(){
        // Phone model, OS version and app version are always set. Device fields and user fields
        // are filled only when BandUtil returns them.
        DfuFirmwareBeanReq reqInfo = new DfuFirmwareBeanReq();

        reqInfo.setPhoneModel(AppUtil.getPhoneModel()); // 手机型号
        reqInfo.setOsVersion(AppUtil.getSystemVersionString());    // 操作系统版本
        reqInfo.setAppVersion(AppUtil.getVersionName(LibApp.getAppContext()) + "");   // App版本


        DeviceDomain deviceDomain = BandUtil.getDeviceDomain();
        if (deviceDomain != null) {
            reqInfo.setName(deviceDomain.getName());        // 设备名称
            reqInfo.setMac(deviceDomain.getMacAddress());   // 设备mac地址
            reqInfo.setDeviceSID(deviceDomain.getDeviceId()); // 设备id
            reqInfo.setOtaVersion(deviceDomain.getFirmwareVersion());
        }


        UserInfoDomain userInfoDomain = BandUtil.getCurUserInfo();
        if (userInfoDomain != null) {
            // Age is the current year minus the user's stored year.
            reqInfo.setAge(DateUtil.getCurrentYear() - userInfoDomain.getYear()); // 用户年龄

            // Gender 0 maps to 1; any other value maps to 2.
            reqInfo.setSex(userInfoDomain.getGender() == 0 ? 1 : 2); // 用户性別
        }

        return reqInfo;
    }

    /**
     * 发送红点更新
     */
    private  void sendEventRedPoint(){

        // Only while bound: the DFU_RED_POINT flag is persisted and a DfuRedEvent(true) is posted
        // on the default EventBus.
        if(ProtocolUtils.getIsBind()){
            SPUtils.put("DFU_RED_POINT", true);
            EventBus.getDefault().post(new DfuRedEvent(true));
        }
    }

    /***
     * 检测完毕
     */
    private void doDfuFinish(){
        LogUtil.d("dfuUpdate--->固件升级[检测][下载]完成");
        // Releases the guard so updateDfuOnOTAMode or updateDfuOnNormalMode can run again.
        isAlreadyRequestDfu = false;
    }

}
