/*
 * Holds one SKU as delivered for a product page, with nested configs for gifts, packages, presale,
 * limit offer, coupon and exchange, and derives display decisions from them. The price getters
 * choose among nowPrice, a coupon price, an active limit-offer price and price in a fixed
 * precedence. isCanBuy and isShowCountDownTime compare against the serverNowTime field, while the
 * presale and hint checks use TimeManager's current time. The gallery lists are built lazily and
 * cached in public fields. getAlbumWindowPhoto calls getSceneAndWindowPhoto, which calls
 * getWindowPhoto, so images come out in video, scene, window order.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.common.other.RmStoreManager;
import com.rm.store.common.other.TimeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 商品实体类
 **/
public class SkuEntity {
    /**
     * skuId
     */
    public String skuId = "";
    /**
     * 商品Id
     */
    public String productId = "";
    /**
     * 商品名称
     */
    public String productName = "";
    /**
     * 商品规格名称
     */
    public String skuName = "";
    /**
     * 营销名称
     */
    public String marketingName = "";
    /**
     * 简短描述
     */
    public String shortDesc = "";
    /**
     * 商品价格
     */
    public float price;
    /**
     * 当前销售价格
     */
    public float nowPrice;
    /**
     * 原价
     */
    public float originPrice;
    /**
     * MRP价格
     */
    public float mrpPrice;
    /**
     * 商品型号
     */
    public String model = "";
    /**
     * 时区
     */
    public String timeZone = "";

    /**
     * 第一次销售时间
     */
    public long firstSaleTime;
    /**
     * 当前服务器时间
     */
    public long serverNowTime;
    /**
     * 销售开始时间
     */
    public long saleStart;
    /**
     * 销售结束时间
     */
    public long saleEnd;
    /**
     * 预约开始时间
     */
    public long reserveStart;
    /**
     * 预约结束时间
     */
    public long reserveEnd;
    /**
     * 会员购开始时间
     */
    public long memberSaleStartTime;
    /**
     * 是否显示会员购文案
     */
    public boolean showMemberSaleMsg;
    /**
     * 角标
     */
    public String tag;
    /**
     * 会员购结束时间
     */
    public long memberSaleEndTime;
    /**
     * 商品规格权重
     */
    public String specWeights = "";
    /**
     * 颜色描述
     */
    public String color = "";
    /**
     * 颜色枚举
     */
    public String colorId = "";
    /**
     * 库存状态，1 表示有货
     */
    public int stockStatus;
    /**
     * 上下架状态
     */
    public int shelfStatus;
    /**
     * 销售状态，1 表示在售
     */
    public int saleStatus;

    /**
     * 价格符号
     */
    public String priceSymbol = "";
    /**
     * 开售时间
     */
    public long saleStartTime;
    /**
     * 最大购买数量
     */
    public int maxQuantity;
    /**
     * 是否展示加入购物车按钮
     */
    public int showCartButton;
    /**
     * 额外信息
     */
    public String extraInfo = "";
    /**
     * 商品规格参数
     */
    public String productSpecs;
    /**
     * 商品广告参数
     */
    public String adSpecs;
    /**
     * 商品视频参数
     */
    public String videoSpecs;

    /**
     * 描述信息
     */
    public String description = "";
    /**
     * 规格
     */
    public String spec = "";
    /**
     * 整机图
     */
    public String overviewUri = "";
    /**
     * 场景图
     */
    public String sceneUri = "";
    /**
     * 原整机图
     */
    public String originOverviewUri = "";

    /**
     * 商品分类
     */
    public String prodCategoryCode = "";

    /**
     * 赠品数据
     */
    public List<SkuGiftEntity> gifts;
    /**
     * 商品最优活动奖品信息
     */
    public ProductCouponEntity bestActPrizeDetail;
    /**
     * 使用优惠券后的价格
     */
    public Float useCouponPrice;
    /**
     * 商品描述信息
     */
    public List<SkuDescriptionEntity> productDesc;
    /**
     * 优惠信息
     */
    public List<SkuDiscountEntity> productPackages;
    /**
     * 服务信息
     */
    public List<SkuSupportEntity> productSupport;
    /**
     * 配件信息
     */
    public List<SkuAccessoriesEntity> fittingDetail;
    /**
     * 保障信息
     */
    public List<SkuProtectionGroupEntity> protectionGroups;
    /**
     * 商品参数配置
     */
    public List<SkuParameterEntity> productSpecsConfig;
    /**
     * 商品配置参数广告
     */
    public ProductDetailAdEntity adSpecsConfig;
    /**
     * 商品配置视频
     */
    public ProductDetailVideoEntity videoSpecsConfig;
    /**
     * 商品配置组包商品
     */
    public List<SkuComboEntity> productComboConfigList;
    /**
     * 红包
     */
    public ProductDetailRedEnvelopeEntity redEnvelopeConfigDetail;
    /**
     * 直播间
     */
    public ProductDetailLiveEntranceEntity liveConfigDetail;
    /**
     * 标签
     */
    public String labelName;
    /**
     * 商品MRP额外信息
     */
    public ProductDetailMRPInfoEntity extraInfoEntity;
    /**
     * 现有商品展示的照片
     */
    public ArrayList<CycleEntity> windowPhoto;
    /**
     * 现有商品展示场景图和照片放在一起
     */
    public ArrayList<CycleEntity> sceneAndWindowPhoto;
    /**
     * 现有商品展示视频和场景图和照片放在一起
     */
    public ArrayList<CycleEntity> albumWindowPhoto;
    /**
     * 兑换配置
     */
    public SkuExchangeConfigEntity exchangeConfig;
    /**
     * 是否是众筹
     */
    public boolean isCrowdfunding;
    /**
     * 是否是全款预售
     */
    public boolean isFullPresale;
    /**
     * 全款预售配置
     */
    public SkuFullBookEntity fullBookConfig;
    /**
     * 全款预售预热配置
     */
    public PresaleHintConfigEntity fullBookHintConfig;
    /**
     * 倒计时(单位分钟)
     */
    public String countdownWithin = "";
    /**
     * 定金预售配置
     */
    public SkuDepositPresaleEntity depositPresaleSkuConfig;

    /**
     * 是否是新预约
     */
    public boolean isNewReserve;
    /**
     * 定金预售预热配置
     */
    public PresaleHintConfigEntity preSaleHintConfig;
    /**
     * 积分兑换配置
     */
    public SkuCoinsExchangeEntity integralConfigItemConfig;
    /**
     * 邀请配置
     */
    public InviteConfigEntity inviteItemConfig;
    /**
     * 限时优惠配置
     */
    public SkuLimitOfferEntity actLimitOfferConfig;
    /**
     * 预约数
     */
    public int reserveCount;
    /**
     * 获取商品某一时刻的价格
     */
    public float getPrice(int priceType) {
        // priceType 12 returns nowPrice directly and ignores coupon and limit offer.
        if (priceType == 12) {
            return nowPrice;
        } else {
            // Precedence is coupon price, then active limit-offer price, then price. Example:
            // price 999, an active offer at 899 and coupon price 850 give 850; without the coupon
            // they give 899; with actStatus not 1 as well they give 999.
            if (isHaveCouponPrice()) {
                return useCouponPrice == null ? 0 : useCouponPrice;
            } else {
                // 1、限时购定价
                if (actLimitOfferConfig != null && actLimitOfferConfig.actStatus == 1) {
                    return actLimitOfferConfig.actPrice;
                }
            }
        }
        // Reached when no coupon or active limit offer applies.
        return price;
    }

    /**
     * 获取不计优惠券的价格
     */
    public float getLimitOfferOriginPrice(int priceType) {
        // Same precedence as getPrice with the coupon step removed. With an active offer at 899
        // and coupon price 850 it returns 899, the price before the coupon.
        if (priceType == 12) {
            return nowPrice;
        } else {
            // 1、限时购定价
            if (actLimitOfferConfig != null && actLimitOfferConfig.actStatus == 1) {
                return actLimitOfferConfig.actPrice;
            }
        }
        return price;
    }

    /**
     * 是否能购买
     */
    public boolean isCanBuy() {
        // 众筹并且有货
        if (isCrowdfunding && stockStatus == 1) {
            // Crowdfunding, full presale and an active deposit presale need only stockStatus 1;
            // they skip the sale-start and saleStatus checks below.
            return true;
        }
        // 全款预售并且有货
        if (isFullPresale && stockStatus == 1) {
            return true;
        }
        // 定金预售并且有货
        if (isDepositPresale() && stockStatus == 1) {
            return true;
        }
        // 尚未开售
        if (saleStartTime > serverNowTime) {
            // Uses the serverNowTime field, not TimeManager. With saleStartTime 5000 and
            // serverNowTime 4000 the result is false even when stock is present.
            return false;
        }

        // A regular sale needs both saleStatus and stockStatus to be 1.
        return saleStatus == 1 && stockStatus == 1;
    }

    /**
     * 是否显示倒计时
     */
    public boolean isShowCountDownTime() {
        // countdownWithin holds a minute count as text; empty or "0" disables the countdown.
        if (TextUtils.isEmpty(countdownWithin) || "0".equals(countdownWithin)) {
            return false;
        }
        // No countdown when there is no start time or the sale has already started; a start equal
        // to serverNowTime still passes.
        if (saleStartTime == 0 || saleStartTime < serverNowTime) {
            return false;
        }

        // Non-numeric text makes Integer.valueOf throw NumberFormatException.
        int minutes = Integer.valueOf(countdownWithin);
        // Minutes to milliseconds, e.g. "30" becomes 1,800,000.
        long countTime = minutes * 60 * 1000L;
        // Shows only when the time left is within the window. With a 30-minute window, 20 minutes
        // left gives true and 40 minutes left gives false.
        if (saleStartTime - serverNowTime > countTime) {
            return false;
        }
        return true;
    }

    /**
     * 获取现有商品展示的照片
     */
    public ArrayList<CycleEntity> getWindowPhoto() {
        // The list is rebuilt whenever it is null or empty, so an empty result is retried on the
        // next call.
        if (windowPhoto == null || windowPhoto.size() == 0) {
            if (TextUtils.isEmpty(originOverviewUri)) {
                // Without originOverviewUri the field is returned as is, either null or an empty
                // list.
                return windowPhoto;
            }
            // Images are ";"-separated. String.split drops trailing empties, so "a;b;" gives two
            // entries, but "a;;b" keeps an empty middle entry.
            String[] images = originOverviewUri.split(";");
            windowPhoto = new ArrayList<>();
            for (String image : images) {
                CycleEntity  entity=new CycleEntity();
                // Only image is set; type keeps its default, which distinguishes window photos
                // from scene (2) and video (1) entries.
                entity.image=image;
                windowPhoto.add(entity);
            }
        }
        return windowPhoto;
    }

    /**
     * 现有商品展示场景图和照片放在一起
     */
    public ArrayList<CycleEntity> getSceneAndWindowPhoto() {
        // Same lazy rule: an empty or null list is rebuilt, and a non-empty one is returned
        // unchanged.
        if (sceneAndWindowPhoto == null || sceneAndWindowPhoto.size() == 0) {
            sceneAndWindowPhoto = new ArrayList<>();
            if (!TextUtils.isEmpty(sceneUri)) {
                String[] images = sceneUri.split(";");
                for (String sceneImage : images) {
                    CycleEntity entity=new CycleEntity();
                    entity.image=sceneImage;
                    // Scene images are tagged type 2 and placed before the window photos.
                    entity.type=2;
                    sceneAndWindowPhoto.add(entity);
                }
            }
            // Going through getWindowPhoto also fills the windowPhoto field, so both lists hold
            // the same CycleEntity instances.
            List<CycleEntity> windowPhoto = getWindowPhoto();
            if (windowPhoto != null && windowPhoto.size() > 0) {
                sceneAndWindowPhoto.addAll(windowPhoto);
            }
        }
        return sceneAndWindowPhoto;
    }

    /**
     * 现有商品展示视频和场景图和照片放在一起
     */
    public ArrayList<CycleEntity> getAlbumWindowPhoto() {
        // Once the list is non-empty it is kept, so later changes to videoSpecsConfig, sceneUri or
        // store mode do not show until the field is cleared.
        if (albumWindowPhoto == null || albumWindowPhoto.size() == 0) {
            albumWindowPhoto = new ArrayList<>();
            // A video entry is added only when RmStoreManager reports store mode and a video URL
            // is present.
            if (RmStoreManager.getInstance().isStore()) {
                if (videoSpecsConfig != null && !TextUtils.isEmpty(videoSpecsConfig.videoUrl)) {
                    CycleEntity entity=new CycleEntity();
                    entity.image =videoSpecsConfig.videoCover;
                    entity.videoURL =videoSpecsConfig.videoUrl;
                    // Type 1 marks the video entry, with its cover as the image; it is always the
                    // first item.
                    entity.type=1;
                    albumWindowPhoto.add(0, entity);
                }
            }
            // Example: one video, two scene images and three window photos give six items in that
            // order.
            List<CycleEntity> images = getSceneAndWindowPhoto();
            if (images != null && images.size() > 0) {
                albumWindowPhoto.addAll(images);
            }
        }
        return albumWindowPhoto;
    }

    /**
     * 是否是定金预售
     */
    public boolean isDepositPresale() {
        // Active from startTime inclusive to endTime exclusive, using TimeManager's time;
        // SkuDepositPresaleEntity.isActivity also counts endTime itself.
        if (depositPresaleSkuConfig == null) {
            return false;
        }
        return depositPresaleSkuConfig.startTime <= TimeManager.getInstance().getCurrentTime()
                && depositPresaleSkuConfig.endTime > TimeManager.getInstance().getCurrentTime();
    }

    /**
     * 是否显示定金预售预热配置时间
     */
    public boolean isShowDepositPresaleHintTime() {
        // The hint shows only when the flag is on, the hint time is positive and the current time
        // falls in [preSaleHintTime, preSaleHintEndTime). For example, with 1000 and 2000, a
        // current time of 1000 gives true and 2000 gives false.
        if (preSaleHintConfig == null) {
            return false;
        }
        if (!preSaleHintConfig.isPreSaleHint) {
            return false;
        }
        if (preSaleHintConfig.preSaleHintTime <= 0) {
            return false;
        }
        if (preSaleHintConfig.preSaleHintTime > TimeManager.getInstance().getCurrentTime()) {
            return false;
        }
        return preSaleHintConfig.preSaleHintEndTime > TimeManager.getInstance().getCurrentTime() ? true : false;
    }

    /**
     * 是否显示全款预售预热配置时间
     */
    public boolean isShowFullPresaleHintTime() {
        // Same rules as isShowDepositPresaleHintTime, applied to fullBookHintConfig.
        if (fullBookHintConfig == null) {
            return false;
        }
        if (!fullBookHintConfig.isPreSaleHint) {
            return false;
        }
        if (fullBookHintConfig.preSaleHintTime <= 0) {
            return false;
        }
        if (fullBookHintConfig.preSaleHintTime > TimeManager.getInstance().getCurrentTime()) {
            return false;
        }
        return fullBookHintConfig.preSaleHintEndTime > TimeManager.getInstance().getCurrentTime() ? true : false;
    }

    /**
     * 是否是手机
     */
    public boolean isMobile() {
        if (TextUtils.isEmpty(prodCategoryCode)) {
            return false;
        }
        // Exact, case-sensitive match.
        return "mobile".equals(prodCategoryCode);
    }

    /**
     * 是否有优惠券价格
     */
    public boolean isHaveCouponPrice() {
        // A coupon price of 0 counts; null or negative means no coupon price.
        if (useCouponPrice == null || useCouponPrice < 0) {
            return false;
        }
        // A best prize with a non-empty configCode must also be present.
        if (bestActPrizeDetail == null || TextUtils.isEmpty(bestActPrizeDetail.configCode)) {
            return false;
        }
        return true;
    }

    /**
     * 是否显示优惠券价格，仅在价格类型为 1 或限时购开启且有优惠券价格时显示
     *
     * @param priceType  价格显示类型
     * @param sourceType 数据源，非空时不显示
     * @return true 显示优惠券价格
     */
    public boolean isShowCouponPriceView(int priceType, String sourceType) {
        // Any non-empty sourceType hides the coupon price whatever the other inputs are.
        if (!TextUtils.isEmpty(sourceType)) {
            return false;
        }
        boolean isHaveLimitOffer = false;
        // priceType 1 qualifies by itself; any other type needs an active limit offer.
        if (priceType == 1) {
            isHaveLimitOffer = true;
        } else {
            // 1、限时购定价
            if (actLimitOfferConfig != null && actLimitOfferConfig.actStatus == 1) {
                isHaveLimitOffer = true;
            }
        }
        // Example: priceType 2, actStatus 1 and a coupon price of 850 with a configCode give true.
        return isHaveLimitOffer && isHaveCouponPrice() ? true : false;
    }

    /**
     * 检查sku 是否支持兑换
     */
    public boolean isSupportExchange() {
        // Exchange needs a config with a non-empty actCode.
        return exchangeConfig != null && !TextUtils.isEmpty(exchangeConfig.actCode);
    }
}
