/*
 * Bridges the wallet NFC contract to a watch reached through the TG SDK, looking up the
 * TGConnection for the device MAC on each call and translating between contract beans and SDK
 * beans. Most operations send one SDK request and answer the caller from its TGCallback.
 * releaseChannelAsync, closeAllChannelsAsync, deleteCardAsync and syncPayCards instead block the
 * calling thread on the shared lock and condition until their own SampleCallback reports done.
 * SampleCallback replies and reader-mode replies call promoteNext to wake all waiters. channelId
 * holds the aid of the last channel opened with success.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.contract.nfctransmit.AbstractBaseNfcTransmit;
import com.lanmenix.iot.bracelet.contract.nfctransmit.CardSwipeSetting;
import com.lanmenix.iot.bracelet.contract.nfctransmit.INfcTransmitInterface;
import com.lanmenix.iot.bracelet.contract.nfctransmit.NfcCardConfig;
import com.lanmenix.iot.bracelet.contract.nfctransmit.NfcMifareCardBean;
import com.lanmenix.iot.bracelet.contract.nfctransmit.PayCardConfig;
import com.lanmenix.iot.bracelet.contract.nfctransmit.SectorInfo;
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.OpenChannelReplyMessage;
import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.talbeto.sdk.TGBleManager;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.TGNFCManager;
import com.talbeto.sdk.bean.TGNFCCardInfo;
import com.talbeto.sdk.bean.TGNFCOpenChannel;
import com.talbeto.sdk.bean.TGNFCReadCard;
import com.talbeto.sdk.bean.TGNFCResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @see com.lanmenix.iot.bracelet.contract.nfctransmit.AbstractBaseNfcTransmit
 * @description TGL SDK NFC功能实现
 */
public class NfcTransmitImpl extends AbstractBaseNfcTransmit {

    /**
     * Each method that talks to the device resolves a fresh TGConnection from bleDevice.mac; no
     * connection is cached here.
     */
    private final TGBleManager bleManager;
    /**
     * Guards request dispatch and the blocking waits. It is reentrant, so promoteNext can still
     * take it when a reply is delivered on a thread that already holds it. Condition.await
     * releases it, so other calls can run while one caller waits.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * One condition is shared by all blocking calls. signalAll wakes every waiter, so each waiter
     * must check its own SampleCallback flags.
     */
    private final Condition condition = lock.newCondition();
    /**
     * Aid of the last channel opened with success. Cleared when an open fails or a release
     * succeeds; getBasicChannelAsync returns it as is.
     */
    private String channelId = "";

    /**
     * bleManager must be non-null, because every method that reaches the device dereferences it.
     */
    public NfcTransmitImpl(TGBleManager bleManager){
        this.bleManager = bleManager;
    }

    /**
     * Reply handler for the blocking calls. Both success and failure signal the condition, so the
     * waiting caller always resumes; done and success record this call's own reply.
     */
    class SampleCallback implements TGCallback {
        volatile boolean done;
        volatile boolean success;

        @Override
        public void onSuccess(Object o) {
            onResult((TGNFCResult) o);
        }

        public void onResult(TGNFCResult result) {
            TGLogger.d("nfc code=" + result.getCode());
            // success is written before the volatile done, so a waiter that sees done also sees
            // the matching success; onFailure leaves success false.
            success = result.isSuccess();
            done = true;
            promoteNext();
        }

        @Override
        public void onFailure(Throwable t) {
            TGLogger.e(t.getMessage());
            done = true;
            promoteNext();
        }
    }

    /**
     * Wakes every thread blocked in condition.await(); each checks its own reply and waits again
     * if it has none. The lock must be held to signal, hence lock/unlock here.
     */
    private void promoteNext()  {
        // A waiter checks done and enters await without letting go of the lock, and signalling
        // needs the lock. So a reply that lands between the check and the await cannot signal
        // early and be lost.
        lock.lock();
        try {
            condition.signalAll();
        } catch (Exception e) {
            TGLogger.d("realme link - nfc:" + e.getMessage());
        }finally {
            lock.unlock();
        }
    }

    @Override
    public void getCplcAsync(BleDevice bleDevice, final ICommonResultCallback<String> callback) {
        TGLogger.d("realme link - nfc: getCplc");
        // The lock is held only while the request is dispatched; this method does not wait for the
        // reply.
        lock.lock();
        try {
            TGConnection connection = bleManager.getConnection(bleDevice.mac);
            connection.getNFCManager().getCplc().execute(new TGCallback() {

                @Override
                public void onSuccess(Object o) {
                    onResult((TGNFCResult) o);
                }

                public void onResult(TGNFCResult results) {
                    LogUtil.d("getCplc success result --> " + GsonUtil.toJson(results), LogPath.nfcDir);
                    // A reply without data gives the caller an empty string. Otherwise the bytes
                    // are hex-encoded, whatever code the reply carries.
                    String data = results.getData() == null ? "" : ByteUtils.toHexString(results.getData());
                    callback.onResult(data);
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtil.d("getCplc failed for " + t.getMessage(), LogPath.nfcDir);
                // Errors reach the caller with code -1 and the Throwable's message.
                callback.onError("-1", t.getMessage());
                }
            });
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void stopTransmit(BleDevice bleDevice) {
        TGLogger.d("realme link - nfc: getDefaultSwipeCard");
        //无需实现相应的接口
    }

    @Override
    public void openChannelAsync(BleDevice bleDevice, final String aid, int channelType,
            boolean keepChannel, final Consumer<OpenChannelReplyMessage> walletMessageCallback) {
        TGLogger.d("realme link - nfc: openChannel");
        lock.lock();
        try {
            // channelType is passed straight into the SDK request, and keepChannel becomes the
            // session switch.
            TGNFCManager nfcManager = bleManager.getConnection(bleDevice.mac).getNFCManager();
            TGNFCOpenChannel openChannel = new TGNFCOpenChannel();
            openChannel.setAid(aid);
            openChannel.setChannelType(channelType);
            openChannel.setSessionSwitch(keepChannel);

            nfcManager.openChannel(openChannel).execute(new TGCallback() {
                @Override
                public void onSuccess(Object o) {
                    onResult((TGNFCResult) o);
                }

                public void onResult(TGNFCResult results) {
                    LogUtil.d("openChannel success result --> " + GsonUtil.toJson(results), LogPath.nfcDir);
                    OpenChannelReplyMessage openChannelReplyMessage = new OpenChannelReplyMessage();
                    // A reply with isSuccess() false sends null to the caller and clears channelId.
                    if (results.isSuccess()) {
                        openChannelReplyMessage.setWalletChannelId(aid);
                        // The reply data is forwarded unchanged, null included.
                        openChannelReplyMessage.setWalletResponseAPDU(results.getData());
                        channelId = aid;
                        CallbackUtils.accept(walletMessageCallback, openChannelReplyMessage);
                    } else {
                        channelId = "";
                        CallbackUtils.accept(walletMessageCallback, null);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A transport failure also clears channelId, so getBasicChannelAsync then
                    // returns an empty string.
                    channelId = "";
                    LogUtil.d("openChannel failed for " + t.getMessage(), LogPath.nfcDir);
                    CallbackUtils.accept(walletMessageCallback, null);
                }
            });

        } finally {
            lock.unlock();
        }
    }

    @Override
    public void transmitApduAsync(BleDevice bleDevice, byte[] responseAPDU, String channelId,
            final ICommonResultCallback<byte[]> callback) {
        TGLogger.d("realme link - nfc: transmitAPDU");
        // No lock is taken, so an APDU can go out while another caller is blocked in a wait. The
        // channelId parameter shadows the field, so the caller's id is sent rather than the one
        // stored by openChannelAsync.
        TGConnection connection = bleManager.getConnection(bleDevice.mac);
        connection.getNFCManager().sendApdu(channelId, responseAPDU).execute(new TGCallback() {
            @Override
            public void onSuccess(Object o) {
                onResult((TGNFCResult) o);
            }

            public void onResult(TGNFCResult results) {
                LogUtil.d("execute transmitAPDU success result --> " + GsonUtil.toJson(results), LogPath.nfcDir);
                // The data is passed on without an isSuccess() check, so a non-success reply still
                // arrives through onResult.
                callback.onResult(results.getData());
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtil.d("execute transmitAPDU failed result --> " + t.getMessage(), LogPath.nfcDir);
                callback.onError("-1", t.getMessage());
            }
        });
    }

    @Override
    public void closeAllChannelsAsync(BleDevice bleDevice,
            Consumer<Boolean> resultMessageCallback) {
        TGLogger.d("realme link - nfc: closeAllChannel");
        // Closing all channels sends the same closeChannel request as a release, so this call
        // blocks the same way.
        releaseChannelAsync(bleDevice, resultMessageCallback);
    }

    @Override
    public void releaseChannelAsync(BleDevice bleDevice, final Consumer<Boolean> resultMessageCallback) {
        TGLogger.d("realme link - nfc: releseChannel");
        lock.lock();
        try {
            TGConnection connection = bleManager.getConnection(bleDevice.mac);
            SampleCallback sampleCallback = new SampleCallback();
            // The request is sent while the lock is held. If the reply is handled before the loop
            // starts, done is already true and no wait happens.
            connection.getNFCManager().closeChannel().execute(sampleCallback);
            // Returns once SampleCallback fires for closeChannel; true only when the close succeeded.
            while (!sampleCallback.done) {
                // There is no timeout: the thread stays here until this request's callback sets
                // done or the thread is interrupted. Wakes caused by other calls just loop back.
                condition.await();
            }
            if (sampleCallback.success) {
                // A failed close leaves channelId unchanged, so getBasicChannelAsync keeps
                // returning the earlier aid.
                channelId = "";
            }
            CallbackUtils.accept(resultMessageCallback, sampleCallback.success);
        } catch (InterruptedException e) {
            // await throws with the thread's interrupt status already cleared.
            e.printStackTrace();
            TGLogger.d("realme link - nfc:" + e.getMessage());
            // False is reported when the wait is interrupted or the close fails.
            CallbackUtils.accept(resultMessageCallback, false);
        } finally {
            LogUtil.d("execute releaseChannel finish------", LogPath.nfcDir);
            lock.unlock();
        }
    }

    @Override
    public void selectAid(BleDevice bleDevice, final String aid) {
        TGLogger.d("realme link - nfc: closeChannelByAid");
        LogUtil.d("execute closeChannelByAid-----------", LogPath.nfcDir);
        releaseChannel(bleDevice);
    }

    @Override
    public void getBasicChannelAsync(BleDevice bleDevice,
            ICommonResultCallback<String> callback) {
        TGLogger.d("realme link - nfc: getBasicChannel");
        LogUtil.d("execute getBaseChannel, id: " + channelId, LogPath.nfcDir);
        // Answers at once on the caller's thread without contacting the device; an empty string
        // means no open channel is recorded here.
        callback.onResult(channelId);
    }

    @Override
    public void sendWalletEvent(BleDevice bleDevice, int eventType, String info,
            Consumer<Boolean> resultMessageCallback) {
        TGLogger.d("realme link - nfc: notifyEvent");
        //手表无需进行处理，直接响应（如果需要）
        CallbackUtils.accept(resultMessageCallback, true);
    }

    @Override
    public void insertCardAsync(BleDevice bleDevice, NfcCardConfig nfcCard, boolean insertToFirst,
            String cardType,
            Consumer<Boolean> resultMessageCallback) {
        TGLogger.d("realme link - nfc: insertNfcCard");
        lock.lock();
        try {
            TGConnection connection = bleManager.getConnection(bleDevice.mac);
            // Unlike releaseChannelAsync, this does not wait; the outcome reaches
            // resultMessageCallback from the SDK callback.
            connection.getNFCManager().addCard(buildCardInfo(nfcCard, insertToFirst, cardType)).execute(new TGCallback() {
                @Override
                public void onSuccess(Object o) {
                    onResult((TGNFCResult) o);
                }

                public void onResult(TGNFCResult results) {
                    LogUtil.d("execute insertNfcCard success result --> " + GsonUtil.toJson(results),
                            LogPath.nfcDir);
                    // Any onSuccess reply counts as inserted; the result code is only logged, not
                    // checked with isSuccess().
                    CallbackUtils.accept(resultMessageCallback, true);
                }

                @Override
                public void onFailure(Throwable t) {
                    LogUtil.d("execute insertNfcCard failed --> " + t.getMessage(), LogPath.nfcDir);
                    // Only a transport failure reports false.
                    CallbackUtils.accept(resultMessageCallback, false);
                }
            });
        } finally {
            lock.unlock();
        }
    }

    private TGNFCCardInfo buildCardInfo(NfcCardConfig nfcCard, boolean insertToFirst, String cardType) {
        TGNFCCardInfo cardInfo = new TGNFCCardInfo();
        cardInfo.setCardAid(nfcCard.getAid());
        cardInfo.setCardName(nfcCard.getCardName());
        cardInfo.setCardNo(nfcCard.getCardNo());
        // Status and type travel as ints in the SDK bean, while the contract gives them as
        // strings.
        cardInfo.setCardStatus(NumUtil.parseIntOrZero(nfcCard.getStatus()));
        cardInfo.setCardType(NumUtil.parseIntOrZero(cardType));
        cardInfo.setCardDefault(nfcCard.isDefault() ? 1 : 0);
        // door cards carry a color instead of the raw app code
        if (TextUtils.equals(cardType, "6")) {
            // logCall switches on the string, so a null app code on this path throws
            // NullPointerException.
            cardInfo.setAppCode(logCall(nfcCard.getAppCode()));
        }else {
            cardInfo.setAppCode(nfcCard.getAppCode());
        }
        return cardInfo;
    }

    private String logCall(String logString) {
        // Maps whitedoor1 to whitedoor5 to indexes 0 to 4 and then to a colour name; for example,
        // whitedoor3 gives index 2 and so cyan.
        int i = -1;
        switch (logString) {
            case "whitedoor1":
                i = 0;
                break;
            case "whitedoor2":
                i = 1;
                break;
            case "whitedoor3":
                i = 2;
                break;
            case "whitedoor4":
                i = 3;
                break;
            case "whitedoor5":
                i = 4;
                break;
        }
        // whitedoor5 (index 4) and any unmatched string (index -1) both reach default and return
        // orange.
        switch (i) {
            case 0:
                return "blue";
            case 1:
                return "purple";
            case 2:
                return "cyan";
            case 3:
                return "yellow";
            default:
                return "orange";
        }
    }

    @Override
    public void deleteCardAsync(BleDevice bleDevice, NfcCardConfig nfcCard,
            Consumer<Boolean> resultMessageCallback) {
        TGLogger.d("realme link - nfc: deleteNfcCard");
        lock.lock();
        // Starts false, so an interrupted wait or a failed delete both report false.
        boolean deleted = false;
        try {
            TGConnection connection = bleManager.getConnection(bleDevice.mac);
            SampleCallback sampleCallback = new SampleCallback();
            // The device is told which card to delete by its aid alone.
            connection.getNFCManager().deleteCard(nfcCard.getAid()).execute(sampleCallback);
            while (!sampleCallback.done) {
                condition.await();
            }
            // success is read only after done, and SampleCallback writes it first.
            deleted = sampleCallback.success;
        } catch (InterruptedException e) {
            e.printStackTrace();
            TGLogger.d("realme link - nfc:" + e.getMessage());
        } finally {
            LogUtil.d("execute deleteNfcCard finish -----", LogPath.nfcDir);
            // Runs in finally; the caller gets true only when the device reported success.
            CallbackUtils.accept(resultMessageCallback, deleted);
            lock.unlock();
        }
    }

    @Override
    public void changeRfParametersAsync(BleDevice bleDevice, String aid, String city, Consumer<Boolean> resultMessageCallback) {
        // Always answers false at once; aid and city are only logged, and nothing is sent to the
        // device.
        TGLogger.d("realme link - nfc: changeRFParamters, aid=" + aid + ", city=" + city);
        CallbackUtils.accept(resultMessageCallback, false);
    }

    @Override
    public void openReaderModeAsync(BleDevice bleDevice, final ICommonResultCallback<NfcMifareCardBean> readerCallback) {
        TGLogger.d("realme link - nfc: notifyOpenReaderMode");
        TGConnection connection = bleManager.getConnection(bleDevice.mac);
        // No lock and no wait here; the card data reaches readerCallback from the SDK callback.
        connection.getNFCManager().inReadMode().execute(new TGCallback() {
            @Override
            public void onSuccess(Object o) {
                onResult((TGNFCReadCard) o);
            }

            public void onResult(TGNFCReadCard result) {
                LogUtil.d("execute notifyOpenReaderMode success result --> " + GsonUtil.toJson(result),
                        LogPath.nfcDir);
                if (readerCallback != null) {
                    readerCallback.onResult(toMifareCardBean(result));
                }
                // Wakes any blocked callers. Each rechecks its own done flag, so this wake only
                // costs them one more pass through their loop.
                promoteNext();
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtil.d(
                        "execute notifyOpenReaderMode failed result --> " + t.getMessage(),
                        LogPath.nfcDir);
                if (readerCallback != null) {
                    readerCallback.onError("-1", t.getMessage());
                }
                promoteNext();
            }
        });
    }

    private NfcMifareCardBean toMifareCardBean(TGNFCReadCard readCard) {
        NfcMifareCardBean card = new NfcMifareCardBean();
        card.setId(readCard.getId());
        card.setSak(readCard.getSak());
        card.setAtqa(readCard.getAtqa());
        card.setEncrypt(readCard.isEncrypt());
        card.setCpuCard(readCard.isCpu());
        card.setType(readCard.getType());

        // Sectors are keyed by their own index, not list position. A repeated index keeps the last
        // entry while sectorCount still counts the list; for example, indexes 0, 1, 1 give a count
        // of 3 and two entries.
        SparseArray<SectorInfo> sparseArray = new SparseArray<>();
        List<TGNFCReadCard.SectorItem> list = readCard.getSectors();
        // A null sector list gives sectorCount 0 and an empty, non-null sector map.
        card.setSectorCount(list != null ? list.size() : 0);
        if (list != null) {
            for (TGNFCReadCard.SectorItem item : list) {
                SectorInfo sectorInfo = new SectorInfo();
                sectorInfo.sectorIndex = item.getIndex();
                sectorInfo.authenticated = item.isEncrypt();

                SparseArray<String> arrayBlock = new SparseArray<>();
                // Each sector carries one block string, stored under block key 0.
                arrayBlock.put(0, item.getBlockInfo());

                sectorInfo.blockData = arrayBlock;
                sparseArray.put(item.getIndex(), sectorInfo);
            }
        }
        card.setSectorInfos(sparseArray);
        return card;
    }

    @Override
    public void syncPayCards(BleDevice bleDevice, List<PayCardConfig> list) {
        TGLogger.d("realme link - nfc: syncCardData, size=" + (list != null ? list.size() : 0));
        // For a null or empty list, nothing is sent and the lock is never taken.
        if (list == null || list.isEmpty()) {
            return;
        }
        lock.lock();
        try {
            // Logs the current call stack to record which path triggered the sync.
            LogUtil.d(
                    "execute syncCardData, path --> " + Log.getStackTraceString(new Exception()),
                    LogPath.nfcDir);
            TGConnection connection = bleManager.getConnection(bleDevice.mac);
            SampleCallback sampleCallback = new SampleCallback();
            // The whole list goes out in one syncCards request.
            connection.getNFCManager().syncCards(toCardInfoList(list)).execute(sampleCallback);
            // Blocks until this request's reply arrives. The method returns nothing, so the
            // outcome shows only in SampleCallback's SDK log line.
            while (!sampleCallback.done) {
                condition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            TGLogger.d("realme link - nfc:" + e.getMessage());
        } finally {
            LogUtil.d("execute syncCardData finish --------- ", LogPath.nfcDir);
            lock.unlock();
        }
    }

    private List<TGNFCCardInfo> toCardInfoList(List<PayCardConfig> cardList) {
        List<TGNFCCardInfo> cardInfoList = new ArrayList<>();
        for (PayCardConfig card : cardList) {
            cardInfoList.add(toCardInfo(card));
        }
        return cardInfoList;
    }

    private TGNFCCardInfo toCardInfo(PayCardConfig payCard) {
        TGNFCCardInfo ci = new TGNFCCardInfo();
        // A non-empty bizId replaces the aid as the card id; for example, a null bizId with aid
        // A0001 sends A0001.
        ci.setCardAid(TextUtils.isEmpty(payCard.getBizId()) ? payCard.getAid() : payCard.getBizId());
        ci.setCardName(payCard.getDisplayName());
        ci.setCardNo(payCard.getLastDigest());
        ci.setCardStatus(NumUtil.parseIntOrZero(payCard.getCardStatus()));
        ci.setCardType(NumUtil.parseIntOrZero(payCard.getCardType()));
        ci.setCardDefault(payCard.isDefaultCard() ? 1 : 0);
        ci.setAppCode(payCard.getAppCode());
        // getAcctAmount must be non-null, or this throws NullPointerException.
        ci.setAmount(payCard.getAcctAmount().intValue());
        return ci;
    }

    @Override
    public void setNfcEnabled(BleDevice bleDevice, boolean isEnabled) {
        // Only logs; the switch state is not sent to the watch.
        TGLogger.d("realme link - nfc: syncSwitchState, " + isEnabled);
        //无实现
    }

    @Override
    public void deleteCard2(BleDevice bleDevice, String aid) {
        //无实现
    }

    @Override
    public void removeCardsSwipeTime(BleDevice bleDevice, CardSwipeSetting.CardsSwipeTime cardsSwipeTime) {
        //无实现
    }

    @Override
    public void setCardsSwipeTime(BleDevice bleDevice, CardSwipeSetting.CardsSwipeTime cardsSwipeTime) {
        //无实现
    }

    @Override
    public void updateCard(BleDevice bleDevice, String aid) {
        //无实现
    }

    @Override
    public void queryWithCallback(BleDevice bleDevice, INfcTransmitInterface.TransmitCallback transmitCallback) {
        //无实现
    }

    @Override
    public void unregisterCallback(BleDevice bleDevice, INfcTransmitInterface.TransmitCallback transmitCallback) {
        //无实现
    }
}
