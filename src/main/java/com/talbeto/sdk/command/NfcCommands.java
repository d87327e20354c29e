/*
 * Builds NFC reader commands as anonymous CommandFrame objects. Each one gets a 16-bit command
 * code from commandCode and supplies a little-endian payload from buildPayload. Its reply is
 * decoded by the shared parseResult, which reads a status byte at index 11 and a two-byte length
 * at index 12, followed by that many data bytes from index 14. getRfParam and readCards decode
 * that data further. writeCard and writeCards share encodeCardInfo, and writeCards joins several
 * encoded records into one payload.
 */
package com.talbeto.sdk.command;

import android.text.TextUtils;

import com.talbeto.sdk.bean.TGNFCCardInfo;
import com.talbeto.sdk.bean.TGNFCOpenChannel;
import com.talbeto.sdk.bean.TGNFCReadCard;
import com.talbeto.sdk.bean.TGNFCResult;
import com.talbeto.sdk.bean.TGNFCRfParam;
import com.talbeto.sdk.protocol.CommandFrame;
import com.talbeto.sdk.protocol.Packet2;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: NFC related protocols.
 */
@SuppressWarnings("all")
public class NfcCommands {
    /**
     * Low byte of every command code built by commandCode; the sub-command id sits in the high
     * byte.
     */
    private static final int NFC_DEFAULT = 0x0F;
    private static final int NFC_QUERY_READER_INFO = 0xC0;
    private static final int NFC_OPEN_CHANNEL = 0xC1;
    private static final int NFC_SEND_WITH_DATA = 0xC2;

    /**
     * Query NFC related information
     */
    public static CommandFrame<TGNFCResult> queryReaderInfo() {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_QUERY_READER_INFO)) {
            @Override
            protected byte[] buildPayload() {
                return new byte[0];
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    /**
     * Open the card reader and select the specified channel
     *
     * @param tgnfcOpenChannel {@link TGNFCOpenChannel}
     */
    public static CommandFrame<TGNFCResult> openChannel(TGNFCOpenChannel tgnfcOpenChannel) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_OPEN_CHANNEL)) {
            @Override
            protected byte[] buildPayload() {
                // A null or empty AID becomes an empty string, so its length byte is 0. getBytes
                // uses the platform default charset.
                String aid = tgnfcOpenChannel.getAid();
                if (TextUtils.isEmpty(aid)) {
                    aid = "";
                }
                byte[] aids = aid.getBytes();
                // The layout is AID length, AID bytes, channel type and session flag (1 or 0),
                // hence three bytes beyond the AID. For example, AID "A0" gives 5 bytes: 02, 'A',
                // '0', type, flag. The length byte keeps only the low 8 bits of the AID length.
                ByteBuffer byteBuffer = ByteBuffer.allocate(aids.length + 3);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.put((byte) aids.length);
                byteBuffer.put(aids);
                byteBuffer.put((byte) (tgnfcOpenChannel.getChannelType() & 0xff));
                byteBuffer.put((byte) (tgnfcOpenChannel.isSessionSwitch() ? 1 : 0));
                return byteBuffer.array();
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_SELECT_AID = 0xF3;

    /**
     * Select a channel.
     *
     * @param aid channel AID
     * @return Result
     */
    public static Packet2<TGNFCResult> selectAid(String aid) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_SELECT_AID)) {
            @Override
            protected byte[] buildPayload() {
                // A null or empty AID encodes to the single byte 0; otherwise the output is a
                // length byte followed by the AID bytes.
                byte[] aids = (TextUtils.isEmpty(aid) ? "" : aid).getBytes();
                ByteBuffer byteBuffer = ByteBuffer.allocate(aids.length + 1);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                if (aids.length > 0) {
                    byteBuffer.put((byte) aids.length).put(aids);
                } else {
                    byteBuffer.put((byte) 0);
                }
                return byteBuffer.array();
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    /**
     * Send a command to the selected channel
     *
     * @param aid  channel AID
     * @param data command data
     */
    public static Packet2<TGNFCResult> sendWithData(String aid, byte[] data) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_SEND_WITH_DATA)) {
            @Override
            protected byte[] buildPayload() {
                byte[] aids = (TextUtils.isEmpty(aid) ? "" : aid).getBytes();
                // The layout is a one-byte AID length, the AID, a two-byte little-endian data
                // length and then the data. For example, 300 bytes of data give the length bytes
                // 2C 01. data must be non-null, and lengths above 65535 keep only their low 16
                // bits.
                ByteBuffer byteBuffer = ByteBuffer.allocate(aids.length + data.length + 3);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.put((byte) (aids.length & 0xff));
                byteBuffer.put(aids);
                byteBuffer.putShort((short) (((short) data.length) & 0xffff));
                byteBuffer.put(data);
                return byteBuffer.array();
            }

            @Override
            public byte[] nextChunk(int index) {
                try {
                    // Each chunk returned by super.nextChunk is delayed by 50 ms. If the wait is
                    // interrupted, the stack trace is printed and the chunk is still returned.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return super.nextChunk(index);
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_SET_RF_PARAMS = 0xF8;

    /**
     * Set RF parameters
     *
     * @param params RF parameter list
     */
    public static Packet2<TGNFCResult> setRfParams(List<TGNFCRfParam> params) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_SET_RF_PARAMS)) {
            @Override
            protected byte[] buildPayload() {
                // In the first pass the buffer is sized at three header bytes per parameter (a
                // type byte and a two-byte length) plus its data. For example, two parameters with
                // 4 and 0 data bytes give len 10 and an 11-byte buffer once the count byte is
                // added.
                int len = 0;
                int count = 0;
                if (params != null && params.size() > 0) {
                    count = params.size();
                    for (TGNFCRfParam param : params) {
                        len += 3;
                        len += param.getData() != null ? param.getData().length : 0;
                    }
                }
                ByteBuffer byteBuffer = ByteBuffer.allocate(len + 1);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // The count goes out as one byte. A null or empty list yields a payload holding
                // only this 0.
                byteBuffer.put((byte) count);
                if (params != null && params.size() > 0) {
                    for (TGNFCRfParam param : params) {
                        int dataLen = param.getData() != null ? param.getData().length : 0;
                        byteBuffer.put((byte) param.getType());
                        byteBuffer.putShort((short) dataLen);
                        if (dataLen > 0) {
                            byteBuffer.put(param.getData());
                        }
                    }
                }
                return byteBuffer.array();
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    /**
     * Packs the command id into the high byte, with 0x0F in the low byte.
     */
    private static short commandCode(int sub) {
        // For example, sub 0xC1 gives 0xC10F. Only the low 8 bits of sub are used.
        return (short) (((sub & 0xff) << 8) | NFC_DEFAULT);
    }

    /**
     * The status is read unsigned from byte 11, so a reply shorter than 12 bytes throws. From 14
     * bytes on, the two-byte length at index 12 must equal the bytes remaining after index 14. If
     * it does not, the code is replaced with 0xEF. A 16-byte reply whose length field reads 2
     * yields bytes 14 and 15 as data; a length of 0 leaves data unset.
     */
    private static TGNFCResult parseResult(byte[] response) {
        TGNFCResult result = new TGNFCResult();
        result.setCode(response[11] & 0xff);
        if (response.length >= 14) {
            int len = ByteUtils2.readInt(response, 12, 2);
            if (len == response.length - 14) {
                if (len > 0) {
                    byte[] data = new byte[len];
                    System.arraycopy(response, 14, data, 0, len);
                    result.setData(data);
                }
            } else {
                result.setCode(0xef);
            }
        }
        return result;
    }

    private static final int NFC_RESET_READER = 0xC3;

    /**
     * Reset the card reader
     */
    public static CommandFrame<TGNFCResult> resetReader() {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_RESET_READER)) {
            @Override
            protected byte[] buildPayload() {
                return new byte[0];
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_GET_RF_PARAM = 0xF9;

    /**
     * Get RF parameter configuration
     *
     * @param type RF parameter type
     */
    public static Packet2<TGNFCRfParam> getRfParam(int type) {
        return new CommandFrame<TGNFCRfParam>(commandCode(NFC_GET_RF_PARAM)) {
            @Override
            protected byte[] buildPayload() {
                // Only the low 8 bits of type are sent.
                return new byte[]{(byte) type};
            }

            @Override
            protected TGNFCRfParam parseResult(byte[] response) {
                return parseParam(response);
            }

            protected TGNFCRfParam parseParam(byte[] response) {
                TGNFCResult result = NfcCommands.parseResult(response);
                // Returns null unless parseResult reports success with data. Otherwise the item
                // carries the requested type and the raw reply data as they are.
                if (result.isSuccess() && result.getData() != null) {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(result.getData());
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    TGNFCRfParam item = new TGNFCRfParam();
                    item.setType(type);
                    if (result.getData() != null) {
                        item.setData(result.getData());
                    }
                    return item;
                } else {
                    return null;
                }
            }
        };
    }

    private static final int NFC_WRITE_CARD = 0xF2;

    /**
     * Write card message
     *
     * @param card Card Message
     */
    public static Packet2<TGNFCResult> writeCard(TGNFCCardInfo card) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_WRITE_CARD)) {
            @Override
            protected byte[] buildPayload() {
                return encodeCardInfo(card);
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_DELETE_CARD = 0xF6;

    /**
     * Delete card message
     */
    public static Packet2<TGNFCResult> deleteCard(String cardNo) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_DELETE_CARD)) {
            @Override
            protected byte[] buildPayload() {
                // Same encoding as selectAid: a null or empty card number becomes one zero byte,
                // anything else a length byte then the bytes.
                byte[] ids = (TextUtils.isEmpty(cardNo) ? "" : cardNo).getBytes();
                ByteBuffer byteBuffer = ByteBuffer.allocate(ids.length + 1);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                if (ids.length > 0) {
                    byteBuffer.put((byte) ids.length).put(ids);
                } else {
                    byteBuffer.put((byte) 0);
                }
                return byteBuffer.array();
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_WRITE_CARDS = 0xf5;

    /**
     * Write all card information to the card reader one by one
     *
     * @param cards Card Message
     */
    public static Packet2<TGNFCResult> writeCards(List<TGNFCCardInfo> cards) {
        return new CommandFrame<TGNFCResult>(commandCode(NFC_WRITE_CARDS)) {
            @Override
            protected byte[] buildPayload() {
                // Every card is encoded first so the total size is known, then the records are
                // copied in list order. No record count is written, so the records simply follow
                // each other. An empty list gives an empty payload.
                List<byte[]> data = new ArrayList<>();
                int len = 0;
                for (TGNFCCardInfo cardInfo : cards) {
                    byte[] bytes = encodeCardInfo(cardInfo);
                    data.add(bytes);
                    len += bytes.length;
                }
                byte[] payload = new byte[len];
                int offset = 0;
                for (byte[] bytes : data) {
                    System.arraycopy(bytes, 0, payload, offset, bytes.length);
                    offset += bytes.length;
                }
                return payload;
            }

            @Override
            protected TGNFCResult parseResult(byte[] response) {
                return NfcCommands.parseResult(response);
            }
        };
    }

    private static final int NFC_READ_CARDS = 0xf7;

    /**
     * Read the card information
     */
    public static Packet2<TGNFCReadCard> readCards() {
        return new CommandFrame<TGNFCReadCard>(commandCode(NFC_READ_CARDS)) {
            @Override
            protected byte[] buildPayload() {
                return new byte[0];
            }

            @Override
            protected TGNFCReadCard parseResult(byte[] response) {
                return parseCard(response);
            }

            protected TGNFCReadCard parseCard(byte[] response) {
                TGNFCResult cardResult = NfcCommands.parseResult(response);
                // Returns null when the status is not a success or no data came back.
                if (cardResult.isSuccess()) {
                    if (cardResult.getData() != null) {
                        // The data holds id, SAK and ATQA, each as a one-byte length followed by
                        // bytes decoded with the default charset. Then come an encrypt flag and a
                        // CPU flag (bit 0 of one byte each), a type byte and a sector count. Data
                        // shorter than its fields claim throws BufferUnderflowException.
                        ByteBuffer dataBuffer = ByteBuffer.wrap(cardResult.getData());
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);

                        TGNFCReadCard item = new TGNFCReadCard();
                        int idLen = dataBuffer.get() & 0xff;
                        byte[] idData = new byte[idLen];
                        dataBuffer.get(idData, 0, idLen);
                        item.setId(new String(idData));

                        int sakLen = dataBuffer.get() & 0xff;
                        byte[] sakData = new byte[sakLen];
                        dataBuffer.get(sakData, 0, sakLen);
                        item.setSak(new String(sakData));

                        int atqaLen = dataBuffer.get() & 0xff;
                        byte[] atqaData = new byte[atqaLen];
                        dataBuffer.get(atqaData, 0, atqaLen);
                        item.setAtqa(new String(atqaData));

                        item.setEncrypt(((dataBuffer.get()) & 1) == 1);
                        item.setCpu(((dataBuffer.get()) & 1) == 1);
                        item.setType(dataBuffer.get() & 0xff);

                        // Each sector is its number, an encrypt flag byte, a two-byte
                        // little-endian block length and the block bytes, formatted by
                        // ByteUtils2.formatBytes. With a count of 0 the sector list is left unset.
                        int sectorsNum = dataBuffer.get() & 0xff;
                        if (sectorsNum > 0) {
                            List<TGNFCReadCard.SectorItem> sectors = new ArrayList<>();
                            for (int i = 0; i < sectorsNum; i++) {
                                int sectorNumber = dataBuffer.get() & 0xff;
                                boolean encrypt = ((dataBuffer.get()) & 1) == 1;
                                int len = dataBuffer.getShort() & 0xffff;
                                byte[] blockData = new byte[len];
                                dataBuffer.get(blockData, 0, len);

                                TGNFCReadCard.SectorItem sector = new TGNFCReadCard.SectorItem();
                                sector.setIndex(sectorNumber);
                                sector.setEncrypt(encrypt);
                                sector.setBlockInfo(ByteUtils2.formatBytes(blockData));
                                sectors.add(sector);
                            }
                            item.setSectors(sectors);
                        }
                        return item;
                    }
                }
                return null;
            }
        };
    }

    /**
     * Encodes one card as: AID, name and number, each as a length byte plus bytes; then status,
     * type and default-card bytes; a four-byte image length plus the image; a four-byte amount;
     * and the app code as a length byte plus bytes.
     */
    private static byte[] encodeCardInfo(TGNFCCardInfo card) {
        String cardApp = card.getCardAid();
        String cardName = card.getCardName();
        String cardNo = card.getCardNo();
        String cardProtocol = card.getAppCode();
        if (TextUtils.isEmpty(cardApp)) {
            cardApp = "";
        }
        byte[] appdata = cardApp.getBytes();

        if (TextUtils.isEmpty(cardName)) {
            cardName = "";
        }
        byte[] namedata = cardName.getBytes();

        if (TextUtils.isEmpty(cardNo)) {
            cardNo = "";
        }
        byte[] nodata = cardNo.getBytes();

        // The 15 fixed bytes are 3 length bytes, 3 single-byte fields, two four-byte ints and the
        // app-code length byte. For example, AID "A1", no name, number "12", no image and an empty
        // app code give 2+0+2+15 = 19 bytes.
        int totalLen = appdata.length + namedata.length + nodata.length + 15;
        if (card.getImage() != null) {
            totalLen += card.getImage().length;
        }
        if (cardProtocol == null) {
            cardProtocol = "";
        }
        byte[] bytes = cardProtocol.getBytes();
        totalLen += bytes.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalLen);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Card AID
        if (appdata.length > 0) {
            byteBuffer.put((byte) appdata.length).put(appdata);
        } else {
            byteBuffer.put((byte) 0);
        }
        // Card name
        if (namedata.length > 0) {
            byteBuffer.put((byte) namedata.length).put(namedata);
        } else {
            byteBuffer.put((byte) 0);
        }
        // Card number
        if (nodata.length > 0) {
            byteBuffer.put((byte) nodata.length).put(nodata);
        } else {
            byteBuffer.put((byte) 0);
        }
        // Card status
        byteBuffer.put((byte) (card.getCardStatus() & 0xff));
        // Card Type
        byteBuffer.put((byte) (card.getCardType() & 0xff));
        // Default Cards
        byteBuffer.put((byte) (card.getCardDefault() & 0xff));
        // A null or empty image is written as a zero length with no bytes. Otherwise its length
        // goes out as a four-byte little-endian int.
        if (card.getImage() != null && card.getImage().length > 0) {
            byteBuffer.putInt(card.getImage().length).put(card.getImage());
        } else {
            byteBuffer.putInt(0);
        }
        byteBuffer.putInt(card.getAmount());
        if (bytes.length > 0) {
            byteBuffer.put((byte) bytes.length).put(bytes);
        } else {
            byteBuffer.put((byte) 0);
        }
        return byteBuffer.array();
    }
}
