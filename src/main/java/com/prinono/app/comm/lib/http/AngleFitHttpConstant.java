/*
 * Holds the server endpoints: absolute base URLs, chosen once during class initialization from
 * flags on BusImpl and AbstractHttpManager, and relative paths that callers append to those bases.
 * Static blocks and field initializers run top to bottom. The final region URLs are settled first,
 * then the mutable bases start empty, and the second block overwrites them flag by flag. The
 * numeric codes at the end include HTTP_SUCCESS, which AngleFitHttpBase compares against a status
 * field inside the response body, not against the HTTP status line.
 */
package com.prinono.app.comm.lib.http;

import com.prinono.app.comm.lib.BusImpl;

public class AngleFitHttpConstant {

  /**
   * Being final, each must be assigned exactly once in the static block below; both use the same
   * isMyOasTest check to choose the test or production host.
   */
  public static final String UPDATE_REGION;
  public static final String GET_REGION;

  static {
    if (BusImpl.isMyOasTest) {
      UPDATE_REGION = "https://test-iot-health.vendor-test.example/api/user/region/set";
    } else {
      UPDATE_REGION = "https://iot-sea-health.vendor-one.example/api/user/region/set";
    }
    if (BusImpl.isMyOasTest) {
      GET_REGION = "https://test-iot-health.vendor-test.example/api/user/region/get";
    } else {
      GET_REGION = "https://iot-sea-health.vendor-one.example/api/user/region/get";
    }
  }

  /**
   * These initializers run after the first static block and before the second, so the second block
   * finds the empty strings and replaces them. Moving that block above these lines would let the
   * empty defaults overwrite its values.
   */
  public static String LOGIN_URL = "https://id.vendor-one.example/";
  /**
   * Contains a %s placeholder, so it must pass through String.format before it is a usable URL.
   */
  public static String STORE_LOGIN_URL = "https://api.vendor-one.example/%s/login";
  /**
   * Set by the next static block to the debug or release URL; both keep the %s placeholder for
   * String.format.
   */
  public static String STORE_URL = "";
  public static String STORE_URL_DEBUG = "https://test-buy.vendor-test.example/%s/channel-aiot";
  public static String STORE_URL_RELEASE = "https://buy.vendor-one.example/%s/channel-aiot";
  /**
   * These stay empty unless a matching flag below is set, so joining a path to an unset base
   * yields only the relative path. Not being final, they can also be reassigned after class
   * initialization.
   */
  public static String DH_API = "";
  public static String API_HEALTH = "";
  public static String API_SEA_HEALTH = "";
  public static String API_CN_HEALTH = "";
  public static String API_IN_HEALTH = "";
  public static String API_OTA = "";
  public static String API_LOG = "";
  public static String ATICAL_URL_BASE = "";

  public static String H5_API = "";

  static {
    // Only isShopTest picks the store URL, independent of the health and OTA flags.
    if (BusImpl.isShopTest) {
      STORE_URL = STORE_URL_DEBUG;
    } else {
      STORE_URL = STORE_URL_RELEASE;
    }
    // These checks are not exclusive and run in order, so a later true flag overwrites an earlier
    // one. With isTest and isMyOasTest both set, API_HEALTH ends on the test-iot host, and isMyOas
    // overrides both. DH_API, ATICAL_URL_BASE and H5_API are set only in this branch.
    if (AbstractHttpManager.isTest) {
      DH_API = "http://apitest.vendor-two.example/abroad/";
      API_HEALTH = "http://health.vendor-three.example/";
      API_OTA = "http://ota.vendor-three.example/";
      API_LOG = "http://logser.vendor-three.example/";
      ATICAL_URL_BASE = "http://ms.vendor-two.example/abroad/ls/";
      H5_API = "http://ms.vendor-two.example/abroad/";
    }
    if (BusImpl.isMyOasTest) {
      API_HEALTH = "https://test-iot-health.vendor-test.example/";
      API_OTA = "https://test-iot-ota.vendor-test.example/";
      API_LOG = "https://test-iot-logser.vendor-test.example/";
    }
    // Only this branch sets the SEA, IN and CN regional bases; when isMyOas is false they remain
    // empty.
    if (BusImpl.isMyOas) {
      API_HEALTH = "https://iot-sea-health.vendor-one.example/";
      API_SEA_HEALTH = "https://iot-sea-health.vendor-one.example/";
      API_IN_HEALTH = "https://iot-in-health.vendor-one.example/";
      API_CN_HEALTH = "https://iot-cn-health.vendor-one.example/";
      API_OTA = "https://iot-ota.vendor-one.example/";
      API_LOG = "https://iot-logser.vendor-one.example/";
    }
  }

  /**
   * Relative paths appended to one of the base URLs above, whose values end in a slash.
   */
  public static final String USER_REGISTER_URL = "user/register";
  public static final String USER_AGREEMENT = "user/agreement";
  public static final String USER_LOGON_URL = "user/login";
  public static final String USER_UPDATE_URL = "api/userbody/update";
  public static final String USER_GET_URL = "api/userbody/get";
  public static final String USER_GET2_URL = "api/userbody/realme/get";
  public static final String USER_UPDATE_NAME_URL = "api/userbody/update/nickname";
  public static final String USER_UPDATE_SEX_URL = "api/userbody/update/sex";
  public static final String USER_UPDATE_HEIGHT_URL = "api/userbody/update/height";
  public static final String USER_UPDATE_WEIGHT_URL = "api/userbody/update/weight";
  public static final String USER_UPDATE_BIRTHDAY_URL = "api/userbody/update/birthday";
  public static final String STORE_STATUS= "api/app/find";
  public static final String USER_MODIFY_MOBILE_URL = "user/changeMobile";
  public static final String USER_MODIFY_PWD_MOBILE_URL = "user/updatePassword";
  public static final String USER_BIND_PHONE_URL = "user/bindUserMobileAndPassword";
  public static final String UPLOAD_URL = "fileUpload/uploadAvatar";
  public static final String UPLOAD_URL2 = "api/userbody/upload/image";
  public static final String GET_SPORT_HISTORY_LIST3 = "sportsHistory/summary3";
  public static final String QUETSION_URL = "faq/getAll";
  public static final String QUESTION_LIST = "api/catalog/question/query";
  public static final String HEARTRATE_RECOVER_URL = "heartrate/recoverHeartRates";
  public static final String HEARTRATE_RECOVER_URL2 = "api/heartrate/find";
  public static final String SLEEP_RECOVER_URL = "sleep/findSleep";
  public static final String SLEEP_RECOVER_URL2 = "api/sleep/find";
  public static final String SPORT_RECOVER_URL = "sport/recoverSteps";
  public static final String SPORT_RECOVER_URL2 = "api/steps/get";
  public static final String SPORT_RECOVER_URL3 = "api/steps/find";
  public static final String UP_LOAD_SPORT_DATA = "sportsHistory/singleAdd";
  public static final String UP_LOAD_MORE_SPORT_DATA = "sportsHistory/batchAdd";
  public static final String GOAL_GET_URL = "api/target/get";
  public static final String GOAL_SETTING_URL = "api/target/save";
  public static final String SPORT_RECORD_URL = "sport/recordSteps";
  public static final String SLEEP_RECORD_URL = "sleep/recordSleeps";
  public static final String HEARTRATE_RECORD_URL = "heartrate/recordHeartRates";
  public static final String HEARTRATE_PRESSUREDETAIL_GET_URL = "goalSetting/getGoalHeartRateByUserIdAndDate";
  public static final String SLEEP_PRESSUREDETAIL_GET_URL = "goalSetting/getGoalSleepByUserIdAndDate";
  public static final String STEEP_PRESSUREDETAIL_GET_URL = "goalSetting/getGoalByUserIdAndDate";
  public static final String COOLPLAY_STRATEGY = "article/list";
  public static final String  DEVICE_CONFIG_GET_URL = "deviceConfig/getByUserId";
  public static final String  DEVICE_CONFIG_UPDATE_URL = "deviceConfig/update";
  public static final String  APP_UPDATE_URL = "api/app/version/check/update";
  public static final String  DEVICE_ADD_URL = "device/add";
  public static final String  DEVICE_ADD_URL2 = "api/user/device/connect";
  public static final String  DEVICE_LIST_URL = "api/user/device/query";
  public static final String  DEVICE_UNBIND_URL = "api/user/device/disconnect";
  public static final String  DEVICE_RENAME_URL = "api/user/device/rename";
  public static final String  DEVICE_WHITELIST_URL = "api/device/whitelist";
  public static final String  GET_DEVICE_DETAIL_URL = "api/device/find";
  public static final String  TRAIN_DETAIL_URL = "api/sports/find";
  /**
   * Same path as TRAIN_DETAIL_URL, so both constants reach one endpoint.
   */
  public static final String  TRAIN_DETAIL_GET_URL = "api/sports/find";
  public static final String  TRAIN_DETAIL_LIST_URL = "api/sports/get";
  public static final String  DONG_HA_MAIN_DATA_URL = "ls/index";
  public static final String  USER_SEND_EMAIL_CODE = "/user/emailCode";
  public static final String  USER_CHECKACCOUNT = "/user/checkIsRegister";
  public static final String GET_DEVICE_LIST = "device/deviceImageList";
  // OTA
  public static final String GET_DEVICE_UPDATE_STATUS_URL = "api/ota/update/add";
  public static final String GET_DFU_LATEST = "api/ota/checkUpdate";
  public static final String GET_OTA = "api/ota/checkUpdate/v2";
  public static final String GET_DFU_LATEST_BY_ID = "firmware/getLatestByFirmwareId";
  public static final String RECORD_DFU_STEP1 = "firmware/recordStep1";
  public static final String RECORD_DFU_STEP1_WITHOUTLIMIT = "firmware/recordStep1WithoutLimit";
  public static final String RECORD_DFU_STEP2 = "firmware/recordStep2";
  public static final String RECORD_DFU_STEP3 = "firmware/recordStep3";
  public static final String RECORD_DFU_STEP4 = "firmware/recordStep4";

  public static final String UP_LOAD_MORE_SPORT_DATA2 = "api/sports/upload";
  public static final String UP_LOAD_MORE_SPORT_DATA3 = "api/sports/summary/get";
  public static final String SLEEP_UPLOAD_URL = "api/sleep/upload";
  public static final String SPORT_UPLOAD_URL = "api/steps/upload";
  public static final String HEARTRATE_UPLOAD_URL = "api/heartrate/upload";
  public static final String TRAIN_DEL_URL = "api/sports/destroy";
  public static final String UPLOAD_LOG_URL = "comapi/syslog/upload/v1";
  public static final String UPLOAD_AREA = "user/areaInfo";
  public static final String UPLOAD_USER_MOBILE_INFO = "user/mobileInfo";

  public static final String GET_LANGUAGE_TYPE = "lookup/itemList/code/LANG_TYPE";
  public static final String USER_FEED_BACK = "feedback/add";
  /**
   * Unlike most paths here it ends with a slash, so a suffix can be appended directly.
   */
  public static final String GET_FEEDBACK_TYPE = "lookup/itemList/code/FEEDBACK_TYPE/";
  public static final String USER_CHANGEPASSWORD_URL = "user/changePassword";

  public static final String USER_LOGIN_WITH_THIRD_PLATFORM_URL = "user/loginWithThirdPlatform";

  public static final String BIND_THIRD_URL = "user/bindThirdPartyAccount";
  public static final String UNBIND_THIRD_URL = "user/unbindThirdPartyAccount";
  public static final String CHECK_THRID_PLATFORM_ISREGIST = "user/verifyWithThirdPlatform";

  public static final int OS_ANDROID = 1;
  /**
   * Compared in handleOnResponse with the status parsed from the response body, not with the HTTP
   * status code.
   */
  public static final int HTTP_SUCCESS = 200;
  /**
   * Negative, so it cannot equal a real HTTP status such as 400.
   */
  public static final int HTTP_UNAUTHORIZED = -400;
  public static final int APP_ID = 10000;


}
