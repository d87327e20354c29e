/*
 * Plain holder for one outgoing message: its sequence number, payload bytes, byte length and an
 * extra byte array. The setters store the arrays as given, and nothing here ties length to the
 * payload's size.
 */
package com.lanmenix.iot.headset.tl.internal.connect.br;

public class SendPack {
    /**
     * 发送消息的序列号
     */
    private long sequence;

    private byte[] payload;

    /**
     * 字节序列长度
     */
    private int length;

    /**
     * 扩展使用
     */
    private byte[] extra;

    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getExtra() {
        return extra;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }
}
