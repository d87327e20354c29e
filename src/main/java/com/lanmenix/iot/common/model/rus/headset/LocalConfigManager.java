/*
 * Builds per-product headset settings from a product id: an iOS model id, device attributes,
 * Android SDK vendor settings, OTA settings and the tree of feature items a settings screen is
 * built from. Each public method asks HeadsetUtil a chain of model questions, and the first
 * matching branch decides the result, so the order of the checks matters when an id matches more
 * than one. The feature trees are built lazily into static lists on first request, and the same
 * list objects are handed back on later calls, so every caller shares them. Small private builders
 * assemble the pieces that several trees reuse: noise control, sound effect and key-action items.
 */
package com.lanmenix.iot.common.model.rus.headset;

import com.lanmenix.iot.common.utils.HeadsetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalConfigManager {
    /**
     * Firmware version strings that gate single items or groups through setMinSupportVersion (and,
     * for Lotus, also setMinUnSupportVersion); the comparison itself happens outside this class.
     * The two Air Neo constants hold the same value but are separate, so changing one leaves the
     * other alone.
     */
    public static final String TL_SUPPORT_EAR_DETECT_VERSION = "1.1.0.115";
    public static final String AIR_NEO_SUPPORT_GAME_MODE_VERSION = "1.1.0.132";
    public static final String AIR_NEO_SUPPORT_SOUND_EFFECT_VERSION = "1.1.0.132";
    public static final String LOTUS_SUPPORT_SOUND_EFFECT_VERSION = "2.1.0.33";

    /**
     * Per-model caches of feature trees. Each starts empty and is filled by its builder on the
     * first call; emptiness is the only "not built yet" marker, so clearing a list makes the next
     * call rebuild it. The builders return these lists themselves, not copies.
     */
    private static final List<HeadsetViewItem> cheetahFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> speakerFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> pythonFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> wildGooseFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> titanFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> airNeoFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> airFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> goldenFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> lotusFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> aresFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> budsQFunctionList = new ArrayList<>();
    private static final List<HeadsetViewItem> budsQSFunctionList = new ArrayList<>();

    /**
     * Returns a config holding a fixed modelId string for five families, tested in the order
     * Stone, Cheetah, Titan, Golden, StoneLite; the first match wins. Any other id gets null
     * rather than an empty config, so callers must handle a missing iOS config.
     */
    public static HeadsetIosConfig getIosConfig(String productId) {
        if (HeadsetUtil.isStoneModel(productId)) {
            HeadsetIosConfig config = new HeadsetIosConfig();
            config.modelId = "49:07:4b";
            return config;
        }
        if (HeadsetUtil.isCheetahModel(productId)) {
            HeadsetIosConfig config = new HeadsetIosConfig();
            config.modelId = "ba:5d:56";
            return config;
        }
        if (HeadsetUtil.isTitanModel(productId)) {
            HeadsetIosConfig config = new HeadsetIosConfig();
            config.modelId = "0b:53:74";
            return config;
        }
        if (HeadsetUtil.isGoldenModel(productId)) {
            HeadsetIosConfig config = new HeadsetIosConfig();
            config.modelId = "c1:e2:b1";
            return config;
        }
        if (HeadsetUtil.isStoneLiteModel(productId)) {
            HeadsetIosConfig config = new HeadsetIosConfig();
            config.modelId = "c7:0a:75";
            return config;
        }

        return null;
    }

    /**
     * deviceType starts as TYPE_TWS and is overridden only for neck products (Golden, Buds
     * Wireless Pro, Python) or speaker products (Stone, StoneLite, Pebble). The neck test runs
     * first, so an id matching both sets ends as TYPE_NECK. The later fields are set by
     * independent ifs, so one id can collect several of them: a Golden id ends with TYPE_NECK and
     * LDAC, and a Cheetah id with TYPE_TWS, BATTERY and the both-in-ear condition. Fields not set
     * here keep HeadsetAttr's own defaults.
     */
    public static HeadsetAttr getProductAttr(String productId) {
        HeadsetAttr attr = new HeadsetAttr();
        attr.deviceType = "TYPE_TWS";
        if (HeadsetUtil.isGoldenModel(productId) || HeadsetUtil.isBudsWirelessPro(productId) || HeadsetUtil.isPythonModel(productId)) {
            attr.deviceType = "TYPE_NECK";
        } else if (HeadsetUtil.isStoneModel(productId) || HeadsetUtil.isStoneLiteModel(productId) || HeadsetUtil.isPebbleModel(productId)) {
            attr.deviceType = "TYPE_SPEAKER";
        }

        if (HeadsetUtil.isBudsWirelessPro(productId) || HeadsetUtil.isGoldenModel(productId)) {
            attr.audioCodecFormat = "LDAC";
        }

        // Cheetah and Titan both get BATTERY here, but only Cheetah also receives the
        // noise-control condition below.
        if (HeadsetUtil.isBudsAirPro(productId) || HeadsetUtil.isCheetahModel(productId) || HeadsetUtil.isTitanModel(productId)) {
            attr.singleHeadsetBasic = "BATTERY";
        }

        // 只有双耳佩戴时才能开启降噪
        if (HeadsetUtil.isCheetahModel(productId)) {
            attr.noiseControlCondition = "CONDITION_BOTH_IN_EAR";
        }

        return attr;
    }

    /**
     * Buds Air Neo and Buds Air map to VENDOR_LD, and the Buds Q family and Buds Wireless Pro map
     * to VENDOR_WM. Everything else, including ids matching no check, falls through to VENDOR_TL.
     * sppUUIDType is assigned only in the TL branch, so for LD and WM products it stays at
     * whatever HeadsetAndroidConfig initialises it to.
     */
    public static HeadsetAndroidConfig getAndroidConfig(String productId) {
        HeadsetAndroidConfig config = new HeadsetAndroidConfig();
        if (HeadsetUtil.isBudsAirNeo(productId) || HeadsetUtil.isBudsAir(productId)) {
            config.sdkVendor = "VENDOR_LD";
        } else if (HeadsetUtil.isBudsQFamily(productId) || HeadsetUtil.isBudsWirelessPro(productId)) {
            config.sdkVendor = "VENDOR_WM";
        } else {
            config.sdkVendor = "VENDOR_TL";
            // SPP UUID 类型只对 TL 方案设置
            if (HeadsetUtil.isCheetahModel(productId) || HeadsetUtil.isTitanModel(productId) || HeadsetUtil.isBudsAirPro(productId) || HeadsetUtil.isGoldenModel(productId)) {
                config.sppUUIDType = "TYPE_DEFAULT";
            } else {
                config.sppUUIDType = "TYPE_SELF_PROTOCOL";
            }
        }
        return config;
    }

    /**
     * The Buds Q family and Stone return early with OTA turned off and no other field touched.
     * Every other id gets OTA on. Only Cheetah and Titan also get an ordered pair of bin file
     * names and forceUpdateAfterOtaFail set to 1; the rest leave those fields at
     * HeadsetOtaConfig's defaults.
     */
    public static HeadsetOtaConfig getOtaConfig(String productId) {
        HeadsetOtaConfig config = new HeadsetOtaConfig();
        if (HeadsetUtil.isBudsQFamily(productId) || HeadsetUtil.isStoneModel(productId)) {
            config.setOtaState(false);
            return config;
        }

        config.setOtaState(true);
        if (HeadsetUtil.isCheetahModel(productId) || HeadsetUtil.isTitanModel(productId)) {
            List<String> list = new ArrayList<>();
            // Titan is tested before the DIZO Cheetah check, so an id satisfying both gets Titan
            // names. Each pair puts the FotaPackage name first and the file-system name second. A
            // Titan variant gets the DIZO Tibby pair; any other Titan gets the Titus pair.
            if (HeadsetUtil.isTitanModel(productId)) {
                if (HeadsetUtil.isTitanVariantModel(productId)) {
                    list.add("DIZO_Tibby_FotaPackage");
                    list.add("DIZO_Tibby_FileSystemImage");
                } else {
                    list.add("Titus_FotaPackage");
                    list.add("Titus_FileSystem");
                }
            } else if (HeadsetUtil.isDizoCheetahModel(productId)) {
                list.add("DIZO_GoPods_FotaPackage");
                list.add("DIZO_GoPods_FileSystemImage");
            } else {
                list.add("Cheetah_FotaPackage");
                list.add("Cheetah_FileSystem");
            }
            config.otaBinFileNames = list;
            config.forceUpdateAfterOtaFail = 1;
        }
        return config;
    }

    /**
     * Branches are tested top to bottom and the first match wins. Buds Air Pro is checked before
     * Cheetah, and Buds Air Neo before Buds Air, so an id matching both gets the earlier tree.
     * Unmatched ids return null, not an empty list. Except on the Buds Q family path, which may
     * hand back a freshly built list, the result is the shared static cache, so changes made by a
     * caller persist for every later caller.
     */
    public static List<HeadsetViewItem> getViewItems(String productId) {
        if (HeadsetUtil.isStoneModel(productId) || HeadsetUtil.isPebbleModel(productId) || HeadsetUtil.isStoneLiteModel(productId)) {
            return getSpeakerFunctionList();
        } else if (HeadsetUtil.isPythonModel(productId)) {
            return getPythonFunctionList();
        } else if (HeadsetUtil.isBudsAirPro(productId)) {
            return getWildGooseFunctionList();
        } else if (HeadsetUtil.isCheetahModel(productId)) {
            return getCheetahFunctionList();
        } else if (HeadsetUtil.isTitanModel(productId)) {
            return getTitanFunctionList();
        } else if (HeadsetUtil.isBudsAirNeo(productId)) {
            return getAirNeoFunctionList();
        } else if (HeadsetUtil.isBudsAir(productId)) {
            return getAirFunctionList();
        } else if (HeadsetUtil.isGoldenModel(productId)) {
            return getGoldenFunctionList();
        } else if (HeadsetUtil.isBudsWirelessPro(productId)) {
            return getLotusFunctionList();
        } else if (HeadsetUtil.isBudsQFamily(productId)) {
            return getOneMoreTwsFunctionList(productId);
        }
        return null;
    }

    /**
     * 音箱
     */
    private static List<HeadsetViewItem> getSpeakerFunctionList() {
        // This builder wraps its body in the emptiness test instead of returning early like the
        // others; the caching effect is the same.
        if (speakerFunctionList.isEmpty()) {
            /**设备类型 => 音箱*/
            speakerFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_SPEAKER"));
            /**音效=>
             * 音效模式 => 低音增强，动态，明亮
             */
            HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
            HeadsetViewItem GROUP_SOUND_EFFECT_MODE = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE");
            GROUP_SOUND_EFFECT_MODE.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE",
                    "ITEM_DYNAMIC", "ITEM_BRIGHTNESS");

            GROUP_SOUND_EFFECT.addSubItem(GROUP_SOUND_EFFECT_MODE);
            speakerFunctionList.add(GROUP_SOUND_EFFECT);

            /**模式 =>游戏模式，派对模式*/
            HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
            GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE", "ITEM_PARTY_MODE");
            speakerFunctionList.add(GROUP_MODE);

            /**其他 => 按键设置，自动关机*/
            HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
            GROUP_OTHER.addSubItemTypes("ITEM_KEY_SETTING", "ITEM_AUTO_POWER_OFF");
            speakerFunctionList.add(GROUP_OTHER);

            /**功能键=> 播放/暂停，下一首，上一首，语音助手，切换设备，关闭*/
            HeadsetViewItem GROUP_FK_KEY = new HeadsetViewItem("GROUP_FK_KEY");
            // The same list instance is passed to all four KeyActions below, so single, double,
            // triple and 1-second long press each offer these six values in this order.
            List<String> values = new ArrayList<>();
            values.add("VALUE_PLAY_PAUSE");
            values.add("VALUE_NEXT_SONG");
            values.add("VALUE_PRE_SONG");
            values.add("VALUE_AUDIO_ASSISTANT");
            values.add("VALUE_CHANGE_DEVICE");
            values.add("VALUE_OFF");
            KeyAction action = new KeyAction("ITEM_ACTION_SINGLE_CLICK", values); // 单击操作
            GROUP_FK_KEY.addSubItem(new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", action));
            action = new KeyAction("ITEM_ACTION_DOUBLE_CLICK", values); // 双击操作
            GROUP_FK_KEY.addSubItem(new HeadsetViewItem("ITEM_ACTION_DOUBLE_CLICK", action));
            action = new KeyAction("ITEM_ACTION_TRI_CLICK", values); // 三击操作
            GROUP_FK_KEY.addSubItem(new HeadsetViewItem("ITEM_ACTION_TRI_CLICK", action));
            action = new KeyAction("ITEM_ACTION_LONG_CLICK_1S", values); // 1秒长按操作
            GROUP_FK_KEY.addSubItem(new HeadsetViewItem("ITEM_ACTION_LONG_CLICK_1S", action));

            speakerFunctionList.add(GROUP_FK_KEY);
        }
        return speakerFunctionList;
    }

    /**
     * Python 耳机
     */
    private static List<HeadsetViewItem> getPythonFunctionList() {
        // Python gets the full shared sound-effect group (three presets plus ITEM_SOUND_ENHANCE),
        // game mode only, and one function-key group. That group has four press types over seven
        // options, adding VALUE_GAME_MODEL to the speaker's six.
        if (!pythonFunctionList.isEmpty()) return pythonFunctionList;

        /**设备类型 => 颈挂*/
        pythonFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_NECK"));
        /**音效=>
         * 音效模式 => 低音增强，动态，明亮
         * 音效增强
         */
        pythonFunctionList.add(getSoundEffectGroup());
        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        pythonFunctionList.add(GROUP_MODE);

        /**其他 => 自动接听， 按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        pythonFunctionList.add(GROUP_OTHER);

        /**功能键=> 播放/暂停，下一首，上一首，语音助手，切换设备，游戏模式，关闭*/
        HeadsetViewItem GROUP_FK_KEY = new HeadsetViewItem("GROUP_FK_KEY");
        // getKeySettingItems creates one item per press type, four here, each holding a KeyAction
        // over the same seven-option list.
        List<HeadsetViewItem> keyItems = getKeySettingItems(getKeySettingOptions(
                "VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG", "VALUE_PRE_SONG",
                "VALUE_AUDIO_ASSISTANT", "VALUE_CHANGE_DEVICE",
                "VALUE_GAME_MODEL", "VALUE_OFF"),
                "ITEM_ACTION_SINGLE_CLICK", "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_FK_KEY.setSubItems(keyItems);
        pythonFunctionList.add(GROUP_FK_KEY);
        return pythonFunctionList;
    }

    /**
     * 野鹅 耳机
     */
    private static List<HeadsetViewItem> getWildGooseFunctionList() {
        // Buds Air Pro ids use this tree. It has noise control but a flat two-item sound-effect
        // group instead of the preset subgroup. Its left and right key groups offer only double
        // and triple press, and there is no both-ears group.
        if (!wildGooseFunctionList.isEmpty()) return wildGooseFunctionList;

        /**设备类型 => TWS 耳机*/
        wildGooseFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        /**降噪模式 => 降噪，通透，正常*/
        wildGooseFunctionList.add(getNoiseControlGroup());

        /**音效=> 低音增强，音效增强*/
        HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        GROUP_SOUND_EFFECT.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");
        wildGooseFunctionList.add(GROUP_SOUND_EFFECT);
        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        wildGooseFunctionList.add(GROUP_MODE);

        /**其他 =>入耳检测，按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        // Wear detection is the only item in this tree with a minimum firmware version, so it is
        // built separately; addSubItemTypes is given only type strings and so cannot attach a
        // version.
        HeadsetViewItem wearDetectItem = new HeadsetViewItem("ITEM_WEAR_DETECT");
        wearDetectItem.setMinSupportVersion(TL_SUPPORT_EAR_DETECT_VERSION);
        GROUP_OTHER.addSubItem(wearDetectItem);
        GROUP_OTHER.addSubItem(new HeadsetViewItem("ITEM_KEY_SETTING"));
        wildGooseFunctionList.add(GROUP_OTHER);

        /**左右耳按键设置=>
         * 双击、三击 播放/暂停，下一首，上一首，语音助手，降噪模式，关闭
         * */
        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT",
                "VALUE_NOISE_REDUCTION", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        // Left and right each get their own item objects built over the same six-option list; with
        // two press types, each side ends with two items.
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK");
        GROUP_KEY_LEFT.setSubItems(items);
        wildGooseFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK");
        GROUP_KEY_RIGHT.setSubItems(items);
        wildGooseFunctionList.add(GROUP_KEY_RIGHT);

        return wildGooseFunctionList;
    }

    /**
     * Cheetah 耳机
     */
    private static List<HeadsetViewItem> getCheetahFunctionList() {
        // Cheetah has the fullest TWS tree: noise control, the full sound effect group, game mode,
        // an "other" group with ungated wear detection plus auto answer and key setting, and three
        // key groups. Left and right each get double, triple and 1-second long press over seven
        // options.
        if (!cheetahFunctionList.isEmpty()) return cheetahFunctionList;

        /**设备类型 => TWS 耳机*/
        cheetahFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        /**降噪模式 => 降噪，通透，正常*/
        cheetahFunctionList.add(getNoiseControlGroup());

        /**音效=> 音效模式 => 低音增强，动态，明亮 */
        cheetahFunctionList.add(getSoundEffectGroup());

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        cheetahFunctionList.add(GROUP_MODE);

        /**其他 => 入耳检测 自动接听， 按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_WEAR_DETECT", "ITEM_AUTO_ANSWER",
                "ITEM_KEY_SETTING");
        cheetahFunctionList.add(GROUP_OTHER);

        /**左右耳按键设置=>
         * 双击、三击、长按 播放/暂停，下一首，上一首，语音助手，降噪模式，游戏模式，关闭
         * 左右耳同时长按 同上
         * */
        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT.setSubItems(items);
        cheetahFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_RIGHT.setSubItems(items);
        cheetahFunctionList.add(GROUP_KEY_RIGHT);

        // The both-ears group holds a single long-press item and reuses the same seven options as
        // the single-ear groups.
        HeadsetViewItem GROUP_KEY_LEFT_RIGHT = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT_RIGHT.setSubItems(items);
        cheetahFunctionList.add(GROUP_KEY_LEFT_RIGHT);
        return cheetahFunctionList;
    }

    /**
     * titan 耳机
     */
    private static List<HeadsetViewItem> getTitanFunctionList() {
        // Titan builds the same tree as Cheetah, except that its "other" group has no
        // ITEM_WEAR_DETECT and holds only auto answer and key setting.
        if (!titanFunctionList.isEmpty()) return titanFunctionList;

        /**设备类型 => TWS 耳机*/
        titanFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        /**降噪模式 => 降噪，通透，正常*/
        titanFunctionList.add(getNoiseControlGroup());

        /**音效=> 音效模式 => 低音增强，动态，明亮 */
        titanFunctionList.add(getSoundEffectGroup());

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        titanFunctionList.add(GROUP_MODE);

        /**其他 => 自动接听， 按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        titanFunctionList.add(GROUP_OTHER);

        /**左右耳按键设置=>
         * 双击、三击、长按 播放/暂停，下一首，上一首，语音助手，降噪模式，游戏模式，关闭
         * 左右耳同时长按 同上
         * */
        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE", "VALUE_NEXT_SONG",
                "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_NOISE_REDUCTION",
                "VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT.setSubItems(items);
        titanFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_RIGHT.setSubItems(items);
        titanFunctionList.add(GROUP_KEY_RIGHT);

        HeadsetViewItem GROUP_KEY_LEFT_RIGHT = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT_RIGHT.setSubItems(items);
        titanFunctionList.add(GROUP_KEY_LEFT_RIGHT);
        return titanFunctionList;
    }

    /**
     * Air Neo 耳机
     */
    private static List<HeadsetViewItem> getAirNeoFunctionList() {
        // Air Neo gates two features by firmware: the whole sound-effect group through
        // AIR_NEO_SUPPORT_SOUND_EFFECT_VERSION, and only the game-mode item through
        // AIR_NEO_SUPPORT_GAME_MODE_VERSION, leaving GROUP_MODE itself ungated. It has no noise
        // control, and its five key options leave out noise reduction and game mode.
        if (!airNeoFunctionList.isEmpty()) return airNeoFunctionList;

        /**设备类型 => TWS 耳机*/
        airNeoFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        /**音效=> 低音增强，音效增强*/
        HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        GROUP_SOUND_EFFECT.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");
        // The version is attached to the group, not to its two child items.
        GROUP_SOUND_EFFECT.setMinSupportVersion(AIR_NEO_SUPPORT_SOUND_EFFECT_VERSION);
        airNeoFunctionList.add(GROUP_SOUND_EFFECT);

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        HeadsetViewItem gameModeItem = new HeadsetViewItem("ITEM_GAME_MODE");
        gameModeItem.setMinSupportVersion(AIR_NEO_SUPPORT_GAME_MODE_VERSION);
        GROUP_MODE.addSubItem(gameModeItem);
        airNeoFunctionList.add(GROUP_MODE);

        /**其他 =>按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_KEY_SETTING");
        airNeoFunctionList.add(GROUP_OTHER);

        /**左右耳按键设置=>
         * 双击、三击、长按 播放/暂停，下一首，上一首，语音助手，关闭
         * */
        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT.setSubItems(items);
        airNeoFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_RIGHT.setSubItems(items);
        airNeoFunctionList.add(GROUP_KEY_RIGHT);

        return airNeoFunctionList;
    }

    /**
     * AIR 耳机
     */
    private static List<HeadsetViewItem> getAirFunctionList() {
        // Buds Air gets the smallest tree: the device group plus left and right key groups, each
        // with three press types over five options. It has no sound-effect, mode or "other"
        // groups.
        if (!airFunctionList.isEmpty()) return airFunctionList;

        /**设备类型 => TWS 耳机*/
        airFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        /**左右耳按键设置=>
         * 双击、三击、长按 播放/暂停，下一首，上一首，语音助手，关闭
         * */
        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT.setSubItems(items);
        airFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_RIGHT.setSubItems(items);
        airFunctionList.add(GROUP_KEY_RIGHT);

        return airFunctionList;
    }

    /**
     * Golden 耳机
     */
    private static List<HeadsetViewItem> getGoldenFunctionList() {
        // Golden is a neck tree with two key groups. The function-key group has four press types
        // over five options. In the noise-key group, single press can only select noise reduction,
        // while double, triple and long press choose among three other values.
        if (!goldenFunctionList.isEmpty()) return goldenFunctionList;

        /**设备类型 => 颈挂*/
        goldenFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_NECK"));

        /**降噪模式 => 降噪，通透，正常*/
        goldenFunctionList.add(getNoiseControlGroup());

        /**音效=> 音效模式 => 低音增强，动态，明亮 */
        goldenFunctionList.add(getSoundEffectGroup());

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        goldenFunctionList.add(GROUP_MODE);

        /**其他 => 自动接听  按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_AUTO_ANSWER", "ITEM_KEY_SETTING");
        goldenFunctionList.add(GROUP_OTHER);

        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        /**功能键=> 播放/暂停，下一首，上一首，语音助手，关闭*/
        HeadsetViewItem GROUP_FK_KEY = new HeadsetViewItem("GROUP_FK_KEY");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_SINGLE_CLICK",
                "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_FK_KEY.setSubItems(items);
        goldenFunctionList.add(GROUP_FK_KEY);

        /**降噪按键设置 单击 降噪模式；双击、三击、长按 切换设备，游戏模式，关闭*/
        HeadsetViewItem GROUP_KEY_NOISE = new HeadsetViewItem("GROUP_KEY_NOISE");
        // The single-click action gets its own one-element list, so it offers only
        // VALUE_NOISE_REDUCTION.
        KeyAction action = new KeyAction("ITEM_ACTION_SINGLE_CLICK",
                getKeySettingOptions("VALUE_NOISE_REDUCTION"));
        GROUP_KEY_NOISE.addSubItem(new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", action));
        items = getKeySettingItems(getKeySettingOptions("VALUE_CHANGE_DEVICE",
                "VALUE_GAME_MODEL", "VALUE_OFF"),
                "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        // Items are added after the single-click item, giving four items in the order single,
        // double, triple, long; the last three share one three-value list.
        for (HeadsetViewItem item : items) {
            GROUP_KEY_NOISE.addSubItem(item);
        }
        goldenFunctionList.add(GROUP_KEY_NOISE);

        return goldenFunctionList;
    }

    /**
     * 其他 TWS 耳机，按机型缓存
     */
    private static List<HeadsetViewItem> getOneMoreTwsFunctionList(String productId) {
        if (HeadsetUtil.isAresModel(productId) && !aresFunctionList.isEmpty()) return aresFunctionList;
        if (HeadsetUtil.isBudsQ(productId) && !budsQFunctionList.isEmpty()) return budsQFunctionList;
        if (HeadsetUtil.isBudsQs(productId) && !budsQSFunctionList.isEmpty()) return budsQSFunctionList;

        List<HeadsetViewItem> oneMoreTwsFunctionList = new ArrayList<>();

        /**设备类型 => TWS 耳机*/
        oneMoreTwsFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_TWS"));

        // The sound-effect content depends on the model. Ares gets the three-preset subgroup
        // without ITEM_SOUND_ENHANCE, Buds Qs gets a flat pair that includes ITEM_SOUND_ENHANCE,
        // and Buds Q gets no sound-effect group. The two ifs are independent, so an id matching
        // both would get two sound-effect groups.
        if (HeadsetUtil.isAresModel(productId)) {
            /**音效=>
             * 音效模式 => 低音增强，动态，明亮
             */
            HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
            HeadsetViewItem GROUP_SOUND_EFFECT_MODE = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE");
            GROUP_SOUND_EFFECT_MODE.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE",
                    "ITEM_DYNAMIC", "ITEM_BRIGHTNESS");
            GROUP_SOUND_EFFECT.addSubItem(GROUP_SOUND_EFFECT_MODE);
            oneMoreTwsFunctionList.add(GROUP_SOUND_EFFECT);
        }

        if (HeadsetUtil.isBudsQs(productId)) {
            /**音效=> 低音增强，音效增强*/
            HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
            GROUP_SOUND_EFFECT.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE", "ITEM_SOUND_ENHANCE");
            oneMoreTwsFunctionList.add(GROUP_SOUND_EFFECT);
        }

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        oneMoreTwsFunctionList.add(GROUP_MODE);

        /**其他 =>按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_KEY_SETTING");
        oneMoreTwsFunctionList.add(GROUP_OTHER);

        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        /**左右耳按键设置=>
         * 双击、三击、长按 播放/暂停，下一首，上一首，语音助手，关闭
         * 左右耳同时长按 游戏模式，关闭
         * */

        HeadsetViewItem GROUP_KEY_LEFT = new HeadsetViewItem("GROUP_KEY_LEFT");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT.setSubItems(items);
        oneMoreTwsFunctionList.add(GROUP_KEY_LEFT);

        HeadsetViewItem GROUP_KEY_RIGHT = new HeadsetViewItem("GROUP_KEY_RIGHT");
        items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_DOUBLE_CLICK",
                "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_RIGHT.setSubItems(items);
        oneMoreTwsFunctionList.add(GROUP_KEY_RIGHT);

        // The both-ears long press has its own two-value list, so unlike the left and right groups
        // it offers only game mode and off.
        List<String> leftRightOptions2 = getKeySettingOptions("VALUE_GAME_MODEL", "VALUE_OFF");
        HeadsetViewItem GROUP_KEY_LEFT_RIGHT = new HeadsetViewItem("GROUP_KEY_LEFT_RIGHT");
        items = getKeySettingItems(leftRightOptions2, "ITEM_ACTION_LONG_CLICK_1S");
        GROUP_KEY_LEFT_RIGHT.setSubItems(items);
        oneMoreTwsFunctionList.add(GROUP_KEY_LEFT_RIGHT);


        // A cache is only ever filled here while it is empty, because a filled matching cache
        // would already have returned at the top. After this step, later calls for the same model
        // take that early return.
        if (HeadsetUtil.isAresModel(productId)) {
            aresFunctionList.addAll(oneMoreTwsFunctionList);
        }
        if (HeadsetUtil.isBudsQ(productId)) {
            budsQFunctionList.addAll(oneMoreTwsFunctionList);
        }
        if (HeadsetUtil.isBudsQs(productId)) {
            budsQSFunctionList.addAll(oneMoreTwsFunctionList);
        }


        return oneMoreTwsFunctionList;
    }

    /**
     * 莲花耳机
     */
    private static List<HeadsetViewItem> getLotusFunctionList() {
        if (!lotusFunctionList.isEmpty()) return lotusFunctionList;

        /**设备类型 => 颈挂*/
        lotusFunctionList.add(new HeadsetViewItem("GROUP_DEVICE_NECK"));

        /**降噪模式 => 降噪，通透，正常*/
        lotusFunctionList.add(getNoiseControlGroup());

        /**音效=>
         * 音效模式 => 低音增强，动态，明亮（新版本）
         * 低音增强（旧版本）
         * 音效增强
         */
        HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        HeadsetViewItem GROUP_SOUND_EFFECT_MODE = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE");
        GROUP_SOUND_EFFECT_MODE.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE",
                "ITEM_DYNAMIC", "ITEM_BRIGHTNESS");
        // The preset subgroup and the lone low-sound item below get the same version string: this
        // one as a minimum supported version and the lone item as a minimum unsupported version.
        // That places the two on opposite sides of one boundary, while ITEM_SOUND_ENHANCE is not
        // gated.
        GROUP_SOUND_EFFECT_MODE.setMinSupportVersion(LOTUS_SUPPORT_SOUND_EFFECT_VERSION);
        GROUP_SOUND_EFFECT.addSubItem(GROUP_SOUND_EFFECT_MODE);
        HeadsetViewItem item2 = new HeadsetViewItem("ITEM_LOW_SOUND_ENHANCE");
        item2.setMinUnSupportVersion(LOTUS_SUPPORT_SOUND_EFFECT_VERSION);
        GROUP_SOUND_EFFECT.addSubItem(item2);

        GROUP_SOUND_EFFECT.addSubItem(new HeadsetViewItem("ITEM_SOUND_ENHANCE"));

        lotusFunctionList.add(GROUP_SOUND_EFFECT);

        /**模式 =>游戏模式*/
        HeadsetViewItem GROUP_MODE = new HeadsetViewItem("GROUP_MODE");
        GROUP_MODE.addSubItemTypes("ITEM_GAME_MODE");
        lotusFunctionList.add(GROUP_MODE);

        /**其他 =>按键设置*/
        HeadsetViewItem GROUP_OTHER = new HeadsetViewItem("GROUP_OTHER");
        GROUP_OTHER.addSubItemTypes("ITEM_KEY_SETTING");
        lotusFunctionList.add(GROUP_OTHER);

        List<String> leftRightOptions = getKeySettingOptions("VALUE_PLAY_PAUSE",
                "VALUE_NEXT_SONG", "VALUE_PRE_SONG", "VALUE_AUDIO_ASSISTANT", "VALUE_OFF");
        /**功能键=> 播放/暂停，下一首，上一首，语音助手，关闭*/
        HeadsetViewItem GROUP_FK_KEY = new HeadsetViewItem("GROUP_FK_KEY");
        List<HeadsetViewItem> items = getKeySettingItems(leftRightOptions, "ITEM_ACTION_SINGLE_CLICK",
                "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK",
                "ITEM_ACTION_LONG_CLICK_1S");

        GROUP_FK_KEY.setSubItems(items);
        lotusFunctionList.add(GROUP_FK_KEY);

        /**降噪按键设置 单击 降噪模式；双击、三击、长按 切换设备，游戏模式，关闭*/
        HeadsetViewItem GROUP_KEY_NOISE = new HeadsetViewItem("GROUP_KEY_NOISE");
        KeyAction action = new KeyAction("ITEM_ACTION_SINGLE_CLICK",
                getKeySettingOptions("VALUE_NOISE_REDUCTION"));
        GROUP_KEY_NOISE.addSubItem(new HeadsetViewItem("ITEM_ACTION_SINGLE_CLICK", action));
        items = getKeySettingItems(getKeySettingOptions("VALUE_CHANGE_DEVICE",
                "VALUE_GAME_MODEL", "VALUE_OFF"),
                "ITEM_ACTION_DOUBLE_CLICK", "ITEM_ACTION_TRI_CLICK", "ITEM_ACTION_LONG_CLICK_1S");
        for (HeadsetViewItem item : items) {
            GROUP_KEY_NOISE.addSubItem(item);
        }
        lotusFunctionList.add(GROUP_KEY_NOISE);

        return lotusFunctionList;
    }

    /**
     * 降噪模式
     */
    private static HeadsetViewItem getNoiseControlGroup() {
        // Builds a new group on each call, so every model tree owns separate objects. The group
        // holds two subgroups, mode and cycle, each listing the same three items in the order
        // reduction, normal, transparent.
        HeadsetViewItem GROUP_NOISE_CONTROL = new HeadsetViewItem("GROUP_NOISE_CONTROL");
        HeadsetViewItem GROUP_NOISE_CONTROL_MODE = new HeadsetViewItem("GROUP_NOISE_CONTROL_MODE");
        GROUP_NOISE_CONTROL_MODE.addSubItemTypes("ITEM_NOISE_REDUCTION",
                "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        GROUP_NOISE_CONTROL.addSubItem(GROUP_NOISE_CONTROL_MODE);

        HeadsetViewItem GROUP_NOISE_CONTROL_CYCLE = new HeadsetViewItem("GROUP_NOISE_CONTROL_CYCLE");
        GROUP_NOISE_CONTROL_CYCLE.addSubItemTypes("ITEM_NOISE_REDUCTION",
                "ITEM_NOISE_NORMAL", "ITEM_NOISE_TRANSPARENT");
        GROUP_NOISE_CONTROL.addSubItem(GROUP_NOISE_CONTROL_CYCLE);
        return GROUP_NOISE_CONTROL;
    }

    /**
     * 音效模式
     */
    private static HeadsetViewItem getSoundEffectGroup() {
        // Builds a fresh group whose first child is the three-preset mode subgroup and whose
        // second is a plain ITEM_SOUND_ENHANCE item. Python, Cheetah, Titan and Golden use it; the
        // speaker, Ares and Lotus trees build their own variants inline.
        HeadsetViewItem GROUP_SOUND_EFFECT = new HeadsetViewItem("GROUP_SOUND_EFFECT");
        HeadsetViewItem GROUP_SOUND_EFFECT_MODE = new HeadsetViewItem("GROUP_SOUND_EFFECT_MODE");
        GROUP_SOUND_EFFECT_MODE.addSubItemTypes("ITEM_LOW_SOUND_ENHANCE",
                "ITEM_DYNAMIC", "ITEM_BRIGHTNESS");
        GROUP_SOUND_EFFECT.addSubItem(GROUP_SOUND_EFFECT_MODE);
        GROUP_SOUND_EFFECT.addSubItemTypes("ITEM_SOUND_ENHANCE");
        return GROUP_SOUND_EFFECT;
    }

    /**
     * Copies the varargs into a new resizable ArrayList, since Arrays.asList alone gives a
     * fixed-size view backed by the array. With no arguments, it returns an empty list.
     */
    private static List<String> getKeySettingOptions(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /**
     * Makes one item per press type, in argument order, each wrapping a KeyAction of that type
     * over the given options. Every action receives the same options instance: five options and
     * types (double, triple, long) yield three items that all point at that one five-value list.
     * No types yields an empty list.
     */
    private static List<HeadsetViewItem> getKeySettingItems(List<String> options, String... types) {
        List<HeadsetViewItem> list = new ArrayList<>();
        for (String type : types) {
            KeyAction action = new KeyAction(type, options);
            list.add(new HeadsetViewItem(type, action));
        }
        return list;
    }
}
