/*
 * Converts headset data between the device-side protocol and SDK objects and the application-layer
 * beans, in both directions, through static methods that share no state. Single-item converters
 * return null for null input. Most list converters return null for a null or empty list, and
 * toHearingEnhancementInfoListWithDefaults returns an empty list instead. Each list converter
 * delegates per element to a single-item converter or builds the bean inline. Integer channel
 * codes (1 left, 2 right, 3 box or case) become HeadsetRole values, and the code-table helpers at
 * the end translate key settings and hearing-enhancement codes.
 */
package com.lanmenix.iot.headset.tl;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionDataWrapper;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;
import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo;
import com.lanmenix.iot.headset.contract.bean.MultiConnectInfo;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.bean.UseTime;
import com.lanmenix.iot.headset.tl.hearid.DetectionProtocolDataWrapper;
import com.lanmenix.iot.headset.tl.hearid.FreqPacket;
import com.lanmenix.iot.headset.tl.hearid.HearingDetectionInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.BassEngineInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.EqInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.HearingEnhancementInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.KeyFunctionInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.RestoreDataInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.StatusInfo;
import com.lanmenix.iot.headset.tl.protocol.commands.UseTimeInfo;
import com.lanmenix.iot.headset.tl.protocol.multiconnect.MultiConnectInformationElement;
import com.lanmenix.iot.headset.tl.sdk.CompactnessDetectionInfoSdk;
import com.lanmenix.iot.headset.tl.utils.FeatureOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置参数转换
 */
public class ParamsConverter {

    /**
     * 转换为应用层的参数格式
     */
    public static HearIdFreqPacket toHearIdFreqPacket(FreqPacket freqPacket){
        // A null packet returns null; otherwise the ten fields are copied one to one in
        // constructor order (uid: the int after the status; sampling frequency: the max frequency).
        if(freqPacket == null){
            return null;
        }

        HearIdFreqPacket hearIdFreqPacket = new HearIdFreqPacket(
                freqPacket.getDeviceMac(),
                freqPacket.getTotalNum(),
                freqPacket.getPacketNumChecked(),
                freqPacket.getKey(),
                freqPacket.getBitLength(),
                freqPacket.getEnhanceType(),
                freqPacket.getFreqType(),
                freqPacket.getLeftFreqData(),
                freqPacket.getRightFreqData(),
                freqPacket.getMaxFreq()
                );

        return hearIdFreqPacket;

    }

    /**
     * 转换听力检测结果，转换为应用层的参数格式
     */
    public static HearIdDetectionInfo toHearIdDetectionInfo(HearingDetectionInfo detectionInfo){
        if(detectionInfo == null){
            return null;
        }

        // The nested data goes through toHearIdDetectionDataWrapper, so a null data object gives a
        // non-null info that carries a null wrapper.
        HearIdDetectionInfo hearIdDetectionInfo = new HearIdDetectionInfo(
                detectionInfo.getUid(),
                detectionInfo.getName(),
                detectionInfo.getTempName(),
                detectionInfo.getAddress(),
                detectionInfo.getCreateTime(),
                detectionInfo.getLocalIndex(),
                toHearIdDetectionDataWrapper(detectionInfo.getData())
        );

        return hearIdDetectionInfo;
    }

    /**
     * 转换听感数据，转换为应用层的参数格式
     */
    public static HearIdDetectionDataWrapper toHearIdDetectionDataWrapper(DetectionProtocolDataWrapper detectionDataWrapper){
        if(detectionDataWrapper == null){
            return null;
        }

        // The result list is built even when the source list is null or empty, so the wrapper then
        // holds an empty list rather than null.
        List<HearIdEnhanceInfo> hearIdEnhanceInfoList = new ArrayList<>();
        List<HearingEnhancementInfo> hearingEnhancementInfoList = detectionDataWrapper.getmHearingEnhancementList();
        if( hearingEnhancementInfoList != null && hearingEnhancementInfoList.size() > 0){
            // Each element goes through toHearIdEnhanceInfo, and its null result is added without
            // filtering, so a null source element becomes a null entry in the same position.
            for (HearingEnhancementInfo hearingEnhancementInfo : hearingEnhancementInfoList) {
                hearIdEnhanceInfoList.add(toHearIdEnhanceInfo(hearingEnhancementInfo));
            }
        }

        // toSdkEnhanceDeviceCode passes 0, 1 and 2 through and turns any other value into -1, so a
        // stored 5 arrives as -1.
        int enhanceDeviceCodeValue = toSdkEnhanceDeviceCode(detectionDataWrapper.getmEnhanceType());
        // toDeviceTypeCode keeps 2 and turns every other value, including 0, 1 and 3, into 1.
        int deviceTypeCodeValue = toDeviceTypeCode(detectionDataWrapper.getmType());

        HearIdDetectionDataWrapper hearIdDetectionDataWrapper = new HearIdDetectionDataWrapper(
                hearIdEnhanceInfoList,
                enhanceDeviceCodeValue,
                detectionDataWrapper.getmEnhanceDesId(),
                deviceTypeCodeValue,
                detectionDataWrapper.getmFrequencyLeftCurveData(),
                detectionDataWrapper.getmFrequencyRightCurveData());

        return hearIdDetectionDataWrapper;
    }

    /**
     * 转换为应用层的参数格式
     */
    public static HearIdEnhanceInfo toHearIdEnhanceInfo(HearingEnhancementInfo enhanceInfo){
        if(enhanceInfo == null){
            return null;
        }

        // Only device type 2 gives RIGHT_EAR. Every other value, including 3, falls back to
        // LEFT_EAR, because this mapping has no BOX_EAR branch, unlike toHeadsetRole.
        HeadsetRole role = HeadsetRole.LEFT_EAR;
        if(enhanceInfo.getDeviceType()== 2){
            role = HeadsetRole.RIGHT_EAR;
        }

        // toSdkEnhanceTypeCode keeps 2 through 6 and maps anything else to 1, so a type of 0 or 7
        // arrives as 1. The dB value is passed through unchanged.
        int typeValue = toSdkEnhanceTypeCode(enhanceInfo.getType());

        //sdkInfo 设备: 1：左耳  2：右耳
        HearIdEnhanceInfo enhanceInfoHearId = new HearIdEnhanceInfo(role,typeValue,enhanceInfo.getDbValue());
        return enhanceInfoHearId;
    }

    /**
     * 转换为设备侧的参数格式
     */
    public static List<HearingEnhancementInfo> toHearingEnhancementInfoList(List<HearIdEnhanceInfo> hearIdEnhanceInfoList){
        // A null or empty input gives null, not an empty list. Callers that need a list to send
        // should use toHearingEnhancementInfoListWithDefaults.
        if(hearIdEnhanceInfoList == null || hearIdEnhanceInfoList.size() == 0){
            return null;
        }

        List<HearingEnhancementInfo> hearingEnhancementInfoList = new ArrayList<>();

        // Null elements are dropped, so the result can be shorter than the input. A list holding
        // only nulls yields a non-null empty list.
        for (HearIdEnhanceInfo HearIdEnhanceInfo : hearIdEnhanceInfoList) {
            HearingEnhancementInfo item = toHearingEnhancementInfo(HearIdEnhanceInfo);
            if(item != null){
                hearingEnhancementInfoList.add(item);
            }
        }

        return hearingEnhancementInfoList;

    }

    /**
     * 转换为设备侧的参数格式
     */
    public static HearingEnhancementInfo toHearingEnhancementInfo(HearIdEnhanceInfo hearIdEnhanceInfo){
        if(hearIdEnhanceInfo == null){
            return null;
        }

        // Only RIGHT_EAR becomes 2. LEFT_EAR, BOX_EAR and a null role all become 1. Type and dB
        // are copied as they are, without going through toSdkEnhanceTypeCode.
        int deviceType = 1;
        if(hearIdEnhanceInfo.getDeviceType() == HeadsetRole.RIGHT_EAR){
            deviceType = 2;
        }

        int typeValue = hearIdEnhanceInfo.getType();
        int dbValue = hearIdEnhanceInfo.getDbValue();
        HearingEnhancementInfo info = new HearingEnhancementInfo(deviceType,typeValue,dbValue);

        return info;
    }

    /**
     * 转换为应用层的参数格式
     */
    public static List<HearIdRestoreData> toHearIdRestoreDataList(List<RestoreDataInfo> restoreDataInfoList){
        // A null or empty input gives null. Null elements are skipped in the loop below.
        if(restoreDataInfoList == null || restoreDataInfoList.size() == 0){
            return null;
        }

        List<HearIdRestoreData> hearIdRestoreDataList = new ArrayList<>();

        for (RestoreDataInfo RestoreDataInfo : restoreDataInfoList) {
            HearIdRestoreData item = toHearIdRestoreData(RestoreDataInfo);
            if(item != null){
                hearIdRestoreDataList.add(item);
            }
        }

        return hearIdRestoreDataList;

    }

    /**
     * 转换为应用层的参数格式
     */
    public static HearIdRestoreData toHearIdRestoreData(RestoreDataInfo restoreDataInfo){
        if(restoreDataInfo == null){
            return null;
        }

        // The source index is passed as the data-length argument. toRestoreDataInfo passes the
        // data length back as the index, so a round trip keeps the same number in the same slot.
        int restoreDataType = restoreDataInfo.getType();
        int dataLength = restoreDataInfo.getIndex();
        // The byte array reference is taken from the getter and handed to the new object.
        byte[] data = restoreDataInfo.getData();

        HearIdRestoreData info = new HearIdRestoreData(restoreDataType,dataLength,data);

        return info;
    }

    /**
     * 转换为设备侧的参数格式
     */
    public static List<RestoreDataInfo> toRestoreDataInfoList(List<HearIdRestoreData> hearIdRestoreDataList){
        // A null or empty input gives null, and null elements are skipped, mirroring
        // toHearIdRestoreDataList.
        if(hearIdRestoreDataList == null || hearIdRestoreDataList.size() == 0){
            return null;
        }

        List<RestoreDataInfo> restoreDataInfoList = new ArrayList<>();

        for (HearIdRestoreData hearIdRestoreData : hearIdRestoreDataList) {
            RestoreDataInfo item = toRestoreDataInfo(hearIdRestoreData);
            if(item != null){
                restoreDataInfoList.add(item);
            }
        }
        return restoreDataInfoList;
    }

    /**
     * 转换为设备侧的参数格式
     */
    public static RestoreDataInfo toRestoreDataInfo(HearIdRestoreData hearIdRestoreData){
        if(hearIdRestoreData == null){
            return null;
        }

        int restoreDataType = hearIdRestoreData.getRestoreDataType();
        // The data length becomes the index, which is the inverse of the swap in
        // toHearIdRestoreData.
        int index = hearIdRestoreData.getDataLength();
        byte[] data = hearIdRestoreData.getData();
        RestoreDataInfo info = new RestoreDataInfo(restoreDataType,index,data);
        return info;
    }

    /**
     * 转换为设备侧的参数格式，列表为空时返回空列表
     */
    public static List<HearingEnhancementInfo> toHearingEnhancementInfoListWithDefaults(List<HearIdEnhanceInfo> hearIdEnhanceInfoList) {
        // A null or empty input yields a fresh empty list, so callers can iterate the result
        // without a null check. Elements go through toSdkHearingEnhancementInfo, which keeps a box
        // code, whereas toHearingEnhancementInfo does not.
        if(hearIdEnhanceInfoList == null || hearIdEnhanceInfoList.size() == 0){
            return new ArrayList<>();
        }

        List<HearingEnhancementInfo> result = new ArrayList<>();

        for (HearIdEnhanceInfo hearIdEnhanceInfo : hearIdEnhanceInfoList) {
            HearingEnhancementInfo item = toSdkHearingEnhancementInfo(hearIdEnhanceInfo);
            // Null source elements give null items and are dropped.
            if(item != null){
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 转换为设备侧的参数格式
     */
    public static HearingEnhancementInfo toSdkHearingEnhancementInfo(HearIdEnhanceInfo hearIdEnhanceInfo){
        if(hearIdEnhanceInfo == null){
            return null;
        }

        // Built with the no-argument constructor and setters. The role is mapped below before the
        // fields are set.
        HearingEnhancementInfo info = new HearingEnhancementInfo();

        HeadsetRole role = hearIdEnhanceInfo.getDeviceType();
        // RIGHT_EAR sets 2, BOX_EAR keeps the starting 3, and any other role ends at 1. The role
        // must not be null, because switching on a null enum throws NullPointerException.
        int deviceType = 3;
        switch(role){
            case RIGHT_EAR:
            {
                deviceType = 2;
                break;
            }
            case BOX_EAR:
            {
                break;
            }
            default:
            {
                deviceType = 1;
                break;
            }
        }

        info.setDeviceType(deviceType);
        info.setType(hearIdEnhanceInfo.getType());
        info.setDbValue(hearIdEnhanceInfo.getDbValue());
        return info;
    }

    /**
     * 入耳检测,数据转换
     */
    public static List<EarBudsWearStatus> toEarBudsWearStatusList(List<StatusInfo> wearStatusInfoList){
        // A null or empty input gives null. Every element must be non-null, because its device
        // type is read without a check.
        if(wearStatusInfoList == null || wearStatusInfoList.size() ==0 ){
            return null;
        }

        List<EarBudsWearStatus> earBudsWearStatusList = new ArrayList<>();


        for (StatusInfo wearStatusInfo : wearStatusInfoList) {

            HeadsetRole role = null;

            // Codes 1, 2 and 3 map to left, right and box. Any other code leaves role null, so the
            // item is logged as JSON and skipped. If every code is unknown, the result is a
            // non-null empty list.
            int deviceType = wearStatusInfo.getDeviceType();
            switch(deviceType){
                case 1:
                {
                    role = HeadsetRole.LEFT_EAR;
                    break;
                }
                case 2:
                {
                    role = HeadsetRole.RIGHT_EAR;
                    break;
                }
                case 3:
                {
                    role = HeadsetRole.BOX_EAR;
                    break;
                }
            }

            if(role == null){
                LogUtil.saveDebug("convertWearStatus exception !!! continue, sdkInfo = "+ GsonUtil.toJson(wearStatusInfo));
                continue;
            }

            // The three flags are passed in the order in-box, in-ear, in-case.
            EarBudsWearStatus earBudsWearStatus = new EarBudsWearStatus(
                    role,
                    wearStatusInfo.isInBox(),
                    wearStatusInfo.isInEar(),
                    wearStatusInfo.isInCase());

            earBudsWearStatusList.add(earBudsWearStatus);
        }
        return earBudsWearStatusList;
    }

    /**
     * 耳机音频参数,自定义EQ,数据转换
     */
    public static List<CustomEqInfo> toCustomEqInfoList(String address, List<EqInfo> customEqInfo){
        // A null or empty list gives null.
        if(customEqInfo == null || customEqInfo.size() == 0){
            return null;
        }

        List<CustomEqInfo> customEqInfoList = new ArrayList<>();

        // Only five fields are carried over. Frequency and the min and max values are not read in
        // this direction, although toEqInfo sets them when going back to the device.
        for (EqInfo eqInfo : customEqInfo) {
            customEqInfoList.add(new CustomEqInfo(
                    eqInfo.getIsSelected(),
                    eqInfo.getEqId(),
                    eqInfo.getName(),
                    eqInfo.getNameLength(),
                    eqInfo.getDbValue()
            ));
        }

        return customEqInfoList;
    }

    /**
     * 使用时长,数据转换
     */
    public static List<UseTime> toUseTimeList(List<UseTimeInfo> useTimeInfo){
        // A null or empty list gives null.
        if(useTimeInfo == null || useTimeInfo.size() == 0){
            return null;
        }

        List<UseTime> useTimeList = new ArrayList<>();

        for (UseTimeInfo info : useTimeInfo) {
            useTimeList.add(new UseTime(
                    toHeadsetRole(info.getType()),
                    info.getUseTime()
            ));
        }

        return useTimeList;
    }

    /**
     * TWS 耳机组的多连接设备,数据转换
     */
    public static List<MultiConnectInfo> toMultiConnectInfoList(List<MultiConnectInformationElement> counterpartDevicesInfo){
        // A null or empty list gives null. Each element is copied field by field in constructor
        // order, with no filtering of elements.
        if(counterpartDevicesInfo == null || counterpartDevicesInfo.size() == 0){
            return null;
        }

        List<MultiConnectInfo> multiConnectInfoList = new ArrayList<>();

        for (MultiConnectInformationElement info : counterpartDevicesInfo) {
            multiConnectInfoList.add(new MultiConnectInfo(
                    info.getAddress(),
                    info.getDeviceName(),
                    info.getConnectionState(),
                    info.getFlag()
            ));
        }

        return multiConnectInfoList;
    }


    public static List<LowSoundEffectInfo> toLowSoundEffectInfoList(List<BassEngineInfo> lowSoundEffectInfo){
        // A null or empty list is logged and gives null.
        if(lowSoundEffectInfo == null || lowSoundEffectInfo.size() == 0){
            LogUtil.saveDebug("convertMultiBaseEngine null "+lowSoundEffectInfo);
            return null;
        }

        List<LowSoundEffectInfo> lowSoundEffectInfoList = new ArrayList<>();

        for (BassEngineInfo info : lowSoundEffectInfo) {

            // A null element is logged, together with the whole input list, and skipped, so the
            // result can be shorter than the input.
            if(info == null){
                LogUtil.saveDebug("convertMultiBaseEngine item null : "+lowSoundEffectInfo);
                continue;
            }
            // The four values are passed in the order min, max, current, type.
            LowSoundEffectInfo item = new LowSoundEffectInfo(
                    info.getMinValue(),
                    info.getMaxValue(),
                    info.getCurrentValue(),
                    info.getType()
            );

            lowSoundEffectInfoList.add(item);
        }

        return lowSoundEffectInfoList;
    }

    /**
     * Sdk的通道参数转应用层
     */
    private static HeadsetRole toHeadsetRole(int type){
        // LEFT_EAR is the fallback for any code other than 2 and 3, including 1, 0 and negative
        // values.
        HeadsetRole role = HeadsetRole.LEFT_EAR;
        switch (type){
            case 2:{
                role = HeadsetRole.RIGHT_EAR;
                break;
            }
            case 3:{
                role = HeadsetRole.BOX_EAR;
                break;
            }
        }

        return role;
    }

    /**
     * 耳机音频参数,自定义EQ,数据转换
     */
    public static EqInfo toEqInfo(CustomEqInfo customEqInfo){
        // A null input gives null. The name must be non-null, because its length is read directly.
        if(customEqInfo == null){
            return null;
        }

        EqInfo eq = new EqInfo();
        eq.setEqId(customEqInfo.getMEqId());
        eq.setFrequency(customEqInfo.getMFrequency());
        eq.setIsSelected(customEqInfo.getMIsSelected());
        eq.setMaxValue(customEqInfo.getMMaxValue());
        eq.setMinValue(customEqInfo.getMMinValue());
        eq.setName(customEqInfo.getMName());
        // The name length is recomputed from the name string in UTF-16 chars rather than copied
        // from the bean, so "Rock" gives 4.
        eq.setNameLength(customEqInfo.getMName().length());
        eq.setDbValue(customEqInfo.getMDbValue());
        return eq;
    }


    /**
     * 佩戴检测,数据转换
     */
    public static List<CompactnessDetectInfo> toCompactnessDetectInfoList(List<CompactnessDetectionInfoSdk> compactnessDetectInfo){
        // A null or empty list gives null. Elements must be non-null, because their fields are
        // read without a check.
        if(compactnessDetectInfo == null || compactnessDetectInfo.size() ==0 ){
            return null;
        }

        List<CompactnessDetectInfo> compactnessDetectInfoList = new ArrayList<>();


        for (CompactnessDetectionInfoSdk compactnessDetectionInfo : compactnessDetectInfo) {

            HeadsetRole role = null;

            int deviceType = compactnessDetectionInfo.getDeviceType();


            // Codes 1 and 2 map to left and right. Any other code leaves role null, and unlike the
            // wear-status converter the item is still added, with a null role.
            switch(deviceType){
                case 1:
                {
                    role = HeadsetRole.LEFT_EAR;
                    break;
                }
                case 2:
                {
                    role = HeadsetRole.RIGHT_EAR;
                    break;
                }
            }

            // Status values 0, 1, 3, 4 and 5 pass through unchanged. Any other value, including 2
            // and 6, becomes -1.
            int status = -1;
            switch(compactnessDetectionInfo.getCompactStatus()){
                case 0:{
                    status = 0;
                    break;
                }
                case 1:{
                    status = 1;
                    break;
                }
                case 3:{
                    status = 3;
                    break;
                }
                case 4:{
                    status = 4;
                    break;
                }
                case 5:{
                    status = 5;
                    break;
                }
            }


            CompactnessDetectInfo compactnessInfo = new CompactnessDetectInfo(role,status);



            compactnessDetectInfoList.add(compactnessInfo);
        }
        return compactnessDetectInfoList;
    }

    /**
     * 按键功能映射,数据转换.
     */
    public static KeyFunctionInfo toKeyFunctionInfo(SettingsInfo settingsInfo){
        if(settingsInfo == null){
            return null;
        }

        // The result stays null for any type and key pair that is not in the table below, so an
        // unsupported combination returns null rather than throwing.
        KeyFunctionInfo keyFunctionInfo = null;

        // In the table the third argument always equals the setting key, and the fourth comes from
        // mapSettingValue. Type 4 gives (1,4,key); types 5 and 6 give (1,1,key) and produce
        // identical objects for keys 2 to 4; type 7 gives (2,1,key); type 8 with key 4 gives
        // (4,1,4). For example, type 7, key 3, value 2 gives KeyFunctionInfo(2,1,3,6).
        switch(settingsInfo.getSettingType()){

            case 4:{
                switch(settingsInfo.getSettingKey()){
                    case 1:{
                        keyFunctionInfo = new KeyFunctionInfo(1,4,1,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 2:{
                        keyFunctionInfo = new KeyFunctionInfo(1,4,2,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 3:{
                        keyFunctionInfo = new KeyFunctionInfo(1,4,3,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 4:{
                        keyFunctionInfo = new KeyFunctionInfo(1,4,4,mapSettingValue(settingsInfo));
                        break;
                    }
                }
                break;
            }

            case 5:{
                switch(settingsInfo.getSettingKey()){
                    case 1:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,1,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 2:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,2,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 3:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,3,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 4:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,4,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 6:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,6,mapSettingValue(settingsInfo));
                        break;
                    }
                }
                break;
            }

            case 6:{
                switch(settingsInfo.getSettingKey()){
                    case 2:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,2,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 3:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,3,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 4:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,4,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 5:{
                        keyFunctionInfo = new KeyFunctionInfo(1,1,5,mapSettingValue(settingsInfo));
                        break;
                    }
                }
                break;
            }


            case 7:{
                switch(settingsInfo.getSettingKey()){
                    case 2:{
                        keyFunctionInfo = new KeyFunctionInfo(2,1,2,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 3:{
                        keyFunctionInfo = new KeyFunctionInfo(2,1,3,mapSettingValue(settingsInfo));
                        break;
                    }
                    case 4:{
                        keyFunctionInfo = new KeyFunctionInfo(2,1,4,mapSettingValue(settingsInfo));
                        break;
                    }
                }
                break;
            }

            case 8:{
                switch(settingsInfo.getSettingKey()){
                    case 4:{
                        keyFunctionInfo = new KeyFunctionInfo(4,1,4,mapSettingValue(settingsInfo));
                        break;
                    }
                }
                break;
            }


        }

        return keyFunctionInfo;
    }

    /**
     * Translates the setting value: 1 to 1, 2 to 6, 3 to 5, 4 to 4 or 3, 5 to 8, 6 to 13, 7 to 17,
     * 8 to 11, and 9 to 12. Any other value, including 0, gives 0.
     */
    private static int mapSettingValue(SettingsInfo settingsInfo){
        switch(settingsInfo.getSettingValue()){
            case 1:{
                return 1;
            }
            case 2:{
                return 6;
            }
            case 3:{
                return 5;
            }
            case 4:{
                // The feature flag is read on every call, so value 4 maps to 4 when the option is
                // enabled and to 3 otherwise.
                if(FeatureOption.isEnabled()){
                    return 4;
                }
                return 3;
            }
            case 5:{
                return 8;
            }
            case 6:{
                return 13;
            }
            case 7:{
                return 17;
            }
            case 8:{
                return 11;
            }
            case 9:{
                return 12;
            }
        }

        return 0;
    }


    /**
     * Values 1 through 5 are returned unchanged. Any other level, such as 0 or 7, returns 1.
     */
    public static int toSdkLevelCode(int level) {
        int a = 1;

        switch(level)
        {
            case 1: {
                a = 1;
                break;
            }
            case 2: {
                a = 2;
                break;
            }
            case 3: {
                a = 3;
                break;
            }
            case 4: {
                a = 4;
                break;
            }
            case 5: {
                a = 5;
                break;
            }

        }
        return a;
    }

    /**
     * Codes 2 through 6 are returned unchanged, and any other value gives 1 through the default
     * branch. Because every path assigns a value, the starting 6 never reaches the return.
     */
    public static int toSdkEnhanceTypeCode(int level){
        int a = 6;

        switch(level)
        {
            case 2: {
                a = 2;
                break;
            }

            case 3: {
                a = 3;
                break;
            }

            case 4: {
                a = 4;
                break;
            }

            case 5: {
                a = 5;
                break;
            }

            case 6: {
                a = 6;
                break;
            }

            default:
            {
                a =1;
                break;
            }

        }
        return a;
    }


    /**
     * Codes 0, 1 and 2 are returned unchanged, and anything else gives -1. Because the default
     * branch also assigns, the starting 2 is never returned as a fallback.
     */
    public static int toSdkEnhanceDeviceCode(int deviceType){

        int a =2;

        switch(deviceType)
        {
            case 0: {
                a = 0;
                break;
            }
            case 1: {
                a = 1;
                break;
            }
            case 2: {
                a = 2;
                break;
            }

            default:
                a = -1;
                break;
        }
        return a;
    }

    /**
     * Only 2 is kept. Every other value, including 0 and 3, becomes 1.
     */
    public static int toDeviceTypeCode(int type) {
        int type2 = 1;
        if(type == 2){
            type2 = 2;
        }
        return type2;
    }

}
