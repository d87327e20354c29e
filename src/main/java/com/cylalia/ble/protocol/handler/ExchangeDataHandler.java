/*
 * Decodes the payload of an exchange-data packet as JSON text and binds it with Gson to a model
 * class chosen by command code. Replies to app-started exchanges (601, 603, 605, 607, 609) and
 * device notices about them (610, 612, 614) go to AppExchangeDataCallBack. Device-started steps
 * (even codes 620 to 628) go to DeviceExchangeDataCallBack. isExchangeCommand accepts more codes
 * than dispatchExchangeData handles, and the status callback is empty, so accepted codes without a
 * case produce no callback. No state is kept between calls.
 */
package com.cylalia.ble.protocol.handler;

import com.google.gson.Gson;
import com.cylalia.ble.callback.AppExchangeDataCallBack;
import com.cylalia.ble.callback.DeviceExchangeDataCallBack;
import com.cylalia.ble.common.ByteUtils2;
import com.cylalia.ble.protocol.model.AppExchangeDataIngDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataPauseDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataResumeDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStartDeviceReplyData;
import com.cylalia.ble.protocol.model.AppExchangeDataStopDeviceReplyData;
import com.cylalia.ble.protocol.model.DeviceExchangeDataIngPara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataStartPara;
import com.cylalia.ble.protocol.model.DeviceExchangeDataStopPara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataPausePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataResumePara;
import com.cylalia.ble.protocol.model.DeviceNoticeAppExchangeDataStopPara;

/**
 * Handles exchange-data messages between the app and the device.
 */
final class ExchangeDataHandler {

    /**
     * Parses the JSON payload of an exchange-data packet and passes it to the matching callback.
     */
    @SuppressWarnings("unused")
    public static void dispatchExchangeData(int command, byte[] data, int i) {
        // A new Gson is built on each call, so nothing is shared between packets.
        Gson gson = new Gson();
        String json;

        // Each case decodes the bytes itself, so codes that fall to default never convert the
        // payload.
        switch (command) {
            // replies of the device to app-started exchanges
            case 601: {
                json = ByteUtils2.bytesToString(data);
                // Each of the five reply codes binds to its own reply class, but all go to
                // onDeviceReply; for example, 605 yields an AppExchangeDataStopDeviceReplyData.
                AppExchangeDataCallBack.onDeviceReply(gson.fromJson(json, AppExchangeDataStartDeviceReplyData.class));
                break;
            }
            case 603: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceReply(gson.fromJson(json, AppExchangeDataIngDeviceReplyData.class));
                break;
            }
            case 605: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceReply(gson.fromJson(json, AppExchangeDataStopDeviceReplyData.class));
                break;
            }
            case 607: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceReply(gson.fromJson(json, AppExchangeDataPauseDeviceReplyData.class));
                break;
            }
            case 609: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceReply(gson.fromJson(json, AppExchangeDataResumeDeviceReplyData.class));
                break;
            }
            // device notices for app-started exchanges
            case 610: {
                // Notices use the even codes 610, 612 and 614, and are passed to onDeviceNotice
                // rather than onDeviceReply.
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceNotice(gson.fromJson(json, DeviceNoticeAppExchangeDataPausePara.class));
                break;
            }
            case 612: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceNotice(gson.fromJson(json, DeviceNoticeAppExchangeDataResumePara.class));
                break;
            }
            case 614: {
                json = ByteUtils2.bytesToString(data);
                AppExchangeDataCallBack.onDeviceNotice(gson.fromJson(json, DeviceNoticeAppExchangeDataStopPara.class));
                break;
            }
            // device-started exchanges
            case 620: {
                // Device-started exchanges use the even codes from 620 to 628 and reach the
                // separate DeviceExchangeDataCallBack.
                json = ByteUtils2.bytesToString(data);
                DeviceExchangeDataCallBack.onDeviceExchangeData(gson.fromJson(json, DeviceExchangeDataStartPara.class));
                break;
            }
            case 622: {
                json = ByteUtils2.bytesToString(data);
                DeviceExchangeDataCallBack.onDeviceExchangeData(gson.fromJson(json, DeviceExchangeDataIngPara.class));
                break;
            }
            case 624: {
                json = ByteUtils2.bytesToString(data);
                DeviceExchangeDataCallBack.onDeviceExchangeData(gson.fromJson(json, DeviceExchangeDataStopPara.class));
                break;
            }
            case 626: {
                json = ByteUtils2.bytesToString(data);
                DeviceExchangeDataCallBack.onDeviceExchangeData(gson.fromJson(json, DeviceExchangeDataPausePara.class));
                break;
            }
            case 628: {
                json = ByteUtils2.bytesToString(data);
                DeviceExchangeDataCallBack.onDeviceExchangeData(gson.fromJson(json, DeviceExchangeDataResumePara.class));
                break;
            }
            // Accepted codes without a case, such as 600, 611 or 621, end here with no callback.
            default:
                break;
        }
    }

    /**
     * Status packets for every exchange code are ignored, since this body is empty.
     */
    @SuppressWarnings("unused")
    public static void handleStatus(int command, int status, int i) {
    }

    /**
     * @param command parsed command code
     * @return true when the packet belongs to the exchange-callback family
     */
    static boolean isExchangeCommand(int command) {
        // Accepts 600 to 615 and 620 to 629 inclusive, and rejects 616 to 619.
        switch (command) {
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
            case 606:
            case 607:
            case 608:
            case 609:
            case 610:
            case 611:
            case 612:
            case 613:
            case 614:
            case 615:
            // Odd codes from 621 to 629 pass here but have no case in dispatchExchangeData.
            case 620:
            case 621:
            case 622:
            case 623:
            case 624:
            case 625:
            case 626:
            case 627:
            case 628:
            case 629:
                return true;
            // Any other code, including negative ones, returns false.
            default:
                return false;
        }
    }
}
