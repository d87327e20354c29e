package com.lanmenix.iot.common.http;

import com.lanmenix.iot.common.network.NetworkConstants;

/**
 * Hosts and paths of the older HTTP layer (AngleFitSdk). The hosts come from NetworkConstants, so
 * its setting (link.server.url) points them at one server too. Paths that the Retrofit APIs also
 * call are theirs (AgpsApi, ConfigDataApi, BannerApi, AIotApi).
 */
public class ErrorCodes {
    public static final String BASE_HOST = NetworkConstants.healthUrl;
    public static final String DEVICE_HOST = NetworkConstants.otaUrl;
    public static final String APP_HOST = NetworkConstants.userUrl;
    public static final String TUYA_HOST = NetworkConstants.userUrl;
    public static final String ACCOUNT_URL = NetworkConstants.userUrl;
    public static final String WEB_BASE_URL = NetworkConstants.webBaseUrl;
    /** Query that names the app package to the web pages. */
    public static final String DEVICE_QUERY = "?packageName=";
    /** Store page of a region, the region code filling %s. */
    public static final String MALL_URL_FORMAT = NetworkConstants.webBaseUrl + "mall/%s/";

    public static final String AGPS_PATH = "api/agps/resource/check/update";
    public static final String STARTUP_PAGE_PATH = "api/startup/ad/list";
    public static final String MAIN_BANNER_PATH = "api/ad/banner/list";
    public static final String MAIN_RECOMMEND_PATH = "api/ad/recommend/list";
    public static final String UPLOAD_FILE_PATH = "api/feedback/file/upload";
    public static final String FEEDBACK_HISTORY_PATH = "api/feedback/history/get";
    public static final String TUYA_MAPPING_PATH = "api/accountMapping/get";
    public static final String TUYA_MAPPING_SUBMIT_PATH = "api/accountMapping/updateTuyaUid";
    public static final String TUYA_DATA_PATH = "api/tuya/data/submit";
    public static final String LANGUAGE_CONFIG_PATH = "api/app/language/get";
    public static final String PHONE_BLACK_LIST_PATH = "api/phone/model/blacklist/find";
    public static final String REGION_INFO_PATH = "api/app/region/get";
    public static final String APP_CONFIG_PATH = "api/app/config/get";
}
