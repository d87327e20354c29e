package com.rm.store.common.other;

import android.net.Uri;
import android.text.TextUtils;

import com.rm.base.app.helper.EnvHelper;
import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.SPUtils;

/**
 * Every base URL of the store, by environment (EnvHelper: product, test, pre).
 * <p>
 * Setting: the saved value {@link #KEY_BASE_URL} (a URL ending in "/", for example
 * "http://127.0.0.1:8080/") points the whole store at another server, such as one on this machine:
 * the API is then that URL, web pages sit under "web/", the forum CDN under "bbs/" and the
 * captcha server under "captcha".
 */
public class RmStoreEnvHelper {
    public static final String KEY_BASE_URL = "store_env_base_url";

    private static final String[] API_URLS = {"https://api.store.example/", "https://api-test.store.example/",
            "https://api-pre.store.example/"};
    private static final String[] WEB_URLS = {"https://www.store.example/", "https://www-test.store.example/",
            "https://www-pre.store.example/"};
    private static final String[] BBS_URLS = {"https://bbs.store.example/", "https://bbs-test.store.example/",
            "https://bbs-pre.store.example/"};
    private static final String CAPTCHA_URL = "https://captcha.store.example";
    private static final String R1_HOST = "r1.store.example";
    private static final String COMMUNITY_PACKAGE = "com.store.community";

    private static volatile RmStoreEnvHelper instance;

    private RmStoreEnvHelper() {
    }

    public static RmStoreEnvHelper getInstance() {
        if (instance == null) {
            synchronized (RmStoreEnvHelper.class) {
                if (instance == null) {
                    instance = new RmStoreEnvHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Saves the base URL that every store URL starts with; null or "" goes back to the environment's.
     */
    public void setBaseUrl(String baseUrl) {
        SPUtils.getInstance().put(KEY_BASE_URL, baseUrl == null ? "" : baseUrl);
    }

    private String baseUrl() {
        return SPUtils.getInstance().getString(KEY_BASE_URL, "");
    }

    private int env() {
        int env = EnvHelper.get().getEnv();
        return env >= 0 && env < API_URLS.length ? env : EnvHelper.ENV_PRODUCT;
    }

    public String getApiUrl() {
        String base = baseUrl();
        return TextUtils.isEmpty(base) ? API_URLS[env()] : base;
    }

    public String getBbsUrl() {
        String base = baseUrl();
        return TextUtils.isEmpty(base) ? BBS_URLS[env()] : base + "bbs/";
    }

    public String getCaptchaUrl() {
        String base = baseUrl();
        return TextUtils.isEmpty(base) ? CAPTCHA_URL : base + "captcha";
    }

    /**
     * Host of the image CDN, whose pictures are also served as webp.
     */
    public String getR1Host() {
        String base = baseUrl();
        return TextUtils.isEmpty(base) ? R1_HOST : Uri.parse(base).getHost();
    }

    public String getPackageName() {
        return COMMUNITY_PACKAGE;
    }

    /**
     * A store web page: "<web root><region>/<path>".
     */
    private String getWebUrl(String path) {
        String base = baseUrl();
        String root = TextUtils.isEmpty(base) ? WEB_URLS[env()] : base + "web/";
        return root + RegionHelper.get().getRegionCode() + "/" + path;
    }

    public String getSupportUrl() {
        return getWebUrl("support");
    }

    public String getChatQueueUrl() {
        return getWebUrl("support/chat-queue");
    }

    public String getEchatUrl() {
        return getWebUrl("support/echat");
    }

    public String getOrdersUrl() {
        return getWebUrl("orders");
    }

    /**
     * Takes the order id through String.format.
     */
    public String getPriceProtectionUrl() {
        return getWebUrl("orders/price-protection?orderId=%s");
    }

    public String getProtectionUrl() {
        return getWebUrl("protection");
    }

    public String getWarrantyTermsUrl() {
        return getWebUrl("protection/terms");
    }

    public String getExchangeUrl() {
        return getWebUrl("exchange");
    }

    public String getHuabeiLegalUrl() {
        return getWebUrl("legal/installment");
    }

    public String getSignUrl() {
        return getWebUrl("sign");
    }

    public String getSignHomeUrl() {
        return getWebUrl("sign/home");
    }

    public String getCoinsRulesUrl() {
        return getWebUrl("coins/rules");
    }

    public String getRedeemCouponUrl() {
        return getWebUrl("coupons/redeem");
    }

    public String getProductShareUrl() {
        return getWebUrl("goods/");
    }

    /**
     * Takes the product id and the inviting user's id through String.format.
     */
    public String getInviteShareUrlFormat() {
        return getWebUrl("goods/%1$s?inviter=%2$s");
    }

    /**
     * Takes the product id, sku id and activity code through String.format.
     */
    public String getCrowdfundingShareUrlFormat() {
        return getWebUrl("goods/%1$s?skuId=%2$s&actCode=%3$s");
    }

    public String getCrowdfundingListUrl() {
        return getWebUrl("crowdfunding");
    }

    public String getCrowdfundingRulesUrl() {
        return getWebUrl("crowdfunding/rules");
    }

    public String getFreeLotteryUrl() {
        return getWebUrl("free-lottery");
    }

    public String getFreeLotteryDetailUrl() {
        return getWebUrl("free-lottery/detail");
    }

    public String getFreeLotteryRulesUrl() {
        return getWebUrl("free-lottery/rules");
    }

    /**
     * A custom decoration page, as an H5 link that carries its pageId.
     */
    public String getDecoUrl(String pageId) {
        return getWebUrl("deco?pageId=" + pageId);
    }
}
