/*
 * Looks for a local firmware file that fits a connected device and returns it only if it passes
 * every check. The folder name comes from the product id, the image type and, for all but one
 * product, the device's vendor code. The first file in that folder under the fixed resource root
 * is parsed by name into hardware, software and optional vendor fields. findUpgradeFile compares
 * these fields with the device's reported versions and offers the file only when its software is
 * newer.
 */
package com.lanmenix.iot.headset.tl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.sdk.PropertyUtils;
import com.lanmenix.iot.headset.tl.sdk.UpgradeFileInfo;
import com.lanmenix.iot.headset.tl.sdk.VersionInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RomUpdateUtils {

    //linux的本地目录下
    private static final String RES_ROOT_PATH = "/data/oppo/common/sau_res/res/";
    private static final String KEY_FILE_PATH = "file_path";
    private static final String KEY_SOFTWARE_VERSION = "software_version";
    private static final String KEY_HARDWARE_VERSION = "hardware_version";
    private static final String KEY_VENDOR_CODE = "vendor_code";
    /**
     * The single product id whose folder uses the ota_ naming without a vendor code.
     */
    private static final int SPECIAL_PRODUCT_ID = 0x60410;

    /**
     * 获取该目录下的软件版本，获得本地版本号等信息。
     * @param context 上下文对象
     * @param productId 升级文件所在的目录名
     */
    private static HashMap<String , String> loadVersionMap(Context context , String productId ) {
        // Only the first entry returned by listFiles is parsed, and that order is not specified,
        // so with several files the one used is not fixed.
        if(TextUtils.isEmpty(productId)) {
            return null;
        }
        String folderPath = getResourceRoot(context);
        File directory = new File(folderPath + File.separator + productId);
        if(!directory.exists()) {
            Log.error("RomUpdateUtils" , "Directory is not exists for " + productId + ", path = " + folderPath);
            return null;
        }
        Log.debug("RomUpdateUtils" ,"Directory path = " + directory);
        File[] files = directory.listFiles();
        if(files == null || files.length == 0 ) {
            Log.error("RomUpdateUtils","There's no file in the directory");
            return null;
        }
        return parseFileInfo(files[0]);
    }

    /**
     * Reads fields from the name without its extension. "2_hw1_1.0.3_V01.bin" gives hardware
     * "hw1", software "1.0.3" and vendor code "V01", because the first field is "2" and there are
     * four fields. Fields after the fourth are ignored, and fewer than three fields fails.
     */
    private static HashMap<String, String> parseFileInfo(File file) {
        if(file == null || !file.exists()) {
            return null;
        }
        String fileName = file.getName();
        //文件不是bin文件则返回null
        if(!fileName.endsWith(".bin")) {
            Log.error("RomUpdateUtils","File is not a bin type. " + fileName);
            return null;
        }
        String validName = fileName.substring(0 , fileName.lastIndexOf("."));
        String[] params = validName.split("_");
        //文件名称不满足要求，直接返回null
        if(params.length < 3) {
            Log.error("RomUpdateUtils","Name is not valid for version 1 " + fileName);
            return null;
        }
        //将文件信息存入HashMap中。
        HashMap<String , String > fileInfo = new HashMap<String,String>();
        fileInfo.put(KEY_HARDWARE_VERSION , params[1]);
        fileInfo.put(KEY_SOFTWARE_VERSION , params[2]);
        if( isVendorCoded(params[0] , params.length) ) {
            fileInfo.put(KEY_VENDOR_CODE , params[3]);
        }
        fileInfo.put(KEY_FILE_PATH , file.getAbsolutePath());
        return fileInfo;
    }

    /**
     * A file is vendor-coded only when its first field is exactly "2" and a fourth field exists,
     * which keeps params[3] in range.
     */
    private static boolean isVendorCoded(String productId , int length) {
        boolean isVendorType = "2".equals(productId);
        //文件内容异常
        if(isVendorType && length < 4) {
            return false;
        }
        return isVendorType;
    }


    /**
     * 从OTA升级文件夹中加载版本信息，读取软件版本等信息，用于版本号的匹配。
     * @param context   上下文对象
     * @param productId 产品ID
     * @param imageType 升级设备类型
     * @param versions  蓝牙设备的版本信息
     * @return   返回UpgradeFileInfo对象，包含文件对象、镜像类型
     */
    public static UpgradeFileInfo findUpgradeFile(Context context, int  productId, int imageType, List<VersionInfo> versions) {
        // The checks run in a fixed order, and the first failure returns null: a folder with a
        // parsable file, a hardware match, the vendor code if the file has one, strictly newer
        // software, then the file still existing.
        String folderName = RomUpdateUtils.getDirName(productId,imageType,versions);
        //加载本地升级文件信息
        Map<String,String> info = loadVersionMap(context,  folderName);
        //如果本地没有符合要求的升级文件夹，则直接返回null
        if(info == null ){
            return null;
        }

        String saveHardwareVersion= info.get(KEY_HARDWARE_VERSION);
        String deviceHardwareVersion= PropertyUtils.getVersionOfType1(versions);
        if(TextUtils.isEmpty(saveHardwareVersion)) {
            Log.error("RomUpdateUtils","Saved hardware version is empty.");
            return null;
        }
        if(TextUtils.isEmpty(deviceHardwareVersion)) {
            Log.error("RomUpdateUtils","Device hardware version is empty.");
            return null;
        }
        String lowerSaveHardwareVersion= saveHardwareVersion.toLowerCase();
        String lowerDeviceHardwareVersion= deviceHardwareVersion.toLowerCase();
        //保存的硬件版本为“all”时不校验硬件版本
        if(!lowerSaveHardwareVersion.equals(lowerDeviceHardwareVersion) && !"all".equals(lowerSaveHardwareVersion)) {
            Log.error("RomUpdateUtils","Hardware version is not the same " + lowerSaveHardwareVersion + ", " + lowerDeviceHardwareVersion);
            return null;
        }



        if(info.containsKey(KEY_VENDOR_CODE)) {
            String saveVendorCode = info.get(KEY_VENDOR_CODE);
            String deviceVendorCode = PropertyUtils.getVersionOfType4(versions);
            //保存的厂家代码与设备厂家代码不同
            if(TextUtils.isEmpty(saveVendorCode) || !TextUtils.equals(saveVendorCode, deviceVendorCode)) {
                Log.error("RomUpdateUtils" , "Saved " + saveVendorCode +", or device " + deviceVendorCode +", vendor version is empty.");
                return null;
            }
        }
        //将软件的版本与现在的版本进行比较，要比现有设备的版本要高才升级。
        String saveSoftwareVersion = info.get(KEY_SOFTWARE_VERSION);
        String deviceSoftwareVersion = PropertyUtils.getVersionOfType2(versions);
        if(TextUtils.isEmpty(saveSoftwareVersion) || TextUtils.isEmpty(deviceSoftwareVersion)) {
            Log.error("RomUpdateUtils","Saved " + saveSoftwareVersion +", or device " + deviceSoftwareVersion +", software version is empty.");
            return null;
        }
        //用设备版本与本地软件版本进行比较，只有大于当前设备版本才可以升级。
        int result = PropertyUtils.compareVersion(saveSoftwareVersion , deviceSoftwareVersion);
        // Zero or below means the saved software is not newer, so an equal version is not offered
        // again.
        if( result <= 0) {
            Log.info("RomUpdateUtils","Device version " + deviceSoftwareVersion + ", is greater or equal than the saved version." + saveSoftwareVersion);
            return null;
        }
        String path  = info.get(KEY_FILE_PATH);
        File file = new File(path);
        if(!file.exists()) {
            Log.error("RomUpdateUtils","File is null or not exists with path " + path);
            return null;
        }
        Log.debug("RomUpdateUtils","Found upgrade file information for " + folderName);
        return new UpgradeFileInfo(file,imageType);
    }

    /**
     * Writes the product id as lowercase hex padded to six digits, so 0x60410 with image type 2
     * gives "ota_060410_2".
     */
    public static String buildOtaDirName(int productId, int imageType) {
        return "ota_" + String.format("%06x", productId) + "_" + imageType;
    }

    /**
     * Uses the same hex padding plus the vendor code, so 0x1234, type 1 and "V01" give
     * "comm_bt_ota_001234_1_V01"; a null vendor code is appended as the text "null".
     */
    public static String buildCommDirName(int productId, int imageType ,String vendorCode) {
        return "comm_bt_ota_" + String.format("%06x", productId) + "_" + imageType + "_" + vendorCode;
    }

    public static String getDirName(int productId, int imageType, List<VersionInfo> versions) {
        if (isSpecialProduct(productId)) {
            return buildOtaDirName(productId, imageType);
        }
        String vendorCode = PropertyUtils.getVersionOfType4(versions);
        return buildCommDirName(productId, imageType, vendorCode);
    }

    /**
     * The context is not read; the root is always the fixed path.
     */
    private static String getResourceRoot(Context context) {
        return RES_ROOT_PATH;
    }

    public static boolean isSpecialProduct(int productId) {
        return productId == SPECIAL_PRODUCT_ID;
    }

}
