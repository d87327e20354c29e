/*
 * Bridges a binder-facing NFC delegate to abstract, callback-based device operations that
 * subclasses implement. Calls arriving on nfcTransmitDelegate either forward straight to a method
 * of this class or its interface, or go through helpers such as transmitApdu that wrap the work in
 * a suspend block and put it on a shared queue. The queue is guarded by this object's monitor and
 * runs one block at a time on GlobalScope under a five-second timeout, and each block turns a
 * callback into a suspension with suspendCancellableCoroutine. When a block ends, by success,
 * failure or timeout, onRunFinished clears the running flag and starts the next one. Several
 * blocks finish by building a reply event that sendMessageToClient2 writes to the NFC log.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import androidx.core.util.Consumer
import com.google.protobuf.InvalidProtocolBufferException
import com.lanmenix.iot.bracelet.contract.INfcTransmitDelegate
import com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener
import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback
import com.lanmenix.iot.bracelet.contract.callback.IonAuthListener
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.APDUTransmitMessage
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.NfcStatusMessage
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.OpenChannelReplyMessage
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.StringMessage
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.WalletEventMessage
import com.lanmenix.iot.common.DeviceDataType
import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.ParcelableDevice
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.ParcelableConfig
import com.lanmenix.iot.common.model.ParcelableData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

abstract class AbstractBaseNfcTransmit : INfcTransmitInterface {

    /**
     * Pending blocks in arrival order; index 0 runs next. The list is only touched inside the
     * synchronized enqueue and promote methods.
     */
    private val continuationQueue: MutableList<suspend CoroutineScope.() -> Unit> = ArrayList()
    /**
     * True from the moment promoteNext hands a block to runWithTimeout until onRunFinished runs;
     * while it is true, newly queued blocks only wait.
     */
    private var running = false
    /**
     * Used as the launch context in runWithTimeout, so an exception that escapes the block's own
     * try/catch reaches this handler instead of the default one.
     */
    private val exceptionHandler = TransmitExceptionHandler(this)
    /**
     * Binder stub handed to callers in other processes. Each override casts
     * parcelableDevice.device to BleDevice, so a device of another type fails with
     * ClassCastException before any work is queued.
     */
    val nfcTransmitDelegate: INfcTransmitDelegate = object : INfcTransmitDelegate.Stub() {
        override fun isMessageTransmitSupport(): Boolean = this@AbstractBaseNfcTransmit.isSupported

        override fun setTransmitCallback(callback: ITransmitCallback) {
        }

        override fun sendMessageToClient(sid: Int, cid: Int, bytes: ByteArray) {
            this@AbstractBaseNfcTransmit.handleClientMessage(sid, cid, bytes)
        }

        override fun sendFileToClient(fileCatagory: String, serviceId: Int, path: String) {
            this@AbstractBaseNfcTransmit.onTransmitError(fileCatagory, serviceId, path)
        }

        // The caller's callback is wrapped so the subclass can answer through
        // ICommonResultCallback; the caller hears back only when the subclass invokes that
        // wrapper.
        override fun getCplc(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.getCplcAsync(
                parcelableDevice.device as BleDevice, CplcResultCallback(callback))

        }

        override fun getDefaultSwipeCard(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.stopTransmit(parcelableDevice.device as BleDevice)
        }

        override fun getWatchApkVersion(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            // Answers at once, on the calling thread, with common-type data that carries no
            // payload; no device is contacted.
            callback.onTransmitSuccess(ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_COMMON))
        }

        override fun getNfcStatus(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.getNfcStatus2(
                device = parcelableDevice.device as BleDevice)
        }

        override fun openChannel(parcelableDevice: ParcelableDevice, aid: String, type: Int,
                sessionSwitch: Boolean, callback: ITransmitCallback) {
            // Calls openChannelAsync directly rather than through the queue, so this request can
            // overlap a queued block; the lambda runs whenever the subclass delivers the reply.
            this@AbstractBaseNfcTransmit.openChannelAsync(device = parcelableDevice.device as BleDevice, aid = aid,
                type = type, sessionSwitch = sessionSwitch) {
                replyOpenChannel(callback, it)
            }
        }

        // A null reply still counts as success: the caller gets common-type data without a
        // message, so it must check for a missing payload rather than wait for an error.
        private fun replyOpenChannel(callback: ITransmitCallback,
                openChannelReplyMessage: OpenChannelReplyMessage?) {
            callback.onTransmitSuccess(
                if (openChannelReplyMessage != null) ParcelableData(
                    DeviceDataType.DEVICE_DATA_TYPE_COMMON,
                    openChannelReplyMessage) else ParcelableData(
                    DeviceDataType.DEVICE_DATA_TYPE_COMMON))
        }

        override fun transmitAPDU(parcelableDevice: ParcelableDevice, requestId: String,
                apdu: ByteArray, channelId: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.transmitApdu(parcelableDevice.device as BleDevice, requestId,
                apdu, channelId)
        }

        override fun closeAllChannel(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.closeAllChannel2(parcelableDevice.device as BleDevice)
        }

        override fun releseChannel(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.releaseChannel(parcelableDevice.device as BleDevice)
        }

        override fun closeChannelByAid(parcelableDevice: ParcelableDevice, aid: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.selectAid(parcelableDevice.device as BleDevice, aid)
        }

        override fun getBasicChannel(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.getBasicChannelAsync(
                parcelableDevice.device as BleDevice, BasicChannelResultCallback(callback))
        }

        override fun notifyEvent(parcelableDevice: ParcelableDevice, event: Int, aid: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.notifyEvent2(
                device = parcelableDevice.device as BleDevice, motion = event, aid = aid)
        }

        override fun insertNfcCard(parcelableDevice: ParcelableDevice, nfcCardDetail: ParcelableConfig,
                isSendImg: Boolean, type: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.insertNfcCard2(device = parcelableDevice.device as BleDevice,
                nfcCardDetail = nfcCardDetail.config as NfcCardConfig,
                isSendImg = isSendImg, type = type)
        }

        override fun deleteNfcCard(parcelableDevice: ParcelableDevice, nfcCardDetail: ParcelableConfig, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.deleteNfcCard2(device = parcelableDevice.device as BleDevice,
                nfcCardDetail = nfcCardDetail.config as NfcCardConfig)
        }

        override fun changeRFParamters(parcelableDevice: ParcelableDevice, aid: String, city: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.changeRFParameters(parcelableDevice.device as BleDevice,
                aid, city)
        }

        override fun notifyOpenReaderMode(parcelableDevice: ParcelableDevice, onGetEntranceDataListener: IOnGetEntranceDataListener) {
            this@AbstractBaseNfcTransmit.openReaderModeAsync(
                parcelableDevice.device as BleDevice,
                NotifyOpenReaderModeCallback(onGetEntranceDataListener, parcelableDevice))
        }

        override fun whiteCardAuthorize(parcelableDevice: ParcelableDevice,
                onWhiteCardAuthListener: IonAuthListener, flag: Int) {
            // The lambda ignores its device argument and reports back with the original
            // parcelableDevice. A RemoteException from the remote listener is printed and dropped,
            // so it does not propagate into the subclass's callback path.
            this@AbstractBaseNfcTransmit.authenticate(parcelableDevice.device as BleDevice,
                { _: BleDevice?, type: Int ->
                    kotlin.run {
                        try {
                            onWhiteCardAuthListener.onAuthor(parcelableDevice, type)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }, flag)
        }

        override fun syncCardData(parcelableDevice: ParcelableDevice, payCardInfos: ParcelableConfig, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.syncPayCards(parcelableDevice.device as BleDevice,
                (payCardInfos.config as PayCardConfigList).payCardConfigs)
        }

        override fun getAutoSwipeAbility(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.queryWithCallback(parcelableDevice.device as BleDevice,
                AutoSwipeAbilityTransmitCallback(callback))
        }

        override fun getSwipeCardManner(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.onTransmitStart(parcelableDevice.device as BleDevice)
        }

        override fun syncSwitchState(parcelableDevice: ParcelableDevice, isOpen: Boolean, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.setNfcEnabled(parcelableDevice.device as BleDevice, isOpen)
        }

        override fun syncSwitchCardData(parcelableDevice: ParcelableDevice, data: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.deleteCard2(parcelableDevice.device as BleDevice, data)
        }

        override fun getCarsSwipeTime(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.unregisterCallback(parcelableDevice.device as BleDevice,
                CarsSwipeTimeTransmitCallback(callback))
        }

        override fun setCarsSwipeTime(parcelableDevice: ParcelableDevice, cardsSwipeTime: ByteArray, callback: ITransmitCallback) {
            // parseFromBytes throws InvalidProtocolBufferException on bytes that are not a valid
            // CardsSwipeTime; in that case the stack trace is printed and nothing is set or
            // reported to the callback.
            try {
                this@AbstractBaseNfcTransmit.setCardsSwipeTime(parcelableDevice.device as BleDevice,
                    CardSwipeSetting.CardsSwipeTime.parseFromBytes(cardsSwipeTime))
            } catch (e: InvalidProtocolBufferException) {
                e.printStackTrace()
            }
        }

        override fun setDefaultSwipeCard(parcelableDevice: ParcelableDevice, aid: String, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.updateCard(parcelableDevice.device as BleDevice, aid)
        }

        override fun delCarsSwipeTime(parcelableDevice: ParcelableDevice, cardsSwipeTime: ByteArray, callback: ITransmitCallback) {
            // Same parse-and-catch pattern as setCarsSwipeTime: malformed bytes mean no removal
            // and no reply.
            try {
                this@AbstractBaseNfcTransmit.removeCardsSwipeTime(parcelableDevice.device as BleDevice,
                    CardSwipeSetting.CardsSwipeTime.parseFromBytes(cardsSwipeTime))
            } catch (e: InvalidProtocolBufferException) {
                e.printStackTrace()
            }
        }

        override fun canelDelet(parcelableDevice: ParcelableDevice, callback: ITransmitCallback) {
            this@AbstractBaseNfcTransmit.onTransmitEnd(parcelableDevice.device as BleDevice)
        }
    }

    @Deprecated("")
    fun handleClientMessage(sid: Int, cid: Int, bytes: ByteArray?) {
    }

    /**
     * The reply is event 16 with an empty string. The awaited Boolean is discarded, so the client
     * log cannot tell success from failure or timeout.
     */
    fun changeRFParameters(device: BleDevice, aid: String, city: String) {
        logCall("changeRFParamters")
        enqueueContinuation {
            // This catch also takes the TimeoutCancellationException that withTimeout raises at
            // the suspension point, so the reply below is still built after a timeout.
            try {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    changeRfParametersAsync(device, aid, city,
                        ChangeRfParametersConsumer(continuation))
                }
            } catch (ignore: Exception) {
            }
            val msg = StringMessage()
            msg.setString("")
            sendMessageToClient2(16, msg)
        }
    }

    /**
     * Open so subclasses can override it. Unlike changeRFParameters, no exception is caught here,
     * so a timeout ends the block in runWithTimeout's catch and no reply event is produced.
     */
    open fun deleteNfcCard2(device: BleDevice, nfcCardDetail: NfcCardConfig) {
        logCall("deleteNfcCard")
        enqueueContinuation {
            // The block waits for the deleteCardAsync callback, so the queue slot is held until
            // the device has answered.
            suspendCancellableCoroutine<Boolean> { continuation ->
                deleteCardAsync(device, nfcCardDetail) { continuation.resume(it) }
            }
        }
    }

    /**
     * No reply event is built here; a failure or a 5000 ms timeout is only logged by
     * runWithTimeout.
     */
    fun insertNfcCard2(device: BleDevice, nfcCardDetail: NfcCardConfig, isSendImg: Boolean,
            type: String) {
        logCall("insertNfcCard")
        enqueueContinuation {
            // As with deletion, this suspends until the callback, so the next queued block does
            // not start while the insert is still in progress on the device.
            suspendCancellableCoroutine<Boolean> { continuation ->
                insertCardAsync(device, nfcCardDetail, isSendImg, type) { continuation.resume(it) }
            }
        }
    }

    /**
     * Turns openReaderModeAsync into a suspend call. The coroutine stays suspended until the
     * OpenReaderModeCallback built around this continuation resumes it, and cancelling the caller
     * cancels the wait.
     */
    internal suspend fun awaitOpenReaderMode(device: BleDevice): NfcMifareCardBean? = suspendCancellableCoroutine { continuation ->
        openReaderModeAsync(device, OpenReaderModeCallback(continuation))
    }

    /**
     * Replies with event type 6 and an empty string whatever the close result; releaseChannel
     * sends the same event.
     */
    fun closeAllChannel2(device: BleDevice) {
        logCall("closeAllChannel")
        enqueueContinuation {
            try {
                awaitCloseAllChannel(device)
            } catch (e: Exception) {
            }
            val rrr = StringMessage()
            rrr.setString("")
            sendMessageToClient2(6, rrr)
        }
    }
    /**
     * Suspend form of getBasicChannelAsync, resumed through the BasicChannelCallback that holds
     * this continuation.
     */
    internal suspend fun awaitBasicChannel(device: BleDevice): String? = suspendCancellableCoroutine {
        continuation -> getBasicChannelAsync(device, BasicChannelCallback(continuation))
    }
    /**
     * Suspend form of closeAllChannelsAsync used by closeAllChannel2; the Boolean comes from
     * CloseAllChannel2Consumer.
     */
    private suspend fun awaitCloseAllChannel(device: BleDevice): Boolean = suspendCancellableCoroutine {
        continuation -> closeAllChannelsAsync(device, CloseAllChannel2Consumer(continuation))
    }
    /**
     * Subclass hook. The signature allows a null Consumer, but awaitCloseAllChannel always passes
     * one.
     */
    public abstract fun closeAllChannelsAsync(device: BleDevice,
            callback: Consumer<Boolean>?)


    /**
     * The reply does not depend on the Boolean? outcome: after success, failure or timeout, the
     * client log gets event 6 with an empty string.
     */
    fun releaseChannel(device: BleDevice) {
        logCall("releseChannel")
        enqueueContinuation {
            try {
                awaitReleaseChannel(device)
            } catch (e: Exception) {
            }
            val rrr = StringMessage()
            rrr.setString("")
            sendMessageToClient2(6, rrr)
        }
    }

    private suspend fun awaitReleaseChannel(device: BleDevice): Boolean? = suspendCancellableCoroutine {
        continuation -> releaseChannelAsync(device, ReleaseChannelConsumer(continuation))
    }

    /**
     * Suspend form of openChannelAsync. The delegate's openChannel override does not go through it
     * and calls openChannelAsync directly.
     */
    internal suspend fun awaitOpenChannel(device: BleDevice, aid: String, type: Int,
            sessionSwitch: Boolean): OpenChannelReplyMessage? = suspendCancellableCoroutine {
        continuation -> openChannelAsync(device, aid, type, sessionSwitch, OpenChannelReplyConsumer(continuation))
    }

    /**
     * Unlike the channel calls, this reply echoes the request: event 11 carries the same aid and
     * motion whether or not sendWalletEvent reported success.
     */
    fun notifyEvent2(device: BleDevice, motion: Int, aid: String){
        logCall("notifyEvent $motion")
        enqueueContinuation {
            try {
                awaitNotifyEvent(device, motion, aid)
            } catch (ignore: Exception) {
            }
            val msg = WalletEventMessage()
            msg.setWalletAid(aid)
            msg.setWalletEvent(motion)
            sendMessageToClient2(11, msg)
        }
    }

    private suspend fun awaitNotifyEvent(device: BleDevice, motion: Int, aid: String): Boolean? =
        suspendCancellableCoroutine {
            sendWalletEvent(device, motion, aid, NotifyEvent2Consumer(it))
    }

    /**
     * Suspend form of getCplcAsync; the String? result comes from the CplcCallback that wraps this
     * continuation.
     */
    internal suspend fun awaitCplc(device: BleDevice): String? = suspendCancellableCoroutine {
        continuation -> getCplcAsync(device, CplcCallback(continuation))
    }

    /**
     * Example: if the device answers with a response byte array, event 2 carries it together with
     * the original requestId and channelId. If the call fails, times out or yields null, event 2
     * is sent with a null message.
     */
    fun transmitApdu(device: BleDevice, requestId: String?, apdu: ByteArray?,
            channelId: String?) {
        logCall("transmitAPDU")
        enqueueContinuation {
            var replyMessage: APDUTransmitMessage? = null
            var response: ByteArray? = null
            try {
                response = awaitTransmitApdu(device, apdu, channelId)
            } catch (e: Exception) {
            }
            if (response != null) {
                replyMessage = APDUTransmitMessage()
                replyMessage.setWalletChannelAPDU(response)
                replyMessage.setWalletRequestId(requestId)
                replyMessage.setWalletChannelId(channelId)
            }
            sendMessageToClient2(2, replyMessage)
        }
    }

    private suspend fun awaitTransmitApdu(device: BleDevice, apdu: ByteArray?,
        channelId: String?): ByteArray? = suspendCancellableCoroutine { continuation ->
            transmitApduAsync(device, apdu, channelId, TransmitApduCallback(continuation))
    }

    /**
     * Reports NFC as open without asking the device. Queuing it still keeps this reply ordered
     * after earlier queued operations.
     */
    open fun getNfcStatus2(device: BleDevice) {
        logCall("getNfcStatus")
        enqueueContinuation {
            val replyMsg = NfcStatusMessage()
            replyMsg.setNfcOpen(true)
            sendMessageToClient2(14, replyMsg)
        }
    }

    /**
     * Wraps the message in a Result holding NfcMessageEvent(0, eventType, message) and writes it
     * as JSON to the NFC log directory; the body only logs it.
     */
    internal fun sendMessageToClient2(eventType: Int, message: Parcelable?) {
        val result = Result()
        result.setResult(NfcMessageEvent(0, eventType, message))
        LogUtil.debugAndSave("sendMessageToClient ---", LogPath.nfcDir)
        LogUtil.jsonAndSave(result, LogPath.nfcDir)
    }

    /**
     * The stack trace of a fresh Exception records which path triggered the call. It is built only
     * when LogUtil.enabled, since capturing it has a cost.
     */
    private fun logCall(s: String) {
        if (LogUtil.enabled) LogUtil.debugAndSave("AbstractBaseNfcTransmit.$s, path --> " +
            Log.getStackTraceString(Exception()), LogPath.nfcDir)
    }

    // Queued operations run one at a time, each limited to 5 seconds.
    @Synchronized
    private fun enqueueContinuation(function: suspend CoroutineScope.() -> Unit) {
        // Add, then try to start: if a block is already running, promoteNext returns and this one
        // waits. Example: when A, B and C are queued quickly, A starts at once, B and C wait, and
        // each onRunFinished pulls the next one.
        continuationQueue.add(function)
        promoteNext()
    }

    @Synchronized
    private fun promoteNext() {
        // Both checks are needed: running stops a second block from starting while one is active,
        // and an empty queue leaves nothing to start after the last block finishes.
        if (running || continuationQueue.size == 0) {
            LogUtil.debugAndSave("AbstractBaseNfcTransmit.promoteNext return for mIsRunning: " +
                "$running, mContinuationList.size: ${continuationQueue.size}", LogPath.nfcDir
            )
            return
        }
        val block = continuationQueue.removeAt(0)
        // Set before launching, while the monitor is still held, so a concurrent enqueue cannot
        // start another block in between.
        running = true
        runWithTimeout(block)
    }

    private fun runWithTimeout(block: suspend CoroutineScope.() -> Unit) {
        // launch returns immediately, so the synchronized caller releases the monitor while the
        // block runs on the default dispatcher.
        GlobalScope.launch(context = exceptionHandler) {
            try {
                // If 5000 ms pass, withTimeout cancels the block and throws
                // TimeoutCancellationException, which the catch below logs like any other
                // Exception.
                withTimeout(5000L) {
                    block()
                }
            } catch (e: Exception) {
                LogUtil.debugAndSave("AbstractBaseNfcTransmit.timeout exception -> $e", LogPath.nfcDir)
            }
            // Reached after normal completion, a timeout or any caught Exception, so the next
            // queued block is started.
            onRunFinished()
        }
    }

    @Synchronized
    internal fun onRunFinished() {
        running = false
        promoteNext()
    }

    /**
     * Subclass hooks. A queued block waits on the callback it passes in, so a callback that is
     * never invoked holds the queue until the 5000 ms timeout.
     */
    abstract fun sendWalletEvent(device: BleDevice, motion: Int, aid: String?,
            callback: Consumer<Boolean>)

    abstract fun insertCardAsync(device: BleDevice?,
            nfcCardDetail: NfcCardConfig?, isSendImg: Boolean, type: String?,
            callback: Consumer<Boolean>)
    abstract fun deleteCardAsync(device: BleDevice?,
            nfcCardDetail: NfcCardConfig?, callback: Consumer<Boolean>)
    abstract fun getBasicChannelAsync(device: BleDevice, callback: ICommonResultCallback<String>)
    abstract fun openChannelAsync(device: BleDevice?, aid: String?, type: Int,
            sessionSwitch: Boolean, callback: Consumer<OpenChannelReplyMessage>)

    abstract fun releaseChannelAsync(device: BleDevice?, callback: Consumer<Boolean>)
    abstract fun changeRfParametersAsync(device: BleDevice?, aid: String?,
            city: String?, callback: Consumer<Boolean>)

    abstract fun getCplcAsync(device: BleDevice, callback: ICommonResultCallback<String>)
    abstract fun transmitApduAsync(device: BleDevice, apdu: ByteArray?,
            channelId: String?, callback: ICommonResultCallback<ByteArray>)

    abstract fun openReaderModeAsync(device: BleDevice, callback: ICommonResultCallback<NfcMifareCardBean>)
}
