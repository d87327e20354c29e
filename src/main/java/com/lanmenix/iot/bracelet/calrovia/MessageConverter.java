/*
 * Turns a text notification into a one-bit, compressed bitmap and pushes it to a BLE watch, and
 * decides from device name, firmware and UI language whether image notifications are supported or
 * required. pushNotification picks a picture size and alignment from the notification type and
 * joins title and content. It then renders the text with renderTextBitmap on a computation thread,
 * converts the bitmap to monochrome and wraps it with buildImageNotification. sendImageInfo sends
 * the result on the main thread. The static language sets filled below are shared state read by
 * isImageSupported.
 */
package com.lanmenix.iot.bracelet.calrovia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.LSDeviceMessage;
import com.calrovia.plugin.ble.data.LSErrorCode;
import com.calrovia.plugin.ble.utils.QuickLZ;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.MsgBitmapUtils;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.PictureSize;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MessageConverter {

    /**
     * Shared formatter that stamps each image notification with the current hour and minute in its
     * time field.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Base language codes accepted from a firmware value of 76; the sets below unlock at higher
     * values in isImageSupported's tiered check.
     */
    public static final Set<String> imageLanguages = new HashSet<>();
    public static final Set<String> trLanguages = new HashSet<>();
    public static final Set<String> arLanguages = new HashSet<>();
    public static final Set<String> myHeLanguages = new HashSet<>();
    public static final Set<String> nlLanguages = new HashSet<>();
    public static final Set<String> jaLanguages = new HashSet<>();
    public static final Set<String> ptLanguages = new HashSet<>();

    static {
        // Codes are compared with the UI locale's language code, so they must be bare lowercase
        // language codes without a region.
        imageLanguages.add("zh");
        imageLanguages.add("en");
        imageLanguages.add("th");
        imageLanguages.add("vi");
        imageLanguages.add("in");
        imageLanguages.add("hi");
        imageLanguages.add("ru");
        imageLanguages.add("uk");
        imageLanguages.add("fr");
        imageLanguages.add("pl");
        imageLanguages.add("de");
        imageLanguages.add("it");
        imageLanguages.add("es");
        trLanguages.add("tr");// 土耳其语
        arLanguages.add("ar");// 阿拉伯语
        myHeLanguages.add("my");// 缅甸语
        myHeLanguages.add("he");// 希伯来语
        nlLanguages.add("nl");// 荷兰
        jaLanguages.add("ja");// 日本语
        ptLanguages.add("pt");// 葡萄牙
    }

    /**
     * Renders the notification text to an image and sends it asynchronously; the listener only
     * hears a failure here when there is no text at all. WEATHER and INCALL are centred, MUSIC
     * keeps normal alignment, and each gets its own picture size. Any other type keeps the default
     * size and has a colon appended to the title on the caller's object, so "Mail" and "hello"
     * render as "Mail:hello".
     */
    public static void pushNotification(final BleDevice bleDevice, MessageNotification notification,
                                        final OnSettingListener onSettingListener) {

        PictureSize pictureSize = PictureSize.Other;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        MessageNotification.NotificationType type = notification.getType();
        if (type == MessageNotification.NotificationType.WEATHER) {
            pictureSize = PictureSize.WeatherInfo;
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (type == MessageNotification.NotificationType.INCALL) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            pictureSize = PictureSize.IncomingCall;
        } else if (type == MessageNotification.NotificationType.MUSIC) {
            pictureSize = PictureSize.MusicInfo;
        } else {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            notification.setTitle(notification.getTitle() + ":");
        }

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(notification.getTitle())) {
            sb.append(notification.getTitle());
        }
        if (!TextUtils.isEmpty((String) notification.getContent())) {
            sb.append(notification.getContent());
        }

        // Only WEATHER, INCALL and MUSIC can reach this failure, because every other type has a
        // title of at least ":" by now.
        if (TextUtils.isEmpty(sb.toString())) {
            LogUtil.d("无通知标题和内容，return", LogPath.y);
            onSettingListener.onFailure(LSErrorCode.ParameterError.getCode());
            return;
        }

        // The lambda needs final copies of the alignment and size picked above.
        final Layout.Alignment textAlignment = alignment;
        final PictureSize size = pictureSize;
        // Rendering, monochrome conversion and compression run off the main thread, and only the
        // final BLE send is observed on the main thread.
        Observable.just(sb.toString())
                .map(s -> renderText(textAlignment, size, bleDevice, s))
                .map(bitmap -> MsgBitmapUtils.convertToMonochrome(bitmap))
                .map(monochromeData -> buildImageNotification(type, monochromeData))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageNotification -> sendImageInfo(bleDevice, onSettingListener, imageNotification));
    }

    /**
     * Thin wrapper so the first map step has a single-argument form.
     */
    private static Bitmap renderText(Layout.Alignment alignment, PictureSize size, BleDevice bleDevice, String s) throws Exception {
        Bitmap bitmap = renderTextBitmap(s, size, alignment, bleDevice);
        return bitmap;
    }

    /**
     * Builds the image-only notification: title and content are blanked so the bitmap carries all
     * the text. Width comes from the monochrome data's aligned width, not the bitmap width. The
     * bits are QuickLZ-compressed and stored as the image's size field, and the current time is
     * stamped. A null input yields null.
     */
    private static MessageNotification buildImageNotification(MessageNotification.NotificationType type, MsgBitmapUtils.MonochromeData monochromeData) throws Exception {
        if (monochromeData == null) {
            return null;
        }
        MessageNotification msgInfo = new MessageNotification();
        msgInfo.setTitle("");
        msgInfo.setContent("");
        MessageNotification.ImageParam imageParam = new MessageNotification.ImageParam();
        imageParam.setWidth(monochromeData.getAlignedWidth());
        imageParam.setHeight(monochromeData.getHeight());
        int mode = 3;
        byte[] sizeCompress = QuickLZ.compress(monochromeData.getBits(), mode);
        imageParam.setSize(sizeCompress);
        imageParam.setTime(timeFormat.format(System.currentTimeMillis()));
        msgInfo.setParam(imageParam);
        msgInfo.setType(type);
        return msgInfo;
    }

    /**
     * Sends nothing and does not call the listener when the message or the device is null.
     * Otherwise it converts the message to the SDK type and sends it by the device's MAC address.
     */
    private static void sendImageInfo(BleDevice bleDevice, OnSettingListener onSettingListener, MessageNotification msgInfo) throws Exception {
        if (msgInfo == null) {
            LogUtil.d("sendImageInfo Observable，return", LogPath.y);
            return;
        }
        if (bleDevice != null) {
            LSDeviceMessage msgNotification = BleSdkParamConverter.convertImageMessage(msgInfo);
            LogUtil.debug("xyc", "lx pushDeviceNotification = " + msgNotification.toString());
            LogUtil.e("lx pushMessageNotification == " + msgNotification.toString(), LogPath.y);
            BleSdk.foregroundActionName(bleDevice.getMac(), msgNotification, onSettingListener);
        }
    }

    /**
     * Draws black, non-anti-aliased text on white so the later monochrome step gets hard-edged
     * pixels. Width is the smaller of the size's width and the text's single-line width, so short
     * text gives a narrow bitmap and long text wraps at size.width. Height is clipped to
     * size.height.
     */
    public static Bitmap renderTextBitmap(String text, PictureSize size, Layout.Alignment alignment, BleDevice bleDevice) {

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(size.textSize);
        textPaint.setAntiAlias(false);
        textPaint.setFilterBitmap(false);
        textPaint.setColor(Color.BLACK);

        int textMinWidth = (int) Math.ceil(textPaint.measureText(text));
        int maxWidth = Math.min(size.width, textMinWidth);
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, alignment, 1.0f, 0.0f, false);
        int maxHeight = Math.min(staticLayout.getHeight(), size.height);
        // Average line height, used to trim clipped height to whole lines.
        int textHeight = staticLayout.getHeight() / staticLayout.getLineCount();

        // Empty text measures zero width, so it yields null instead of a zero-sized bitmap.
        if (maxWidth <= 0 || maxHeight <= 0) {
            LogUtil.debug("maxWidth <= 0 || maxHeight <= 0");
            return null;
        }

        // Trim a clipped height down to whole lines
        if (maxHeight == size.height && maxHeight > textHeight && maxHeight % textHeight != 0) {
            maxHeight = (maxHeight / textHeight) * textHeight;
        }

        Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        staticLayout.draw(canvas);

        return bitmap;
    }

    public static boolean isImageSupported(Context context, Device device, DeviceInfo deviceInfo) {
        String firmwareVersion;
        if (deviceInfo == null) {
            firmwareVersion = "1";
        } else {
            firmwareVersion = deviceInfo.getFirmwareVersion();
        }

        if (TextUtils.equals(WearGlobal.calroviaWatchF, device.getBluetoothName())
                || TextUtils.equals(WearGlobal.calroviaWatchG, device.getBluetoothName())
                || TextUtils.equals(WearGlobal.calroviaWatchH, device.getBluetoothName())) {
            if (TextUtils.isEmpty(firmwareVersion)) {
                firmwareVersion = "1.3.0.1";
            }
        }

        String handleFirmwareVersion = OtaHelper.stripNonDigits(firmwareVersion);
        LogUtil.a("V2 消息提醒=手表模块==firmwareVersion = " + firmwareVersion + " handleFirmwareVersion = " + handleFirmwareVersion);
        LogUtil.e("V2 消息提醒=手表模块==firmwareVersion = " + firmwareVersion + " handleFirmwareVersion = " + handleFirmwareVersion, LogPath.y);
        String language = context.getResources().getConfiguration().locale.getLanguage();

        // A dotted version whose value is 12000 or more uses the flat list: base, tr, ar, my/he,
        // nl and pt are accepted. Watch F also accepts ja, and other watches return that result
        // directly.
        if (!TextUtils.isEmpty(firmwareVersion) && firmwareVersion.contains(".")) {
            if (NumUtil.parseIntOrZero(handleFirmwareVersion) >= 12000) {
                boolean supported = false;
                if (imageLanguages.contains(language) || trLanguages.contains(language) || arLanguages.contains(language) || myHeLanguages.contains(language)
                        || nlLanguages.contains(language) || ptLanguages.contains(language)) {
                    supported = true;
                }
                if (TextUtils.equals(WearGlobal.calroviaWatchF, device.getBluetoothName())) {
                    if (!supported && !jaLanguages.contains(language)) {
                        return false;
                    }
                } else {
                    return supported;
                }
                return true;
            }
        }

        // Tiered check for lower values, also reached by dotted versions below 12000. The
        // thresholds are 76 for base, 83 for tr, 90 for ar, 96 for my/he and 100 for nl. For
        // example, value 90 with "ar" is true, but 85 with "ar" is false, and pt and ja never pass
        // here.
        if (!TextUtils.isEmpty(firmwareVersion) && NumUtil.parseIntOrZero(handleFirmwareVersion) >= 76) {
            if ((NumUtil.parseIntOrZero(handleFirmwareVersion) >= 76 && imageLanguages.contains(language)) ||
                    (NumUtil.parseIntOrZero(handleFirmwareVersion) >= 83 && trLanguages.contains(language)) ||
                    (NumUtil.parseIntOrZero(handleFirmwareVersion) >= 90 && arLanguages.contains(language)) ||
                    (NumUtil.parseIntOrZero(handleFirmwareVersion) >= 96 && myHeLanguages.contains(language)) ||
                    (NumUtil.parseIntOrZero(handleFirmwareVersion) >= 100 && nlLanguages.contains(language))) {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Forces an image only for a ringing incoming call on watches A to E while the UI language is
     * one of ar, hi, ta, te, my, he or iw. "iw" is listed because Java locales can report Hebrew
     * under that older code.
     */
    public static boolean isImageRequired(Context context, Device device, MessageNotification msgInfo) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        LogUtil.d("isMustImage 当前语言：" + language, LogPath.y);
        if (msgInfo.getType() == MessageNotification.NotificationType.INCALL
                && msgInfo.getPhoneCallState() == MessageNotification.PhoneCallState.RINGING
                && (device.getBluetoothName().equals(WearGlobal.calroviaWatchC) || device.getBluetoothName().equals(WearGlobal.calroviaWatchA)
                || device.getBluetoothName().equals(WearGlobal.calroviaWatchD) || device.getBluetoothName().equals(WearGlobal.calroviaWatchB)
                || device.getBluetoothName().equals(WearGlobal.calroviaWatchE))
                && (language.equals("ar") || language.equals("hi") || language.equals("ta")
                || language.equals("te") || language.equals("my") || language.equals("he") || language.equals("iw"))) {
            LogUtil.d("当前设备为 WATCH_VENUS，必须发送图片内容", LogPath.y);
            return true;
        }
        return false;
    }
}
