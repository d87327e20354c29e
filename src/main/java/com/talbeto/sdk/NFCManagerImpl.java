/*
 * Implements TGNFCManager by turning each call into a TGCommand, which is a DeviceRequest that
 * pairs the shared session with a payload from one NfcCommands factory method. The arguments go
 * straight to NfcCommands without checks, so null or empty inputs reach it unchanged. The type
 * parameter of each returned command comes from the interface method's declared result.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGNFCCardInfo;
import com.talbeto.sdk.bean.TGNFCOpenChannel;
import com.talbeto.sdk.bean.TGNFCReadCard;
import com.talbeto.sdk.bean.TGNFCResult;
import com.talbeto.sdk.bean.TGNFCRfParam;
import com.talbeto.sdk.request.DeviceRequest;
import com.talbeto.sdk.command.NfcCommands;

import java.util.List;

/**
 * Thin factory over the session. Each method wraps one NfcCommands request in a new DeviceRequest
 * and keeps no state of its own, so this class imposes no call order.
 */
class NFCManagerImpl implements TGNFCManager {
    /**
     * This one session is given to every request that this manager creates. It is set once in the
     * constructor and never reassigned.
     */
    private final DeviceSession connection;

    /**
     * The constructor is package-private, so only code in com.talbeto.sdk can build a manager. The
     * session is stored as given, with no null check.
     */
    NFCManagerImpl(DeviceSession connection) {
        this.connection = connection;
    }

    @Override
    public TGCommand<TGNFCResult> getCplc() {
        return new DeviceRequest<>(connection,NfcCommands.resetReader());
    }

    @Override
    public TGCommand<TGNFCResult> openChannel(TGNFCOpenChannel channel) {
        return new DeviceRequest<>(connection,NfcCommands.openChannel(channel));
    }

    @Override
    public TGCommand<TGNFCResult> closeChannel() {
        return new DeviceRequest<>(connection,NfcCommands.queryReaderInfo());
    }

    /**
     * The id and the raw APDU bytes are passed unchanged to sendWithData, and this class does no
     * length or format checks.
     */
    @Override
    public TGCommand<TGNFCResult> sendApdu(String id, byte[] apdu) {
        return new DeviceRequest<>(connection,NfcCommands.sendWithData(id,apdu));
    }

    /**
     * Unlike most commands here, this one is typed to TGNFCReadCard instead of TGNFCResult.
     */
    @Override
    public TGCommand<TGNFCReadCard> inReadMode() {
        return new DeviceRequest<>(connection,NfcCommands.readCards());
    }

    @Override
    public TGCommand<TGNFCResult> syncCards(List<TGNFCCardInfo> cardInfos) {
        return new DeviceRequest<>(connection,NfcCommands.writeCards(cardInfos));
    }

    @Override
    public TGCommand<TGNFCResult> addCard(TGNFCCardInfo cardInfo) {
        return new DeviceRequest<>(connection,NfcCommands.writeCard(cardInfo));
    }

    @Override
    public TGCommand<TGNFCResult> deleteCard(String id) {
        return new DeviceRequest<>(connection,NfcCommands.selectAid(id));
    }

    @Override
    public TGCommand<TGNFCResult> setDefaultCard(String id) {
        return new DeviceRequest<>(connection,NfcCommands.deleteCard(id));
    }

    /**
     * The int type goes through unchecked, and the command is typed to a single TGNFCRfParam,
     * while setRFParam takes a list of them.
     */
    @Override
    public TGCommand<TGNFCRfParam> getRFParam(int type) {
        return new DeviceRequest<>(connection,NfcCommands.getRfParam(type));
    }

    @Override
    public TGCommand<TGNFCResult> setRFParam(List<TGNFCRfParam> rfParams) {
        return new DeviceRequest<>(connection,NfcCommands.setRfParams(rfParams));
    }
}
