/*
 * Supplies each headset model's configuration for a device name: view items, OTA settings, product
 * attributes and the Android and iOS blocks. It draws on two sources, JSON files bundled under the
 * headsetRusConfig asset directory and tables built in code here. The single instance is created
 * when the class loads. Its constructor lists the asset files, turns each file name into a device
 * name, then starts a background pass that parses every file and stores the valid ones both in
 * mHeadsetRusConfig and with RusManager. getConfigFromLocal reads that cache first. On a miss it
 * assembles a config from the code tables, and it parses the asset file synchronously only when
 * that assembled config fails isValid. Code-built view lists are built once into static lists, and
 * the same list objects are then handed to every later config for that model family.
 */
package com.lanmenix.iot.common.model.rus.headset;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.security.ConstantEncrypt;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetLocalRusConfigManager {

    /**
     * Used both as the directory listed in initDeviceFileMap and as the path prefix in
     * loadRusConfig. Renaming it means moving the bundled files too, or nothing will load from
     * assets.
     */
    private static final String HEADSET_RUS_CONFIG_ASSET_DIR = "headsetRusConfig";

    /**
     * Used on both sides of one boundary for the non-M Python variant. The old mode group is
     * tagged with it as min-unsupport and the grid group as min-support.
     */
    private static final String PYTHON_SUPPORT_SOUND_EFFECT_MODE_GRID = "2.1.0.090"; // 音效宫格化最低支持版本
    /**
     * Same split as the constant above, applied to the M variant in getPythonPlusFunctionList.
     */
    private static final String PYTHON_PLUS_SUPPORT_SOUND_EFFECT_MODE_GRID = "2.1.0.019";
    /**
     * Set on the whole sound-effect group of the air-neo list, not on a single item.
     */
    private static final String AIR_NEO_SUPPORT_SOUND_EFFECT_VERSION = "1.1.0.132"; // 沉浸音效最低支持版本
    private static final String AIR_NEO_SUPPORT_GAME_MODE_VERSION = "1.1.0.132";    // 游戏模式最低支持版本
    /**
     * Set on the noise-level sub-group of the lambo noise-control group.
     */
    private static final String LAMBO_SUPPORT_NOISE_LEVEL_VERSION = "1.1.0.110";    // 降噪等级最低支持版本
    /**
     * Set on the wind-noise item of the lambo noise-control group.
     */
    private static final String LAMBO_SUPPORT_WIND_NOISE_VERSION = "1.1.0.93";      // 风噪检测
    /**
     * Set on the extra sound-effect item that the golden list appends to the shared sound-effect
     * group.
     */
    private static final String GOLDEN_SUPPORT_DOLBY_ATMOS_VERSION = "2.0.0.0";     // 杜比全景声
    /**
     * Set only on the auto-power-off item in the golden GROUP_OTHER.
     */
    private static final String GOLDEN_SUPPORT_AUTO_POWER_VERSION = "2.0.0.0";      // 自动关机
    private static final String GOLDEN_SUPPORT_POWER_SAVING_VERSION = "1.1.0.70";   // 省电模式最低支持版本
    private static final String GOLDEN_UN_SUPPORT_POWER_SAVING_VERSION = "2.0.0.0";   // 省电模式最高支持版本
    /**
     * The lotus list uses this value in two opposite ways. The mode group gets it as min-support
     * and the low-sound-enhance item gets it as min-unsupport, so one replaces the other at this
     * version.
     */
    private static final String LOTUS_SUPPORT_SOUND_EFFECT_VERSION = "2.1.0.33";    // 音效
    /**
     * Used only for the wear-detect item of the wild-goose list. The cheetah and lambo lists add
     * wear detect with no version tag.
     */
    private static final String TL_SUPPORT_EAR_DETECT_VERSION = "1.1.0.115";    // 耳机入耳检测功能支持的版本

    /**
     * One lazily filled cache per model family. A list counts as built once it is non-empty, and
     * after that the same list object is returned and placed into every HeadsetRusConfig for the
     * family. Changing an item in it changes it for all of them.
     */
    private static final List<HeadsetViewItem> cheetahFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> speakerFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> pythonFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> pythonPlusFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> wildGooseFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> titanFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> airNeoFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> airFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> goldenFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> lotusFunctionList = new ArrayList<>();
    /**
     * This list and the next two are filled only by getOneMoreTwsFunctionList, each from its own
     * sub-model check.
     */
    private static final List<HeadsetViewItem> aresFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> budsQFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> budsQSFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> parisFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> lamboFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> parisProFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> caterFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> stormFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> rockFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> kfcFunctionList = new ArrayList<>();

    /**
     * Device name to config. It is written from the IO thread by the background loader and from
     * the caller's thread by getConfigFromLocal, so it needs to be a concurrent map.
     */
    private final ConcurrentHashMap<String, HeadsetRusConfig> mHeadsetRusConfig;

    /**
     * Asset file names from the last listing that returned at least one file. It is left as it was
     * when the listing comes back null or empty.
     */
    private final CopyOnWriteArrayList<String> mRusConfigsFileNames;

    /**
     * Decrypted device name to the raw asset file name it came from, still holding its '_'
     * characters. loadRusConfig needs that raw name to open the file. Entries are only added or
     * overwritten, never removed.
     */
    private final ConcurrentHashMap<String, String> mDeviceNameToFileMap;

    /**
     * Built eagerly during class initialisation. Static fields initialise in text order, so the
     * function lists above already exist when this constructor runs. LibApp.getContext() must
     * already return a usable context by the time this class is first touched.
     */
    private final static HeadsetLocalRusConfigManager sInstance = new HeadsetLocalRusConfigManager();

    /**
     * Sets up the three containers before initDeviceFileMap, which fills two of them.
     */
    private HeadsetLocalRusConfigManager() {
        mHeadsetRusConfig = new ConcurrentHashMap<>();
        mRusConfigsFileNames = new CopyOnWriteArrayList<>();
        mDeviceNameToFileMap = new ConcurrentHashMap<>();
        // An exception escaping here would abort class initialisation, and every later access to
        // the class would then fail. The catch keeps the instance usable with empty maps instead,
        // and getConfigFromLocal can still fall back to the code tables.
        try {
            initDeviceFileMap();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveVerbose("init HeadsetLocalRusConfigManager initDeviceFileMap exception ,  " + e.getMessage());
        }
    }

    /**
     * Rebuilds the name-to-file map from the asset listing and then starts the asynchronous load.
     * It is public and may be called again: a second run overwrites entries with the same device
     * name, keeps the others, and starts another background load over the whole map.
     */
    public void initDeviceFileMap() throws IOException {
        // 获取 assets 目录下的所有文件名
        LogUtil.saveVerbose("initDeviceFileMap..  ");
        // AssetManager.list returns the entry names in the directory, not full paths. It throws
        // IOException when the directory cannot be read, and that is passed on to the caller.
        String[] fileNames = LibApp.getContext().getResources().getAssets().list(HEADSET_RUS_CONFIG_ASSET_DIR);
        // Only a non-empty listing replaces the stored names. After a null or empty result the
        // previous names and map stay, and loading still runs on whatever the map already holds.
        if (fileNames != null && fileNames.length > 0) {
            mRusConfigsFileNames.clear();
            mRusConfigsFileNames.addAll(Arrays.asList(fileNames));
            for (String fileName : mRusConfigsFileNames) {
                // A single asset file name cannot carry a '/', so each '_' is turned back into '/'
                // before decryption. The untouched fileName is what gets stored as the map value.
                String tempFileName = fileName.replace("_", "/");
                // The decrypted text becomes the map key that getConfigFromLocal and loadRusConfig
                // are looked up by.
                String deviceName = ConstantEncrypt.decrypt(tempFileName);
                LogUtil.saveVerbose("HeadsetLocalRusConfigManager init deviceName = " + deviceName + " , file name eq ? " + TextUtils.equals(tempFileName, fileName) + ", fileName = " + fileName + " , tempFileName = " + tempFileName);
                // Files whose names decrypt to an empty string are skipped and never loaded.
                if (!TextUtils.isEmpty(deviceName)) {
                    // If two files decrypt to the same device name, the one listed later wins.
                    mDeviceNameToFileMap.put(deviceName, fileName);
                }
            }
        }
        // Loading starts after this log even when no file was found. In that case the loader
        // receives an empty map and does nothing.
        LogUtil.saveVerbose("HeadsetLocalRusConfigManager init name complete , mRusConfigsFileNames = " + mRusConfigsFileNames + ", mDeviceNameToFileMap = " + mDeviceNameToFileMap);
        // 遍历 assets 目录下的所有文件

        loadConfigFile(mDeviceNameToFileMap);
    }


    /**
     * Returns the instance created at class load. There is no lazy creation or locking.
     */
    public static HeadsetLocalRusConfigManager getInstance() {
        return sInstance;
    }

    /**
     * Returns at once. The work runs on an RxJava IO thread, so callers of initDeviceFileMap
     * cannot assume any config is cached when it returns.
     */
    private void loadConfigFile(Map<String, String> deviceFileMap) {
        // The lambda never emits or completes. It only runs loadAssetRusConfigs once on the IO
        // scheduler when subscribe() is called. The map passed in is the live
        // mDeviceNameToFileMap, and iterating a ConcurrentHashMap does not throw if it changes
        // meanwhile.
        Observable.create(emitter -> loadAssetRusConfigs(deviceFileMap)).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Loads every entry of the map one after another on the calling thread, which here is the IO
     * thread.
     */
    private void loadAssetRusConfigs(Map<String, String> deviceFileMap) {
        // The try wraps the whole loop. An exception from one file ends the pass, and files not
        // yet reached are not loaded by it.
        try {
            if (deviceFileMap != null && deviceFileMap.size() > 0) {
                for (Map.Entry<String, String> entry : deviceFileMap.entrySet()) {
                    // Key is the decrypted device name and value is the raw asset file name.
                    loadRusConfig(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            LogUtil.saveVerbose("loadAssetRusConfigs exception " + e.getMessage());
        }
    }

    /**
     * Parses one bundled JSON file and caches it under deviceName. It is called from the
     * background pass and also synchronously from getConfigFromLocal, so the same file can be
     * parsed twice, with the later put replacing the earlier one.
     */
    private void loadRusConfig(String deviceName, String rusConfigFileName) {
        LogUtil.saveVerbose("loadRusConfig deviceName = " + deviceName + " , rusConfigFileName = " + rusConfigFileName);
        // Both arguments are required. An empty name or file name returns without reading
        // anything.
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(rusConfigFileName)) {
            LogUtil.saveVerbose("loadRusConfig param exception !!");
            return;
        }
        String configStr = FileUtil.readAssetAsString(LibApp.getContext(), HEADSET_RUS_CONFIG_ASSET_DIR + "/" + rusConfigFileName);
        HeadsetRusConfig headsetRusConfig = GsonUtil.fromJson(configStr, HeadsetRusConfig.class);
        // Only a non-null result that passes isValid is kept. Anything else, including text that
        // fails to parse, ends in the log line below and leaves the cache unchanged.
        if (headsetRusConfig != null && headsetRusConfig.isValid()) {
            // A config with no Android version gets the app's own version name, so later readers
            // find a non-empty version string.
            if (TextUtils.isEmpty(headsetRusConfig.androidConfig.version)) {
                headsetRusConfig.androidConfig.version = AppUtil.getVersionNameQuiet(LibApp.getContext());
            }
            // Cached here first, then handed to RusManager under the same device name.
            mHeadsetRusConfig.put(deviceName, headsetRusConfig);
            RusManager.addHeadsetVendor(deviceName, headsetRusConfig);
            LogUtil.saveVerbose("loadRusConfig success ， deviceName = " + deviceName + " , productAttr = " + GsonUtil.toJson(headsetRusConfig.productAttr));
            LogUtil.saveVerbose("loadRusConfig success ， deviceName = " + deviceName + " , androidConfig = " + GsonUtil.toJson(headsetRusConfig.androidConfig));
            LogUtil.saveVerbose("loadRusConfig success ， deviceName = " + deviceName + " , headsetOtaConfig = " + GsonUtil.toJson(headsetRusConfig.headsetOtaConfig));
            LogUtil.saveVerbose("loadRusConfig success ， deviceName = " + deviceName + " , viewItems = " + GsonUtil.toJson(headsetRusConfig.viewItems));
        } else {
            // Logs the raw file text together with the failed result to help diagnose a bad asset.
            LogUtil.saveVerbose("loadRusConfig exception !!! name = " + rusConfigFileName + ", headsetRusConfig = " + headsetRusConfig + " , configStr = " + configStr);
        }
    }


    /**
     * Returns the config for deviceName, or null. It tries, in order, the cache, a config built
     * from the code tables, and a synchronous load of the bundled asset file. It is not
     * synchronized, so a call racing the background loader may build or parse a config that the
     * loader then overwrites.
     */
    public HeadsetRusConfig getConfigFromLocal(String deviceName) {
        // An empty or null name returns null before any lookup.
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.saveDebug("getConfigFromLocal deviceName null , return !!");
            return null;
        }
        // The cache can already hold an asset-loaded config or one built by an earlier call.
        HeadsetRusConfig headsetRusConfig = mHeadsetRusConfig.get(deviceName);
        // Both a missing entry and a cached entry that fails isValid lead to a rebuild.
        if (headsetRusConfig == null || !headsetRusConfig.isValid()) {
            // Each part is filled from the code tables by device-name checks. Parts for models the
            // tables do not know stay null.
            HeadsetRusConfig deviceConfig = new HeadsetRusConfig();
            deviceConfig.viewItems = getViewItems(deviceName);
            deviceConfig.headsetOtaConfig = getOtaConfig(deviceName);
            deviceConfig.productAttr = getProductAttr(deviceName);
            deviceConfig.androidConfig = getAndroidConfig(deviceName);
            deviceConfig.iosConfig = getIosConfig(deviceName);
            // Whether an unknown name gives an invalid config depends on HeadsetRusConfig.isValid.
            // Only then is the bundled asset consulted, so for a model that has both, the
            // code-built config takes precedence when the cache is empty.
            if (!deviceConfig.isValid()) {
                // The raw asset file name recorded by initDeviceFileMap for this device, if any.
                String localRusFileName = mDeviceNameToFileMap.get(deviceName);
                if (TextUtils.isEmpty(localRusFileName)) {
                    LogUtil.saveDebug("getConfigFromLocal no local rus config : " + deviceName);
                    return null;
                } else {
                    // 加载本地规则文件
                    loadRusConfig(deviceName, localRusFileName);
                    // Reads back whatever loadRusConfig stored. This is null when the asset failed
                    // to parse or validate, because nothing was put.
                    return mHeadsetRusConfig.get(deviceName);
                }
            } else {
                // Same empty-version fill as for asset configs, using the app's version name.
                if (TextUtils.isEmpty(deviceConfig.androidConfig.version)) {
                    deviceConfig.androidConfig.version = AppUtil.getVersionNameQuiet(LibApp.getContext());
                }
                // Cached so later calls skip the rebuild. A later background load for the same
                // name replaces this entry.
                mHeadsetRusConfig.put(deviceName, deviceConfig);
                LogUtil.saveVerbose("getHeadsetRusConfig use local code create , deviceName =  " + deviceName + ", deviceConfig = " + GsonUtil.toJson(deviceConfig));
                return deviceConfig;
            }

        }
        // Reached only when the cached entry exists and is valid.
        return headsetRusConfig;
    }

    /**
     * Gives five model families a fixed iOS modelId string. Every other name gets null.
     */
    private HeadsetIosConfig getIosConfig(String deviceName) {
        // Checks run in this order and the first match returns, so a name matching two checks gets
        // the earlier family's id.
        if (HeadsetUtil.isStoneModel(deviceName)) {
            HeadsetIosConfig headsetIosConfig = new HeadsetIosConfig();
            headsetIosConfig.modelId = "49:07:4b";
            return headsetIosConfig;
        }
        if (HeadsetUtil.isCheetahModel(deviceName)) {
            HeadsetIosConfig headsetIosConfig = new HeadsetIosConfig();
            headsetIosConfig.modelId = "ba:5d:56";
            return headsetIosConfig;
        }
        if (HeadsetUtil.isTitanModel(deviceName)) {
            HeadsetIosConfig headsetIosConfig = new HeadsetIosConfig();
            headsetIosConfig.modelId = "0b:53:74";
            return headsetIosConfig;
        }
        if (HeadsetUtil.isGoldenModel(deviceName)) {
            HeadsetIosConfig headsetIosConfig = new HeadsetIosConfig();
            headsetIosConfig.modelId = "c1:e2:b1";
            return headsetIosConfig;
        }
        if (HeadsetUtil.isStoneLiteModel(deviceName)) {
            HeadsetIosConfig headsetIosConfig = new HeadsetIosConfig();
            headsetIosConfig.modelId = "c7:0a:75";
            return headsetIosConfig;
        }
        // Null leaves iosConfig unset in the assembled HeadsetRusConfig.
        return null;
    }

    /**
     * Builds product attributes from independent checks. Only deviceType is always set, and every
     * other field stays unset unless one of its checks matches.
     */
    private HeadsetAttr getProductAttr(String deviceName) {
        HeadsetAttr attr = new HeadsetAttr();
        // Default type, kept when neither of the two checks below matches.
        attr.deviceType = "TYPE_TWS";
        // The neck check comes first, so a name matching both a neck and a speaker check ends up
        // as TYPE_NECK.
        if (HeadsetUtil.isGoldenModel(deviceName)
                || HeadsetUtil.isBudsWirelessPro(deviceName)
                || HeadsetUtil.isPythonModel(deviceName)) {
            attr.deviceType = "TYPE_NECK";
        } else if (HeadsetUtil.isStoneModel(deviceName)
                || HeadsetUtil.isStoneLiteModel(deviceName)
                || HeadsetUtil.isPebbleModel(deviceName)) {
            attr.deviceType = "TYPE_SPEAKER";
        }

        // Codec format is set only for these two families and left unset otherwise.
        if (HeadsetUtil.isBudsWirelessPro(deviceName)
                || HeadsetUtil.isGoldenModel(deviceName)) {
            attr.audioCodecFormat = "LDAC";
        }

        // Families that report a basic per-earbud value of "BATTERY". The check is independent of
        // deviceType.
        if (HeadsetUtil.isBudsAirPro(deviceName)
                || HeadsetUtil.isCheetahModel(deviceName)
                || HeadsetUtil.isTitanModel(deviceName)
                || HeadsetUtil.isModelIOrH(deviceName)
                || HeadsetUtil.isModelModelR(deviceName)
                || HeadsetUtil.isModelJ(deviceName)
                || HeadsetUtil.isModelCOrD(deviceName)
                || HeadsetUtil.isModelNOrO(deviceName)
                || HeadsetUtil.isModelEOrF(deviceName)
                || HeadsetUtil.isStoneLiteAltModel(deviceName)) {
            attr.singleHeadsetBasic = "BATTERY";
        }

        // Noise control condition for these two families is both earbuds in the ear.
        if (HeadsetUtil.isCheetahModel(deviceName)
                || HeadsetUtil.isModelModelR(deviceName)) {
            attr.noiseControlCondition = "CONDITION_BOTH_IN_EAR";
        }

        // The R model sets two protocol fields. The E/F and stone-lite-alt families below set only
        // the pull-switch one.
        if (HeadsetUtil.isModelModelR(deviceName)) {
            attr.noiseControlProtocol = "PROTOCOL_STANDARD";
            attr.pullSwitchProtocol = "PROTOCOL_STANDARD";
        }

        if (HeadsetUtil.isModelEOrF(deviceName)
                || HeadsetUtil.isStoneLiteAltModel(deviceName)) {
            attr.pullSwitchProtocol = "PROTOCOL_STANDARD";
        }

        return attr;
    }

    /**
     * Chooses the sdkVendor string and connection settings per family, and always sets modelId
     * from HeadsetUtil.getLocalCacheName.
     */
    private HeadsetAndroidConfig getAndroidConfig(String deviceName) {
        HeadsetAndroidConfig config = new HeadsetAndroidConfig();
        // Vendor is picked by the first matching branch. The two branches shown here come before
        // the default.
        if (HeadsetUtil.isBudsAirNeo(deviceName) || HeadsetUtil.isBudsAir(deviceName)) {
            config.sdkVendor = "VENDOR_LD";
        } else if (HeadsetUtil.isBudsQFamily(deviceName) || HeadsetUtil.isBudsWirelessPro(deviceName)) {
            config.sdkVendor = "VENDOR_WM";
        } else {
            // Only the default-vendor path sets sppUUIDType. Configs for the two branches above
            // leave it unset.
            config.sdkVendor = "VENDOR_TL";
            // These six families use the default UUID type. Every other default-vendor model gets
            // the self-protocol type.
            if (HeadsetUtil.isCheetahModel(deviceName)
                    || HeadsetUtil.isTitanModel(deviceName)
                    || HeadsetUtil.isBudsAirPro(deviceName)
                    || HeadsetUtil.isGoldenModel(deviceName)
                    || HeadsetUtil.isModelJ(deviceName)
                    || HeadsetUtil.isStoneLiteAltModel(deviceName)
            ) {
                config.sppUUIDType = "TYPE_DEFAULT";
            } else {
                config.sppUUIDType = "TYPE_SELF_PROTOCOL";
            }
        }

        // The string "1" marks a delayed SPP connect for three families. It is applied after, and
        // independent of, the vendor choice.
        if (HeadsetUtil.isModelNOrO(deviceName)
                || HeadsetUtil.isModelCOrD(deviceName)
                || HeadsetUtil.isModelEOrF(deviceName)) {
            config.delaySppConnect = "1";
        }

        // The model id comes from HeadsetUtil rather than a table here, so every known or unknown
        // name gets whatever that helper returns.
        config.modelId = HeadsetUtil.getLocalCacheName(deviceName);
        return config;
    }

    /**
     * Starts from an OTA on/off flag and, for some families, adds bin file names, a force-update
     * flag and a breakpoint-resume flag.
     */
    private HeadsetOtaConfig getOtaConfig(String deviceName) {
        HeadsetOtaConfig config = new HeadsetOtaConfig();
        // OTA is switched off for these three families. The early return means no bin names or
        // flags are set for them, even if a later check would also match.
        if (HeadsetUtil.isBudsQFamily(deviceName) || HeadsetUtil.isStoneModel(deviceName) || HeadsetUtil.isModelNOrO(deviceName)) {
            config.setOtaState(false);
            return config;
        } else {
            // All other names, unknown ones included, get OTA switched on.
            config.setOtaState(true);
        }

        // Only these three families get an explicit list of two bin names and a force-update flag
        // of 1.
        if (HeadsetUtil.isCheetahModel(deviceName) || HeadsetUtil.isTitanModel(deviceName) || HeadsetUtil.isModelJ(deviceName)) {
            List<String> otaBinFileNames = new ArrayList<>();
            // The J check is made first, so a name matching J and another family here gets the J
            // file names.
            if (HeadsetUtil.isModelJ(deviceName)) {
                otaBinFileNames.add("Dizo_PaisPro_FotaPackage");
                otaBinFileNames.add("Dizo_PaisPro_FileSystemImage");
            } else if (HeadsetUtil.isTitanModel(deviceName)) {
                // Within the titan family, the E-only sub-model gets its own pair of file names.
                // Other titan names get the titan pair.
                if (HeadsetUtil.isModelEOnly(deviceName)) {
                    otaBinFileNames.add("DIZO_Tibby_FotaPackage");
                    otaBinFileNames.add("DIZO_Tibby_FileSystemImage");
                } else {
                    otaBinFileNames.add("Titus_FotaPackage");
                    otaBinFileNames.add("Titus_FileSystem");
                }
            } else {
                // The cheetah branch is reached for cheetah names that are neither J nor titan,
                // and it splits by a further sub-model check.
                if (HeadsetUtil.isDizoCheetahModel(deviceName)) {
                    otaBinFileNames.add("DIZO_GoPods_FotaPackage");
                    otaBinFileNames.add("DIZO_GoPods_FileSystemImage");
                } else {
                    otaBinFileNames.add("Cheetah_FotaPackage");
                    otaBinFileNames.add("Cheetah_FileSystem");
                }
            }
            config.otaBinFileNames = otaBinFileNames;
            config.forceUpdateAfterOtaFail = 1;
        }
        // Breakpoint resume is switched on for four families, independent of the bin-name branch
        // above.
        if(HeadsetUtil.isPythonModel(deviceName) || HeadsetUtil.isModelIOrH(deviceName) || HeadsetUtil.isModelModelR(deviceName) || HeadsetUtil.isStoneLiteAltModel(deviceName)) {
            config.supportBreakpointResume = 1;
        }
        return config;
    }

    /**
     * Maps a device name to its view list through an ordered chain of checks. The first match
     * returns, so a name matching two checks gets the earlier family's list.
     */
    private List<HeadsetViewItem> getViewItems(String deviceName) {
        // The three speaker families share one list.
        if (HeadsetUtil.isStoneModel(deviceName) || HeadsetUtil.isPebbleModel(deviceName) || HeadsetUtil.isStoneLiteModel(deviceName)) {
            return getSpeakerFunctionList();
        }
        if (HeadsetUtil.isPythonModel(deviceName)) {
            // Python splits by sub-model: M gets the plus list, which adds one more sound-effect
            // item, and the rest get the base list.
            if (HeadsetUtil.isModelM(deviceName)) {
                return getPythonPlusFunctionList();
            } else {
                return getPythonFunctionList();
            }
        }

        // Air-pro names are matched before the R, cheetah and titan checks.
        if (HeadsetUtil.isBudsAirPro(deviceName)) {
            return getWildGooseFunctionList();
        }
        if (HeadsetUtil.isModelModelR(deviceName)) {
            return getLamboFunctionList();
        }
        if (HeadsetUtil.isCheetahModel(deviceName)) {
            return getCheetahFunctionList();
        }
        if (HeadsetUtil.isTitanModel(deviceName)) {
            return getTitanFunctionList();
        }
        if (HeadsetUtil.isBudsAirNeo(deviceName)) {
            return getAirNeoFunctionList();
        }
        if (HeadsetUtil.isBudsAir(deviceName)) {
            return getAirFunctionList();
        }
        // The golden builder takes the device name but caches one list for every golden name.
        if (HeadsetUtil.isGoldenModel(deviceName)) {
            return getGoldenFunctionList(deviceName);
        }
        if (HeadsetUtil.isBudsWirelessPro(deviceName)) {
            return getLotusFunctionList();
        }
        // The Q family gets a list built or cached per sub-model.
        if (HeadsetUtil.isBudsQFamily(deviceName)) {
            return getOneMoreTwsFunctionList(deviceName);
        }
        if (HeadsetUtil.isModelIOrH(deviceName)) { // Paris
            return getParisFunctionList();
        }
        if (HeadsetUtil.isModelJ(deviceName)) { // ParisPro
            return getParisProFunctionList();
        }
        if (HeadsetUtil.isModelCOrD(deviceName)) { // Storm
            return getStormFunctionList();
        }
        if (HeadsetUtil.isModelNOrO(deviceName)) { // Cater
            return getCaterFunctionList();
        }
        if (HeadsetUtil.isModelEOrF(deviceName)) { // Rock
            return getRockFunctionList();
        }
        if (HeadsetUtil.isStoneLiteAltModel(deviceName)) {
            return getKFCFunction();
        }
        // With no match the config has no view items.
        return null;
    }

    /**
     * Builds the view list for the stone-lite-alt family on first call and returns the cached list
     * afterwards.
     */
    private static List<HeadsetViewItem> getKFCFunction() {
        if (!kfcFunctionList.isEmpty()) {
            return kfcFunctionList;
        }

        // A large-icon TWS device header heads the list.
        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS_LARGE_ICON");
        kfcFunctionList.add(device);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        // Uses the four-entry grid group instead of the three-entry mode group, then adds custom
        // EQ and two more items as plain types.
        soundEffect.addSubItem(getSoundEffectModeGridGroup());
        soundEffect.addSubItemTypes("ITEM_CUSTOM_EQ");
        soundEffect.addSubItemTypes("ITEM_SOUND_ENHANCE", "ITEM_DOLBY_ATMOS");
        kfcFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        kfcFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // The other group lists five plain item types, ending with headset search.
        other.addSubItemTypes("ITEM_TAKE_PHOTO",
                "ITEM_DOUBLE_DEVICE_CONNECT",
                "ITEM_KEY_SETTING",
                "ITEM_PERSONALIZED_THEME",
                "ITEM_SEARCH_HEADSET");
        kfcFunctionList.add(other);

        // One seven-option list is shared by the left and right key groups below, so each of their
        // six KeyActions refers to the same list object.
        List<String> keyLeftOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_VOLUME_INCREASE", "VALUE_VOLUME_REDUCE", "VALUE_AUDIO_ASSISTANT",
                "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        // Left key gets double, triple and 1 s long-press actions, all offering the seven options.
        keyLeftItem.setSubItems(getKeySettingItems(keyLeftOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        kfcFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(keyLeftOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        kfcFunctionList.add(keyRightItem);

        // A long press on both keys offers just two choices.
        List<String> doubleKeyOptions = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(doubleKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        kfcFunctionList.add(keyRightLeftItem);

        return kfcFunctionList;
    }

    /**
     * Returns a new four-entry grid group on every call, so each caller gets its own object to tag
     * with versions.
     */
    private static HeadsetViewItem getSoundEffectModeGridGroup() {
        HeadsetViewItem soundEffectModeGridGroup = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE_GRID");
        soundEffectModeGridGroup.addSubItemTypes("ITEM_PURE_VOICE",
                "ITEM_PURE_RAW",
                "ITEM_BASS_PURE",
                "ITEM_BASS_FAT");
        // A fresh object, unlike the list caches above.
        return soundEffectModeGridGroup;
    }

    /**
     * Builds the speaker view list. Key actions are created one by one here instead of through
     * getKeySettingItems, with the same effect.
     */
    private static List<HeadsetViewItem> getSpeakerFunctionList() {
        if (!speakerFunctionList.isEmpty()) {
            return speakerFunctionList;
        }

        // The speaker header replaces the TWS or neck headers used by the other lists.
        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_SPEAKER");
        speakerFunctionList.add(device);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        // The speaker family gets the three-entry mode group with no version tag.
        soundEffect.addSubItem(getSoundEffectModeGroup());
        speakerFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        // Party mode appears only in the speaker list.
        mode.addSubItemTypes("ITEM_GAME_MODE", "ITEM_PARTY_MODE");
        speakerFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // Auto power off is listed with no version tag here, unlike in the golden list.
        other.addSubItemTypes("ITEM_KEY_SETTING", "ITEM_AUTO_POWER_OFF");
        speakerFunctionList.add(other);

        HeadsetViewItem keySettingItem = new HeadsetViewItem("GROUP_FK_KEY");

        // Six options shared by all four actions. Key-change appears here, while noise reduction
        // and game mode do not.
        List<String> singleOptions = new ArrayList<>();
        singleOptions.add("VALUE_PLAY_PAUSE");
        singleOptions.add("VALUE_NEXT_SONG");
        singleOptions.add("VALUE_PRE_SONG");
        singleOptions.add("VALUE_AUDIO_ASSISTANT");
        singleOptions.add("VALUE_CHANGE_DEVICE");
        singleOptions.add("VALUE_OFF");
        // Each action item carries its own KeyAction with the same type string as the item.
        KeyAction singleKeyAction = new KeyAction("ITEM_ACTION_SINGLE_CLICK", singleOptions);
        HeadsetViewItem singleKeyItem = new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", singleKeyAction);
        keySettingItem.addSubItem(singleKeyItem);

        KeyAction doubleKeyAction = new KeyAction("ITEM_ACTION_DOUBLE_CLICK", singleOptions);
        HeadsetViewItem doubleKeyItem = new HeadsetViewItem("ITEM_ACTION_DOUBLE_CLICK", doubleKeyAction);
        keySettingItem.addSubItem(doubleKeyItem);

        KeyAction tripleKeyAction = new KeyAction("ITEM_ACTION_TRI_CLICK", singleOptions);
        HeadsetViewItem tripleKeyItem = new HeadsetViewItem("ITEM_ACTION_TRI_CLICK", tripleKeyAction);
        keySettingItem.addSubItem(tripleKeyItem);

        KeyAction longKeyAction = new KeyAction("ITEM_ACTION_LONG_CLICK_1S", singleOptions);
        HeadsetViewItem longKeyItem = new HeadsetViewItem("ITEM_ACTION_LONG_CLICK_1S", longKeyAction);
        keySettingItem.addSubItem(longKeyItem);

        // The key group is added last, after its four sub-items.
        speakerFunctionList.add(keySettingItem);
        return speakerFunctionList;
    }

    /**
     * Builds the view list for non-M Python names. The mode group and the grid group are both
     * added, each tagged from the opposite side of the same version.
     */
    private static List<HeadsetViewItem> getPythonFunctionList() {
        if (!pythonFunctionList.isEmpty()) {
            return pythonFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_NECK");
        pythonFunctionList.add(device);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        // A new mode group tagged as min-unsupport at 2.1.0.090.
        HeadsetViewItem soundEffectMode = getSoundEffectModeGroup();
        soundEffectMode.setMinUnSupportVersion(PYTHON_SUPPORT_SOUND_EFFECT_MODE_GRID);
        soundEffect.addSubItem(soundEffectMode);
        HeadsetViewItem soundEffectModeGrid = getSoundEffectModeGridGroup();
        // The grid group is tagged as min-support at that same value.
        soundEffectModeGrid.setMinSupportVersion(PYTHON_SUPPORT_SOUND_EFFECT_MODE_GRID);
        soundEffect.addSubItem(soundEffectModeGrid);
        soundEffect.addSubItemTypes("ITEM_SOUND_ENHANCE");
        pythonFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        pythonFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        pythonFunctionList.add(other);

        // Seven options: key-change and game mode are offered, noise reduction is not.
        List<String> keyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_CHANGE_DEVICE",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keySetting = new HeadsetViewItem("GROUP_FK_KEY");
        // Four actions on one function key: single, double, triple and long press.
        keySetting.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_SINGLE_CLICK", "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        pythonFunctionList.add(keySetting);

        return pythonFunctionList;
    }

    /**
     * Builds the view list for the Python M sub-model. It has the same shape as the base list but
     * uses a different version boundary and adds one more sound-effect item.
     */
    private static List<HeadsetViewItem> getPythonPlusFunctionList() {
        if (!pythonPlusFunctionList.isEmpty()) {
            return pythonPlusFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_NECK");
        pythonPlusFunctionList.add(device);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        HeadsetViewItem soundEffectMode = getSoundEffectModeGroup();
        soundEffect.addSubItem(soundEffectMode);
        // Tagged after being added. The group is the same object already attached to soundEffect.
        soundEffectMode.setMinUnSupportVersion(PYTHON_PLUS_SUPPORT_SOUND_EFFECT_MODE_GRID);
        HeadsetViewItem soundEffectModeGrid = getSoundEffectModeGridGroup();
        soundEffectModeGrid.setMinSupportVersion(PYTHON_PLUS_SUPPORT_SOUND_EFFECT_MODE_GRID);
        soundEffect.addSubItem(soundEffectModeGrid);
        soundEffect.addSubItemTypes("ITEM_SOUND_ENHANCE");
        // An extra sound-effect item that is not in the base Python list.
        soundEffect.addSubItemTypes("ITEM_DIRAC");
        pythonPlusFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        pythonPlusFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        pythonPlusFunctionList.add(other);

        List<String> keyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_CHANGE_DEVICE",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keySetting = new HeadsetViewItem("GROUP_FK_KEY");
        keySetting.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_SINGLE_CLICK", "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        pythonPlusFunctionList.add(keySetting);

        return pythonPlusFunctionList;
    }

    /**
     * Builds the view list for the air-pro family. It has a noise group and a two-item
     * sound-effect group with no mode group.
     */
    private static List<HeadsetViewItem> getWildGooseFunctionList() {
        if (!wildGooseFunctionList.isEmpty()) {
            return wildGooseFunctionList;
        }
        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        wildGooseFunctionList.add(device);

        // A new noise-control group with mode and cycle sub-groups, shared in shape with cheetah,
        // titan, paris-pro, golden and lotus.
        HeadsetViewItem noiseControl = getNoiseControlGroup();
        wildGooseFunctionList.add(noiseControl);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        soundEffect.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");

        wildGooseFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        wildGooseFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // Wear detect is built as its own item so it can carry TL_SUPPORT_EAR_DETECT_VERSION.
        HeadsetViewItem detect = new HeadsetViewItem("ITEM_WEAR_DETECT");
        detect.setMinSupportVersion(TL_SUPPORT_EAR_DETECT_VERSION);
        other.addSubItem(detect);
        // Key setting is added as an item with no version tag.
        other.addSubItem(new HeadsetViewItem("ITEM_KEY_SETTING"));
        wildGooseFunctionList.add(other);

        // Six options including noise reduction. Game mode is not offered.
        List<String> keyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        // Only double and triple press are offered on each side, with no long-press action.
        keyLeftItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK"));
        wildGooseFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK"));
        wildGooseFunctionList.add(keyRightItem);

        return wildGooseFunctionList;
    }

    /**
     * Builds the cheetah view list with noise control, the shared sound-effect group, wear detect
     * and auto answer.
     */
    private static List<HeadsetViewItem> getCheetahFunctionList() {
        if (!cheetahFunctionList.isEmpty()) {
            return cheetahFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        cheetahFunctionList.add(device);

        HeadsetViewItem noiseControl = getNoiseControlGroup();
        cheetahFunctionList.add(noiseControl);

        // The shared sound-effect group is the mode group plus the sound-enhance item.
        HeadsetViewItem soundEffect = getSoundEffectGroup();
        cheetahFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        cheetahFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // Wear detect here has no version tag.
        other.addSubItemTypes("ITEM_WEAR_DETECT", "ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        cheetahFunctionList.add(other);

        // Seven options, covering both noise reduction and game mode.
        List<String> keyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        cheetahFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        cheetahFunctionList.add(keyRightItem);

        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        // The both-keys long press reuses the full seven-option list rather than a short one.
        keyRightLeftItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        cheetahFunctionList.add(keyRightLeftItem);

        return cheetahFunctionList;
    }

    /**
     * Builds the paris-pro view list. It matches cheetah except that GROUP_OTHER has no wear
     * detect.
     */
    private static List<HeadsetViewItem> getParisProFunctionList() {
        if (!parisProFunctionList.isEmpty()) {
            return parisProFunctionList;
        }
        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        parisProFunctionList.add(device);

        HeadsetViewItem noiseControl = getNoiseControlGroup();
        parisProFunctionList.add(noiseControl);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        parisProFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        parisProFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // Only auto answer and key setting go under other.
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        parisProFunctionList.add(other);

        List<String> keyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        parisProFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        parisProFunctionList.add(keyRightItem);

        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(keyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        parisProFunctionList.add(keyRightLeftItem);

        return parisProFunctionList;
    }

    /**
     * Builds the rock (E/F) view list: large-icon header, no noise group, and one extra
     * sound-effect item added to the shared group.
     */
    private static List<HeadsetViewItem> getRockFunctionList() {
        if (!rockFunctionList.isEmpty()) {
            return rockFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS_LARGE_ICON");
        rockFunctionList.add(device);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        // The item is added after the shared group's existing entries, so it appears last in that
        // group.
        soundEffect.addSubItemTypes("ITEM_DIRAC");
        rockFunctionList.add(soundEffect);

        HeadsetViewItem gameMode = new HeadsetViewItem("GROUP_MODE");
        gameMode.addSubItemTypes("ITEM_GAME_MODE");
        rockFunctionList.add(gameMode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        rockFunctionList.add(other);

        // Volume up and down appear among the single-side options here, and noise reduction and
        // game mode do not.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_VOLUME_INCREASE", "VALUE_VOLUME_REDUCE",
                "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        rockFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        rockFunctionList.add(keyRightItem);

        // Both-keys long press offers only game mode or off.
        List<String> bothKeyOptions = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(bothKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        rockFunctionList.add(keyRightLeftItem);

        return rockFunctionList;
    }

    /**
     * Builds the storm (C/D) view list. It has the same layout as rock, with a different extra
     * sound-effect item appended.
     */
    private static List<HeadsetViewItem> getStormFunctionList() {
        if (!stormFunctionList.isEmpty()) {
            return stormFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS_LARGE_ICON");
        stormFunctionList.add(device);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        soundEffect.addSubItemTypes("ITEM_DOLBY_ATMOS");
        stormFunctionList.add(soundEffect);

        HeadsetViewItem gameMode = new HeadsetViewItem("GROUP_MODE");
        gameMode.addSubItemTypes("ITEM_GAME_MODE");
        stormFunctionList.add(gameMode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        stormFunctionList.add(other);

        // Same seven single-side options as rock, volume up and down included.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_VOLUME_INCREASE", "VALUE_VOLUME_REDUCE",
                "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        stormFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        stormFunctionList.add(keyRightItem);

        List<String> bothKeyOptions = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(bothKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        stormFunctionList.add(keyRightLeftItem);

        return stormFunctionList;
    }

    /**
     * Builds the cater (N/O) view list. It has the storm layout, but the single-side key options
     * leave out volume control.
     */
    private static List<HeadsetViewItem> getCaterFunctionList() {
        if (!caterFunctionList.isEmpty()) {
            return caterFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS_LARGE_ICON");
        caterFunctionList.add(device);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        soundEffect.addSubItemTypes("ITEM_DOLBY_ATMOS");
        caterFunctionList.add(soundEffect);

        HeadsetViewItem gameMode = new HeadsetViewItem("GROUP_MODE");
        gameMode.addSubItemTypes("ITEM_GAME_MODE");
        caterFunctionList.add(gameMode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        caterFunctionList.add(other);

        // Five options: play/pause, next, previous, assistant and off.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        caterFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        caterFunctionList.add(keyRightItem);

        List<String> bothKeyOptions = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(bothKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        caterFunctionList.add(keyRightLeftItem);

        return caterFunctionList;
    }


    /**
     * Builds the titan view list. It has the same groups, options and key actions as paris-pro.
     */
    private static List<HeadsetViewItem> getTitanFunctionList() {
        if (!titanFunctionList.isEmpty()) {
            return titanFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        titanFunctionList.add(device);

        HeadsetViewItem noiseControl = getNoiseControlGroup();
        titanFunctionList.add(noiseControl);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        titanFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        titanFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        titanFunctionList.add(other);

        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        titanFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        titanFunctionList.add(keyRightItem);

        // The both-keys item reuses the seven-option list, as in cheetah and paris-pro.
        HeadsetViewItem doubleKeyItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        doubleKeyItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        titanFunctionList.add(doubleKeyItem);

        return titanFunctionList;
    }

    /**
     * Builds the air-neo view list. Its sound-effect group and game mode are each gated by a
     * minimum version.
     */
    private static List<HeadsetViewItem> getAirNeoFunctionList() {
        if (!airNeoFunctionList.isEmpty()) {
            return airNeoFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        airNeoFunctionList.add(device);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        soundEffect.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");
        // The whole sound-effect group carries the version tag, not its two items.
        soundEffect.setMinSupportVersion(AIR_NEO_SUPPORT_SOUND_EFFECT_VERSION);
        airNeoFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        // Game mode is built as a separate item so it can carry its own tag.
        HeadsetViewItem gameModel = new HeadsetViewItem("ITEM_GAME_MODE");
        gameModel.setMinSupportVersion(AIR_NEO_SUPPORT_GAME_MODE_VERSION);
        mode.addSubItem(gameModel);
        airNeoFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        airNeoFunctionList.add(other);

        // Five options, with no noise reduction or game mode.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT",
                "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        airNeoFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        airNeoFunctionList.add(keyRightItem);

        return airNeoFunctionList;
    }

    /**
     * Builds the air view list: the device header plus left and right key groups, with no
     * sound-effect, mode or other group.
     */
    private static List<HeadsetViewItem> getAirFunctionList() {
        if (!airFunctionList.isEmpty()) {
            return airFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        airFunctionList.add(device);

        // Same five options as air-neo, shared by both sides.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT",
                "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        airFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S"));
        airFunctionList.add(keyRightItem);

        return airFunctionList;
    }

    /**
     * Builds the golden view list. Unlike the other builders it fills a local list and copies it
     * into the cache only at the end.
     */
    private static List<HeadsetViewItem> getGoldenFunctionList(String deviceName) {
        if (!goldenFunctionList.isEmpty()) {
            return goldenFunctionList;
        }

        // Filling a local list first means the static cache stays empty until the whole list is
        // ready, so the emptiness check never sees a half-built list.
        List<HeadsetViewItem> list = new ArrayList<>();

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_NECK");
        list.add(device);

        HeadsetViewItem noiseControl = getNoiseControlGroup();
        list.add(noiseControl);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        // The extra sound-effect item is created separately so it can carry its own min-support
        // version.
        HeadsetViewItem dolbyAtmos = new HeadsetViewItem("ITEM_DOLBY_ATMOS");
        dolbyAtmos.setMinSupportVersion(GOLDEN_SUPPORT_DOLBY_ATMOS_VERSION);
        soundEffect.addSubItem(dolbyAtmos);
        list.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        list.add(mode);

        // The battery group appears only in the golden list and holds one power-saving item with
        // both a lower and an upper version tag.
        HeadsetViewItem batteryItem = new HeadsetViewItem("GROUP_BATTERY");
        HeadsetViewItem powerSaveItem = new HeadsetViewItem("ITEM_POWER_SAVING_MODE");
        powerSaveItem.setMinSupportVersion(GOLDEN_SUPPORT_POWER_SAVING_VERSION);
        powerSaveItem.setMinUnSupportVersion(GOLDEN_UN_SUPPORT_POWER_SAVING_VERSION);
        batteryItem.addSubItem(powerSaveItem);
        list.add(batteryItem);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        // The item is appended after auto answer and key setting, so it is the last entry under
        // other.
        HeadsetViewItem autoPoweOffItem = new HeadsetViewItem("ITEM_AUTO_POWER_OFF");
        autoPoweOffItem.setMinSupportVersion(GOLDEN_SUPPORT_AUTO_POWER_VERSION);
        other.addSubItem(autoPoweOffItem);
        list.add(other);

        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        // A function-key group offering single, double, triple and long press, each with five
        // options.
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_FK_KEY");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_SINGLE_CLICK", "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        list.add(keyLeftItem);

        // golden 降噪键单击切换降噪,其余动作另有选项
        HeadsetViewItem noiseKey = new HeadsetViewItem("GROUP_KEY_NOISE");
        // Single click on the noise key has a one-option list, so it can only be set to noise
        // reduction.
        KeyAction singleKeyAction = new KeyAction("ITEM_ACTION_SINGLE_CLICK", getKeySettingOptions("VALUE_NOISE_REDUCTION"));
        noiseKey.addSubItem(new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", singleKeyAction));
        List<String> noiseKeyOption = getKeySettingOptions("VALUE_CHANGE_DEVICE", "VALUE_GAME_MODEL", "VALUE_OFF");
        // The remaining three actions offer key-change, game mode or off. They are added one by
        // one after the single-click item, so single click stays first.
        List<HeadsetViewItem> noiseKeyItems = getKeySettingItems(noiseKeyOption, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        for (HeadsetViewItem headsetViewItem : noiseKeyItems) {
            noiseKey.addSubItem(headsetViewItem);
        }
        list.add(noiseKey);

        // The cache is filled only now, with the finished list.
        goldenFunctionList.addAll(list);
        return goldenFunctionList;
    }


    /**
     * Builds the Q-family view list. There is a separate cache for each of three sub-models, and a
     * sub-model flag decides both the lookup and the store.
     */
    private static List<HeadsetViewItem> getOneMoreTwsFunctionList(String deviceName) {
        // Each lookup needs both the sub-model match and a filled cache. A name matching none of
        // the three sub-models skips all three and is rebuilt on every call.
        if (HeadsetUtil.isAresModel(deviceName) && !aresFunctionList.isEmpty()) {
            return aresFunctionList;
        }

        if (HeadsetUtil.isBudsQ(deviceName) && !budsQFunctionList.isEmpty()) {
            return budsQFunctionList;
        }

        if (HeadsetUtil.isBudsQs(deviceName) && !budsQSFunctionList.isEmpty()) {
            return budsQSFunctionList;
        }

        List<HeadsetViewItem> list = new ArrayList<>();

        // Every Q-family list starts with the TWS header. The sound-effect groups below depend on
        // the sub-model.
        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        list.add(device);
        // ares 支持音效模式,无降噪
        if (HeadsetUtil.isAresModel(deviceName)) {
            // Ares gets a sound-effect group holding only the mode group.
            HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
            soundEffect.addSubItem(getSoundEffectModeGroup());
            list.add(soundEffect);
        }

        if (HeadsetUtil.isBudsQs(deviceName)) {
            // The QS sub-model gets a sound-effect group with two plain items. A name matching
            // both checks would get both groups.
            HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
            soundEffect.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");
            list.add(soundEffect);
        }

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        list.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        list.add(other);

        // Five options, shared by left and right.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        list.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        list.add(keyRightItem);

        // Both-keys long press offers only game mode or off.
        List<String> bothKeyOptions = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        keyRightLeftItem.setSubItems(getKeySettingItems(bothKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        list.add(keyRightLeftItem);

        // Each cache whose sub-model matches receives a copy of the items. On the first build the
        // caller gets the local list, and later calls get the cached one.
        if (HeadsetUtil.isAresModel(deviceName)) {
            aresFunctionList.addAll(list);
        }

        if (HeadsetUtil.isBudsQ(deviceName)) {
            budsQFunctionList.addAll(list);
        }

        if (HeadsetUtil.isBudsQs(deviceName)) {
            budsQSFunctionList.addAll(list);
        }

        // On the first call for a sub-model this is the local list, not the static cache, although
        // both hold the same item objects.
        return list;
    }

    /**
     * Builds the lotus view list. It follows the golden shape but has one sound-effect group with
     * a version switch, and no battery group.
     */
    private static List<HeadsetViewItem> getLotusFunctionList() {
        if (!lotusFunctionList.isEmpty()) {
            return lotusFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_NECK");
        lotusFunctionList.add(device);

        HeadsetViewItem noiseControl = getNoiseControlGroup();
        lotusFunctionList.add(noiseControl);

        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        // The mode group appears from LOTUS_SUPPORT_SOUND_EFFECT_VERSION on.
        HeadsetViewItem soundEffectMode = getSoundEffectModeGroup();
        soundEffectMode.setMinSupportVersion(LOTUS_SUPPORT_SOUND_EFFECT_VERSION);
        soundEffect.addSubItem(soundEffectMode);

        HeadsetViewItem soundEffectItem = new HeadsetViewItem("ITEM_LOW_SOUND_ENHANCE");
        // The low-sound-enhance item is tagged as min-unsupport at that same version, the opposite
        // side of the boundary from the mode group.
        soundEffectItem.setMinUnSupportVersion(LOTUS_SUPPORT_SOUND_EFFECT_VERSION);
        soundEffect.addSubItem(soundEffectItem);

        HeadsetViewItem soundEnhanceItem = new HeadsetViewItem("ITEM_SOUND_ENHANCE");
        // Sound enhance has no version tag.
        soundEffect.addSubItem(soundEnhanceItem);

        lotusFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        lotusFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_KEY_SETTING");
        lotusFunctionList.add(other);

        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_FK_KEY");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_SINGLE_CLICK", "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        lotusFunctionList.add(keyLeftItem);

        // lotus 降噪键单击切换降噪,其余动作另有选项
        HeadsetViewItem noiseKey = new HeadsetViewItem("GROUP_KEY_NOISE");
        // As in golden, single click on the noise key can only be set to noise reduction.
        KeyAction singleKeyAction = new KeyAction("ITEM_ACTION_SINGLE_CLICK", getKeySettingOptions("VALUE_NOISE_REDUCTION"));
        noiseKey.addSubItem(new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", singleKeyAction));
        List<String> noiseKeyOption = getKeySettingOptions("VALUE_CHANGE_DEVICE", "VALUE_GAME_MODEL", "VALUE_OFF");
        // A local name reused for the noise-key actions. Its items are appended after the
        // single-click item.
        List<HeadsetViewItem> list = getKeySettingItems(noiseKeyOption, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        for (HeadsetViewItem headsetViewItem : list) {
            noiseKey.addSubItem(headsetViewItem);
        }
        lotusFunctionList.add(noiseKey);

        return lotusFunctionList;
    }

    /**
     * Builds the paris (I/H) view list: no noise group, and auto answer plus key setting under
     * other.
     */
    private static List<HeadsetViewItem> getParisFunctionList() {
        if (!parisFunctionList.isEmpty()) {
            return parisFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS");
        parisFunctionList.add(device);

        HeadsetViewItem soundEffect = getSoundEffectGroup();
        parisFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        parisFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        other.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        parisFunctionList.add(other);

        // Seven options, with key-change and game mode but no noise reduction.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_CHANGE_DEVICE", "VALUE_AUDIO_ASSISTANT", "VALUE_GAME_MODEL",
                "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        keyLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        parisFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        keyRightItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S"));
        parisFunctionList.add(keyRightItem);

        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        // The both-keys long press reuses the full seven-option list.
        keyRightLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        parisFunctionList.add(keyRightLeftItem);

        return parisFunctionList;
    }

    /**
     * Builds the lambo (R) view list. It has its own noise-control group with a level sub-group
     * and wind-noise item, and per-action option lists.
     */
    private static List<HeadsetViewItem> getLamboFunctionList() {
        if (!lamboFunctionList.isEmpty()) {
            return lamboFunctionList;
        }

        HeadsetViewItem device = new HeadsetViewItem("GROUP_DEVICE_TWS_LARGE_ICON");
        lamboFunctionList.add(device);

        // Built here rather than with getNoiseControlGroup because it needs two extra
        // version-gated children.
        HeadsetViewItem noiseControl = new HeadsetViewItem("GROUP_NOISE_CONTROL");

        // lambo 分为降噪模式和降噪等级
        HeadsetViewItem noiseModel = new HeadsetViewItem("GROUP_NOISE_CONTROL_MODE");
        noiseModel.addSubItemTypes("ITEM_NOISE_REDUCTION", "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        noiseControl.addSubItem(noiseModel);

        // 降噪等级需固件版本达到最低支持版本
        HeadsetViewItem noiseLevel = new HeadsetViewItem("GROUP_NOISE_LEVEL");
        noiseLevel.setMinSupportVersion(LAMBO_SUPPORT_NOISE_LEVEL_VERSION);
        noiseLevel.addSubItemTypes("ITEM_NOISE_LEVEL_STRONG", "ITEM_NOISE_LEVEL_WEAK");
        noiseControl.addSubItem(noiseLevel);

        // 循环切换包括 降噪/关闭/通透 3个模式
        HeadsetViewItem noiseCycle = new HeadsetViewItem("GROUP_NOISE_CONTROL_CYCLE");
        noiseCycle.addSubItemTypes("ITEM_NOISE_REDUCTION", "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        noiseControl.addSubItem(noiseCycle);

        // Wind-noise detection is an item with its own version tag, added after the cycle group.
        HeadsetViewItem windNoise = new HeadsetViewItem("ITEM_NOISE_CONTROL_WIND_NOISE");
        windNoise.setMinSupportVersion(LAMBO_SUPPORT_WIND_NOISE_VERSION);
        noiseControl.addSubItem(windNoise);

        lamboFunctionList.add(noiseControl);

        // lambo 有音效模式、hear id、音效增强和杜比全景声
        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        soundEffect.addSubItem(getSoundEffectModeGroup());
        // Three plain items are appended after the mode group.
        soundEffect.addSubItemTypes("ITEM_HEAR_ID", "ITEM_SOUND_ENHANCE", "ITEM_DOLBY_ATMOS");
        lamboFunctionList.add(soundEffect);

        HeadsetViewItem mode = new HeadsetViewItem("GROUP_MODE");
        mode.addSubItemTypes("ITEM_GAME_MODE");
        lamboFunctionList.add(mode);

        HeadsetViewItem other = new HeadsetViewItem("GROUP_OTHER");
        // The longest other group, with six item types including wear detect and auto answer.
        other.addSubItemTypes("ITEM_DOUBLE_DEVICE_CONNECT", "ITEM_PERSONALIZED_THEME",
                "ITEM_COMPACTNESS_DETECT", "ITEM_WEAR_DETECT", "ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        lamboFunctionList.add(other);

        // Seven options, including noise reduction. Used only for long-press actions.
        List<String> leftKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        // Six options: the same list without noise reduction. Used for double and triple press.
        List<String> rightKeyOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem keyLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT");
        // getKeySettingItems returns an ArrayList, so the long-press item can be appended. Each
        // side ends up with three actions: double and triple with 6 options, and long press with
        // 7.
        List<HeadsetViewItem> keyLeftItems = getKeySettingItems(rightKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK");
        keyLeftItems.addAll(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        keyLeftItem.setSubItems(keyLeftItems);
        lamboFunctionList.add(keyLeftItem);

        HeadsetViewItem keyRightItem = new HeadsetViewItem("GROUP_KEY_RIGHT");
        List<HeadsetViewItem> keyRightItems = getKeySettingItems(rightKeyOptions, "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK");
        keyRightItems.addAll(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        keyRightItem.setSubItems(keyRightItems);
        lamboFunctionList.add(keyRightItem);

        HeadsetViewItem keyRightLeftItem = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        // Both-keys long press also uses the seven-option list.
        keyRightLeftItem.setSubItems(getKeySettingItems(leftKeyOptions, "ITEM_ACTION_LONG_CLICK_1S"));
        lamboFunctionList.add(keyRightLeftItem);

        return lamboFunctionList;
    }

    /**
     * 降噪组 item
     */
    private static HeadsetViewItem getNoiseControlGroup() {
        // Returns a new group on each call, so every list that uses it gets its own copy.
        HeadsetViewItem noiseControl = new HeadsetViewItem("GROUP_NOISE_CONTROL");

        // 降噪模式
        HeadsetViewItem noiseModel = new HeadsetViewItem("GROUP_NOISE_CONTROL_MODE");
        // Three modes: reduction, normal and transparent.
        noiseModel.addSubItemTypes("ITEM_NOISE_REDUCTION", "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        noiseControl.addSubItem(noiseModel);

        // 循环切换包括 降噪/关闭/通透 3个模式
        HeadsetViewItem noiseCycle = new HeadsetViewItem("GROUP_NOISE_CONTROL_CYCLE");
        noiseCycle.addSubItemTypes("ITEM_NOISE_REDUCTION", "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        noiseControl.addSubItem(noiseCycle);

        return noiseControl;
    }

    /**
     * 音效组 item
     */
    private static HeadsetViewItem getSoundEffectGroup() {
        // A new object on every call, so builders can append items to their own copy without
        // affecting other lists.
        HeadsetViewItem soundEffect = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        // The mode group comes first, so any item a builder appends later follows it.
        soundEffect.addSubItem(getSoundEffectModeGroup());
        soundEffect.addSubItemTypes("ITEM_SOUND_ENHANCE");
        return soundEffect;
    }

    /**
     * 音效模式Group
     */
    private static HeadsetViewItem getSoundEffectModeGroup() {
        // A new three-entry group on every call, so the version tags set by the Python and lotus
        // builders stay on their own copy.
        HeadsetViewItem mode = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE");
        mode.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_DYNAMIC", "ITEM_BRIGHTNESS");
        return mode;
    }

    /**
     * Copies the varargs into a resizable ArrayList. The fixed-size view from Arrays.asList would
     * reject add or remove.
     */
    private static List<String> getKeySettingOptions(String... options) {
        return new ArrayList<>(Arrays.asList(options));
    }

    /**
     * Builds one action item per key string, in the order given. For example, 3 keys and a
     * 7-option list give 3 items, each holding a KeyAction with that key.
     */
    private static List<HeadsetViewItem> getKeySettingItems(List<String> options, String... keys) {
        List<HeadsetViewItem> list = new ArrayList<>();
        for (String key : keys) {
            // The same options list object goes into every KeyAction built in this call. Zero keys
            // give an empty list.
            KeyAction singleKeyAction = new KeyAction(key, options);
            list.add(new HeadsetViewItem(key, singleKeyAction));
        }
        return list;
    }


}
