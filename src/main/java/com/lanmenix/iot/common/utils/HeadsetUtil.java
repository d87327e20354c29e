/*
 * Classifies headset models by id or advertised name and answers feature questions about them.
 * Model ids are fixed strings, each produced once by ConstantEncrypt.decrypt when the class loads.
 * Two static lists and the family predicates compare incoming ids against those strings with
 * String.equals; a few literal names use equalsIgnoreCase instead. Feature questions such as TWS
 * shape, LDAC, OTA behaviour and protocol standards go through
 * HeadsetConfigManager.getHeadsetRusConfig, and each answers false when there is no config, or no
 * needed sub-config, for the id. Every member is static and nothing changes after class load, so
 * the methods can be called in any order; fillModelIconMap writes only into the map it is given.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.headset.HeadsetAttr;
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusConfig;
import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.common.security.ConstantEncrypt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so callers use it by class name and it keeps no per-instance data.
 */
public class HeadsetUtil {

    // cheetah
    public static final String cheetahModelId = ConstantEncrypt.decrypt("");
    public static final String dizoCheetahModelId = ConstantEncrypt.decrypt("");

    /**
     * Like every constant in this block, resolved through ConstantEncrypt.decrypt once during
     * static initialisation, so later comparisons work on the already-decrypted string and never
     * decrypt again.
     */
    public static final String titanModelId = ConstantEncrypt.decrypt("");
    public static final String titanAltModelId = ConstantEncrypt.decrypt("");
    public static final String titanVariantModelId = ConstantEncrypt.decrypt("");
    public static final String goldenModelId = ConstantEncrypt.decrypt("");
    public static final String pythonVariantModelId = ConstantEncrypt.decrypt("");


    // ares
    public static final String aresModelId = ConstantEncrypt.decrypt("");
    public static final String aresAltModelId = ConstantEncrypt.decrypt("");
    public static final String aresDiModelId = ConstantEncrypt.decrypt("");

    public static final String pythonModelId = ConstantEncrypt.decrypt("");
    public static final String dizoPythonModelId = ConstantEncrypt.decrypt("");
    public static final String pythonAltModelId = ConstantEncrypt.decrypt("");
    public static final String extraModelIdOne = ConstantEncrypt.decrypt("");
    public static final String stoneLiteModelId = ConstantEncrypt.decrypt("");
    public static final String stoneLiteAltModelId = ConstantEncrypt.decrypt("");
    public static final String extraModelIdTwo = ConstantEncrypt.decrypt("");
    public static final String fallbackModelId = ConstantEncrypt.decrypt("");
    public static final String knownFallbackModelId = ConstantEncrypt.decrypt("");

    public static final String stoneModelId = ConstantEncrypt.decrypt("");
    public static final String stoneAltModelId = ConstantEncrypt.decrypt("");
    public static final String stoneThirdModelId = ConstantEncrypt.decrypt("");
    public static final String stoneLiteFirstModelId = ConstantEncrypt.decrypt("");
    public static final String stoneLiteSecondModelId = ConstantEncrypt.decrypt("");
    public static final String stoneLiteThirdModelId = ConstantEncrypt.decrypt("");
    public static final String stoneLiteFourthModelId = ConstantEncrypt.decrypt("");
    public static final String pebbleModelId = ConstantEncrypt.decrypt("");
    public static final String pebbleAltModelId = ConstantEncrypt.decrypt("");

    public static final String seriesOneModelId = ConstantEncrypt.decrypt("");
    public static final String seriesOneAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesTwoModelId = ConstantEncrypt.decrypt("");
    public static final String seriesTwoAltModelId = ConstantEncrypt.decrypt("");

    public static final String pythonOtherVariantModelId = ConstantEncrypt.decrypt("");
    public static final String lamboModelId = ConstantEncrypt.decrypt("");
    public static final String pythonPlusModelId = ConstantEncrypt.decrypt("");
    public static final String seriesThreeAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesThreeModelId = ConstantEncrypt.decrypt("");
    public static final String seriesFourModelId = ConstantEncrypt.decrypt("");
    public static final String extraModelIdThree = ConstantEncrypt.decrypt("");
    public static final String seriesFiveModelId = ConstantEncrypt.decrypt("");
    public static final String seriesFiveAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesSixModelId = ConstantEncrypt.decrypt("");
    public static final String seriesSixAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesSevenModelId = ConstantEncrypt.decrypt("");
    public static final String extraModelIdFour = ConstantEncrypt.decrypt("");

    // device names, hidden like the model ids
    public static final String BEETHOVEN_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String CARTER_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String EVOLUTION_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String GOLDEN_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String KEEP_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String LAMBO_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String PYTHON_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String ROCK_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String STORM_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String TITAN_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String TITAN_INDIA_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String AIR_3S_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String AIR_5_BLE_NAME = ConstantEncrypt.decrypt("");
    public static final String PYTHON_PLUS = ConstantEncrypt.decrypt("");
    public static final String extraModelIdFive = ConstantEncrypt.decrypt("");
    public static final String seriesEightAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesEightModelId = ConstantEncrypt.decrypt("");
    public static final String seriesNineModelId = ConstantEncrypt.decrypt("");
    public static final String seriesTenModelId = ConstantEncrypt.decrypt("");
    public static final String extraModelIdSix = ConstantEncrypt.decrypt("");
    public static final String extraModelIdSeven = ConstantEncrypt.decrypt("");
    public static final String extraModelIdEight = ConstantEncrypt.decrypt("");
    public static final String seriesElevenModelId = ConstantEncrypt.decrypt("");
    public static final String seriesElevenAltModelId = ConstantEncrypt.decrypt("");
    public static final String seriesTwelveModelId = ConstantEncrypt.decrypt("");
    // letter models past the eight extra ids (DualConnectionActivity asks Z or Aa), hidden like the rest
    public static final String modelIdZ = ConstantEncrypt.decrypt("");
    public static final String modelIdAa = ConstantEncrypt.decrypt("");

    /**
     * Searched by isKnownModel through List.contains, which compares with case-sensitive equals.
     * It must be declared after every constant it names: static fields initialise top to bottom,
     * and naming a later constant here would not compile as an illegal forward reference.
     */
    private static final List<String> supportedModelNames = Arrays.asList(
            "realme Buds Air Pro",
            "",
            cheetahModelId,
            dizoCheetahModelId,
            "",
            titanModelId,
            titanAltModelId,
            "",
            titanVariantModelId,
            goldenModelId,
            "",
            aresModelId,
            aresAltModelId,
            aresDiModelId,
            pythonModelId,
            dizoPythonModelId,
            stoneModelId,
            stoneAltModelId,
            stoneThirdModelId,
            stoneLiteFirstModelId,
            stoneLiteSecondModelId,
            stoneLiteThirdModelId,
            stoneLiteFourthModelId,
            pebbleModelId,
            pebbleAltModelId,
            "realme Buds Wireless Pro",
            "realme Buds Air",
            "realme Buds Air-GFP",
            "realme Buds Air Neo",
            "realme Buds Q",
            "realme Buds Qs",
            seriesThreeModelId
            , seriesFourModelId,
            seriesSixAltModelId,
            fallbackModelId
    );

    /**
     * Searched by isKnownDeviceName. Its members differ from supportedModelNames: it adds
     * pythonVariantModelId and lacks goldenModelId, pythonModelId and seriesSixAltModelId, so the
     * two known-checks can disagree on the same string.
     */
    private static final List<String> knownModelNames = Arrays.asList(
            "realme Buds Air Pro",
            "",
            cheetahModelId,
            dizoCheetahModelId,
            "",
            titanModelId,
            titanAltModelId,
            "",
            titanVariantModelId,
            "",
            pythonVariantModelId,
            aresModelId,
            aresAltModelId,
            aresDiModelId,
            dizoPythonModelId,
            stoneModelId,
            stoneAltModelId,
            stoneThirdModelId,
            stoneLiteFirstModelId,
            stoneLiteSecondModelId,
            stoneLiteThirdModelId,
            stoneLiteFourthModelId,
            pebbleModelId,
            pebbleAltModelId,
            "realme Buds Wireless Pro",
            "realme Buds Air",
            "realme Buds Air-GFP",
            "realme Buds Air Neo",
            "realme Buds Q",
            "realme Buds Qs",
            seriesThreeModelId
            , seriesFourModelId,
            fallbackModelId
    );

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so such input counts as
     * known and returns true before the lookup. Otherwise the result is a case-sensitive
     * membership test, so a name that differs only in letter case is reported unknown.
     */
    public static boolean isKnownModel(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return true;
        }
        return supportedModelNames.contains(modelId);
    }

    /**
     * Same shape as isKnownModel but over knownModelNames; null or empty input short-circuits to
     * true, so List.contains never receives null.
     */
    public static boolean isKnownDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return true;
        }
        return knownModelNames.contains(deviceName);
    }

    /**
     * Each feature query looks the config up afresh by model id. Here both the config and its
     * headsetOtaConfig must be non-null; a gap at either level gives false.
     */
    public static boolean isOtaTwoBinDevice(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.headsetOtaConfig != null) {
            return headsetRusConfig.headsetOtaConfig.isOtaTwoBin();
        }
        return false;
    }

    /**
     * Reads the TWS flag from productAttr; an id with no config, or a config without productAttr,
     * is treated as not TWS.
     */
    public static boolean isTwsDevice(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isTwsHeadset();
        }
        return false;
    }

    /**
     * Same lookup, same guard and same flag as isTwsDevice, so the two return identical results
     * for any id.
     */
    public static boolean isTwsHeadsetModel(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isTwsHeadset();
        }
        return false;
    }

    /**
     * True when productAttr marks the id as a neck headset or as a speaker. The && chain stops at
     * the first null, so a missing config or productAttr gives false. Gives the same answer as
     * isNeckHeadset(id) || isSpeaker(id), but with a single config lookup.
     */
    public static boolean isNeckOrSpeaker(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        return headsetRusConfig != null
                && headsetRusConfig.productAttr != null
                && (headsetRusConfig.productAttr.isNeckHeadset() || headsetRusConfig.productAttr.isSpeaker());
    }

    public static boolean isNeckHeadset(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        // Both guards are needed because productAttr can be absent even when a config exists for
        // the id.
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isNeckHeadset();
        }
        return false;
    }

    public static boolean isSpeaker(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isSpeaker();
        }
        return false;
    }


    /**
     * Walks viewItems in order and stops at the first item whose type is GROUP_FK_KEY or
     * GROUP_KEY_NOISE. The literal is the receiver of equals, so an item with a null type is
     * skipped rather than matched. A missing config, a null list or an empty list gives false.
     */
    public static boolean hasGroupKeyItem(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.viewItems != null) {
            for (HeadsetViewItem item : headsetRusConfig.viewItems) {
                if ("GROUP_FK_KEY".equals(item.getItemType())
                        || "GROUP_KEY_NOISE".equals(item.getItemType())) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * LDAC support comes only from productAttr; without it the model is reported as not supporting
     * LDAC.
     */
    public static boolean supportsLdac(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isLDACFormat();
        }
        return false;
    }

    /**
     * Reads the force-update-after-failed-OTA rule from the OTA config; a model without an OTA
     * config is never reported as needing a forced update.
     */
    public static boolean shouldForceUpdateAfterFail(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.headsetOtaConfig != null) {
            return headsetRusConfig.headsetOtaConfig.needForceUpdateAfterOtaFail();
        }
        return false;
    }

    /**
     * Breakpoint resume is reported unsupported unless the OTA config exists and says otherwise.
     */
    public static boolean supportsBreakpointResume(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.headsetOtaConfig != null) {
            return headsetRusConfig.headsetOtaConfig.isSupportBreakpointResume();
        }
        return false;

    }

    /**
     * Protocol-standard flags, here and in the next two methods, come from productAttr and default
     * to false when it or the config is missing.
     */
    public static boolean usesNoiseProtocol(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isNoiseProtocolStandard();
        }
        return false;

    }

    public static boolean usesPullSwitchStandard(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isPullSwitchStandard();
        }
        return false;

    }

    public static boolean usesRegisterNotifyStandard(String modelId) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        if (headsetRusConfig != null && headsetRusConfig.productAttr != null) {
            return headsetRusConfig.productAttr.isRegisterNotifyStandard();
        }
        return false;

    }

    /**
     * Matches goldenModelId or one further literal. Unlike the feature queries it needs no config,
     * only the string.
     */
    public static boolean isGoldenModel(String modelId) {
        return goldenModelId.equals(modelId) || "".equals(modelId);
    }

    /**
     * The family predicates from here on call equals on a fixed constant or literal with the
     * argument. They are pure string checks: case-sensitive unless noted, and independent of
     * HeadsetConfigManager.
     */
    public static boolean isSeriesSevenModel(String modelId) {
        return seriesSevenModelId.equals(modelId);
    }

    public static boolean isSeriesNineModel(String modelId) {
        return seriesNineModelId.equals(modelId);
    }

    /**
     * Two ids in the series eleven pair; either one passes.
     */
    public static boolean isSeriesElevenModel(String modelId) {
        return seriesElevenModelId.equals(modelId) || seriesElevenAltModelId.equals(modelId);
    }

    public static boolean isSeriesTenModel(String modelId) {
        return seriesTenModelId.equals(modelId);
    }

    public static boolean isSeriesTwelveModel(String modelId) {
        return seriesTwelveModelId.equals(modelId);
    }

    /**
     * Covers exactly the three stone ids. None of the stoneLite constants is tested here, so a
     * stone-lite id returns false.
     */
    public static boolean isStoneModel(String modelId) {
        return stoneModelId.equals(modelId) || stoneAltModelId.equals(modelId) || stoneThirdModelId.equals(modelId);
    }

    /**
     * Accepts the four stoneLite...ModelId constants. stoneLiteModelId and stoneLiteAltModelId are
     * not among them; those are matched by isStoneLiteAltModel instead.
     */
    public static boolean isStoneLiteModel(String modelId) {
        return stoneLiteFirstModelId.equals(modelId) || stoneLiteSecondModelId.equals(modelId) || stoneLiteFourthModelId.equals(modelId) || stoneLiteThirdModelId.equals(modelId);
    }

    public static boolean isPebbleModel(String modelId) {
        return pebbleModelId.equals(modelId) || pebbleAltModelId.equals(modelId);
    }

    /**
     * Disjoint by constant from isStoneLiteModel: it tests the two remaining stone-lite ids only.
     */
    public static boolean isStoneLiteAltModel(String modelId) {
        return stoneLiteModelId.equals(modelId) || stoneLiteAltModelId.equals(modelId);
    }

    public static boolean isSeriesTwoModel(String modelId) {
        return seriesTwoModelId.equals(modelId) || seriesTwoAltModelId.equals(modelId);
    }


    /**
     * The literal is the receiver, so null input returns false. The match is case-sensitive,
     * unlike isBudsWirelessPro, isBudsQ and isBudsQs.
     */
    public static boolean isBudsAir(String modelId) {
        return "realme Buds Air".equals(modelId);
    }

    public static boolean isBudsAirNeo(String modelId) {
        return "realme Buds Air Neo".equals(modelId);
    }

    public static boolean isBudsAirPro(String modelId) {
        return "realme Buds Air Pro".equals(modelId) || "".equals(modelId);
    }

    /**
     * Also accepts dizoCheetahModelId, so every id that passes isDizoCheetahModel passes this
     * check too.
     */
    public static boolean isCheetahModel(String modelId) {
        return cheetahModelId.equals(modelId) || "".equals(modelId) || dizoCheetahModelId.equals(modelId);
    }

    public static boolean isDizoCheetahModel(String modelId) {
        return dizoCheetahModelId.equals(modelId);
    }

    /**
     * Includes titanVariantModelId, so isTitanVariantModel picks out a subset of this family.
     */
    public static boolean isTitanModel(String modelId) {
        return titanModelId.equals(modelId) || titanAltModelId.equals(modelId) || "".equals(modelId) || titanVariantModelId.equals(modelId);
    }

    public static boolean isTitanVariantModel(String modelId) {
        return titanVariantModelId.equals(modelId);
    }

    /**
     * Broadest family check: seven ids, including fallbackModelId and knownFallbackModelId.
     * isPythonBaseModel and isPythonAltModel each test just one of them. pythonPlusModelId is not
     * among them, so isPythonPlusModel stands apart.
     */
    public static boolean isPythonModel(String modelId) {
        return pythonModelId.equals(modelId) || pythonAltModelId.equals(modelId) || dizoPythonModelId.equals(modelId)
                || fallbackModelId.equals(modelId) || knownFallbackModelId.equals(modelId) || pythonVariantModelId.equals(modelId)
                || pythonOtherVariantModelId.equals(modelId);
    }

    public static boolean isLamboModel(String modelId) {
        return lamboModelId.equals(modelId);
    }

    public static boolean isPythonPlusModel(String modelId) {
        return pythonPlusModelId.equals(modelId);
    }

    public static boolean isPythonBaseModel(String modelId) {
        return pythonModelId.equals(modelId);
    }

    public static boolean isPythonAltModel(String modelId) {
        return pythonAltModelId.equals(modelId);
    }

    /**
     * The three ares ids; isBudsQFamily reuses this check.
     */
    public static boolean isAresModel(String modelId) {
        return aresModelId.equals(modelId) || aresAltModelId.equals(modelId) || aresDiModelId.equals(modelId);
    }

    /**
     * equalsIgnoreCase, so any letter case matches, and a null argument gives false.
     */
    public static boolean isBudsWirelessPro(String modelId) {
        return "realme Buds Wireless Pro".equalsIgnoreCase(modelId);
    }

    /**
     * Union of two case-insensitive name checks and the three ares ids. For example, an id equal
     * to aresDiModelId returns true through isAresModel even though it matches neither literal.
     */
    public static boolean isBudsQFamily(String modelId) {
        return isBudsQ(modelId) || isBudsQs(modelId) || isAresModel(modelId);
    }

    public static boolean isBudsQs(String modelId) {
        return "realme Buds Qs".equalsIgnoreCase(modelId);
    }

    public static boolean isBudsQ(String modelId) {
        return "realme Buds Q".equalsIgnoreCase(modelId);
    }

    /**
     * Either id of the series three pair passes; isModelCOrD builds on this.
     */
    public static boolean isSeriesThreeModel(String modelId) {
        return seriesThreeModelId.equals(modelId) || seriesThreeAltModelId.equals(modelId);
    }

    public static boolean isSeriesFourModel(String modelId) {
        return seriesFourModelId.equals(modelId);
    }

    /**
     * Both series five ids pass; isModelEOrF and isSeriesFiveOrSixAltModel each reuse part or all
     * of this pair.
     */
    public static boolean isSeriesFiveModel(String modelId) {
        return seriesFiveModelId.equals(modelId) || seriesFiveAltModelId.equals(modelId);
    }

    public static boolean isSeriesSixModel(String modelId) {
        return seriesSixModelId.equals(modelId) || seriesSixAltModelId.equals(modelId);
    }

    public static boolean isSeriesEightModel(String modelId) {
        return seriesEightModelId.equals(modelId) || seriesEightAltModelId.equals(modelId);
    }

    public static boolean isSeriesOneModel(String modelId) {
        return seriesOneModelId.equals(modelId) || seriesOneAltModelId.equals(modelId);
    }

    /**
     * Takes one id from each of the series five and six pairs; seriesFiveModelId and
     * seriesSixModelId return false here.
     */
    public static boolean isSeriesFiveOrSixAltModel(String modelId) {
        return seriesFiveAltModelId.equals(modelId) || seriesSixAltModelId.equals(modelId);
    }

    // Letter models: A..L are the series ids one..twelve, letters after L the extra ids in order (M = one);
    // E alone is asked inside the Titan branch, where LocalConfigManager asks the Titan variant.
    public static boolean isModelCOrD(String modelId) {
        // Delegates to the series predicates, so changing the id set of a series also changes
        // these letter checks.
        return isSeriesThreeModel(modelId) || isSeriesFourModel(modelId);
    }

    /**
     * Both pairs count, so four ids pass: seriesFive, seriesFiveAlt, seriesSix and seriesSixAlt.
     */
    public static boolean isModelEOrF(String modelId) {
        return isSeriesFiveModel(modelId) || isSeriesSixModel(modelId);
    }

    /**
     * Gives exactly the same result as isTitanVariantModel, for a single id.
     */
    public static boolean isModelEOnly(String modelId) {
        return isTitanVariantModel(modelId);
    }

    /**
     * Union of the series eight pair and seriesNineModelId, three ids in all.
     */
    public static boolean isModelIOrH(String modelId) {
        return isSeriesEightModel(modelId) || isSeriesNineModel(modelId);
    }

    public static boolean isModelJ(String modelId) {
        return isSeriesTenModel(modelId);
    }

    /**
     * Every id that passes here also passes isModelMOrO.
     */
    public static boolean isModelM(String modelId) {
        return extraModelIdOne.equals(modelId);
    }

    /**
     * Overlaps isModelNOrO on extraModelIdThree, so an id equal to that constant passes both
     * checks.
     */
    public static boolean isModelMOrO(String modelId) {
        return extraModelIdOne.equals(modelId) || extraModelIdThree.equals(modelId);
    }

    public static boolean isModelNOrO(String modelId) {
        return extraModelIdTwo.equals(modelId) || extraModelIdThree.equals(modelId);
    }

    /**
     * Tests the two letter ids declared last in the constant block.
     */
    public static boolean isModelZOrAa(String modelId) {
        return modelIdZ.equals(modelId) || modelIdAa.equals(modelId);
    }

    /**
     * Matches extraModelIdSix alone.
     */
    public static boolean isModelModelR(String modelId) {
        return extraModelIdSix.equals(modelId);
    }

    /**
     * Adds entries to the caller's map, which must be non-null and accept put; keys not written
     * here keep their existing values. Map.put replaces the value for an equal key, so when a key
     * recurs, as a repeated literal or constants holding the same string, the later line wins, and
     * reordering lines can change the icon. Ids such as stoneThirdModelId and the series ids get
     * no entry from this method.
     */
    public static void fillModelIconMap(Map<String, Integer> modelIconResIdMap) {
        modelIconResIdMap.put("realme Buds Air-GFP", R.mipmap.libair);
        modelIconResIdMap.put("realme Buds Air", R.mipmap.libair);
        modelIconResIdMap.put("realme Buds Wireless Pro", R.mipmap.lib_buds_wireless);
        modelIconResIdMap.put("realme Buds Q", R.mipmap.realme_buds_q);
        modelIconResIdMap.put("realme Buds Air Neo", R.mipmap.libair_green);
        modelIconResIdMap.put("realme Buds Air Pro", R.mipmap.libair_neo_pro);
        modelIconResIdMap.put("", R.mipmap.libair_neo_pro);
        modelIconResIdMap.put(titanModelId, R.mipmap.realme_common_ic_titan);
        modelIconResIdMap.put(titanAltModelId, R.mipmap.realme_common_ic_titan);
        modelIconResIdMap.put("", R.mipmap.realme_common_ic_titan);
        modelIconResIdMap.put(goldenModelId, R.mipmap.realme_common_ic_golden);
        modelIconResIdMap.put("", R.mipmap.realme_common_ic_golden);
        modelIconResIdMap.put(aresModelId, R.mipmap.realme_common_ic_ares);
        modelIconResIdMap.put(aresAltModelId, R.mipmap.realme_common_ic_ares);
        modelIconResIdMap.put(aresDiModelId, R.mipmap.realme_common_ic_ares_di);
        modelIconResIdMap.put(pythonModelId, R.mipmap.realme_common_ic_python);
        modelIconResIdMap.put(dizoPythonModelId, R.mipmap.realme_common_ic_dizo_python);
        modelIconResIdMap.put(cheetahModelId, R.mipmap.realme_common_ic_cheetah);
        modelIconResIdMap.put("", R.mipmap.realme_common_ic_cheetah);
        modelIconResIdMap.put(dizoCheetahModelId, R.mipmap.realme_common_ic_dizo_cheetah);
        modelIconResIdMap.put(stoneModelId, R.mipmap.realme_common_ic_stone);
        modelIconResIdMap.put(stoneAltModelId, R.mipmap.realme_common_ic_stone);
        modelIconResIdMap.put(stoneLiteFirstModelId, R.mipmap.realme_common_ic_stone_lite);
        modelIconResIdMap.put(stoneLiteSecondModelId, R.mipmap.realme_common_ic_stone_lite);
        modelIconResIdMap.put(stoneLiteThirdModelId, R.mipmap.realme_common_ic_stone_lite);
        modelIconResIdMap.put(pebbleModelId, R.mipmap.realme_common_ic_pebble);
        modelIconResIdMap.put(pebbleAltModelId, R.mipmap.realme_common_ic_pebble);
    }

    /**
     * True only when the config marks the id as TWS, the HeadsetAttr field singleHeadsetBasic
     * equals BATTERY, and at least one earbud level lies outside 1..100. Short-circuiting means
     * the levels are never examined for other models. Example: left 0, right 80 gives true because
     * 0 <= 0; left 100, right 1 gives false.
     */
    public static boolean isBatteryLevelInvalid(String modelId, int leftLevel, int rightLevel) {
        HeadsetRusConfig headsetRusConfig = HeadsetConfigManager.getHeadsetRusConfig(modelId);
        return headsetRusConfig != null
                && headsetRusConfig.productAttr != null
                && headsetRusConfig.productAttr.isTwsHeadset()
                && "BATTERY".equals(((HeadsetAttr) headsetRusConfig.productAttr).singleHeadsetBasic)
                && (leftLevel > 100 || leftLevel <= 0 || rightLevel > 100 || rightLevel <= 0);

    }

    /**
     * Null or empty input returns at once, without logging. Otherwise the chain tests the name in
     * order and returns at the first equal constant, so if two constants held the same string the
     * earlier branch would decide.
     */
    public static String getLocalCacheName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }
        if ("realme Buds Air".equals(deviceName)) {
            return "";
        } else if ("realme Buds Air Neo".equals(deviceName)) {
            return "";
        } else if ("realme Buds Wireless Pro".equals(deviceName)) {
            return "";
        } else if ("realme Buds Q".equals(deviceName)) {
            return "";
        } else if ("realme Buds Air Pro".equals(deviceName)) {
            return "";
        } else if (cheetahModelId.equals(deviceName)) {
            return "";
        } else if (titanModelId.equals(deviceName)) {
            return "";
        } else if (goldenModelId.equals(deviceName)) {
            return "";
        } else if (pythonModelId.equals(deviceName)) {
            return "";
        } else if (aresModelId.equals(deviceName)) {
            return "";
        } else if (stoneModelId.equals(deviceName)) {
            return "";
        } else if (stoneLiteFirstModelId.equals(deviceName)) {
            return "";
        } else if (pebbleModelId.equals(deviceName)) {
            return "";
        } else if (seriesFiveModelId.equals(deviceName)) {
            return "";
        } else if (seriesSixModelId.equals(deviceName)) {
            return "";
        } else if (seriesTwoModelId.equals(deviceName)) {
            return "";
        } else if (seriesOneModelId.equals(deviceName)) {
            return "";
        } else if (pythonAltModelId.equals(deviceName)) {
            return "";
        } else if (isStoneLiteAltModel(deviceName)) {
            return "";
        }
        // Reached only when no branch matched, so only unrecognised names are logged before the
        // final return.
        LogUtil.saveVerbose("not local cache modelId , deviceName = " + deviceName);
        return "";
    }

    /**
     * Same value that isLevelOutOfRange substitutes for an invalid threshold, although that method
     * uses its own literal rather than calling this one.
     */
    public static int getDefaultThreshold() {
        return 50;
    }

    /**
     * A side counts when its level is positive and strictly below the threshold. Zero or negative
     * levels never count, so an earbud reporting 0 does not trigger. Example: threshold 0 becomes
     * 50, then L 30, R 0 gives true through L; threshold 100 with L 100, R 100 gives false because
     * the test is strict.
     */
    public static boolean isLevelOutOfRange(int threshold, int deviceL, int deviceR) {
        // A threshold outside 1..100 is replaced by 50; only the local copy of the parameter
        // changes.
        if (threshold <= 0 || threshold > 100) {
            threshold = 50;
        }
        return (deviceL < threshold && deviceL > 0) || (deviceR < threshold && deviceR > 0);
    }

}
