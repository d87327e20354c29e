/*
 * Builds outgoing ANCS byte frames in two ways: a short checksummed reply from the command,
 * category and result flag, or MTU-sized packets that wrap a stored raw payload. The reply path
 * reads only cmd, msgCategory and state, and the packet paths read only srcData, so each
 * constructor suits one path. The checksumBytes and toByteArrays helpers are inherited.
 */
package com.calrovia.plugin.ble.device.ancs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AncsResp extends AncsProfile {
    private int msgCategory;
    private boolean state;
    private int  cmd;
    /**
     * Raw payload split by the format methods; it stays null after the category/state constructor,
     * and both format methods then return null.
     */
    private byte[] srcData;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getMsgCategory() {
        return msgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        this.msgCategory = msgCategory;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }


    public AncsResp(int msgCategory, boolean state){
        this.msgCategory=msgCategory;
        this.state=state;
    }

    public AncsResp(byte[] srcData){
        this.srcData=srcData;
    }

    /**
     *
     * 应答：
     * (1) + （n+2-2） +CMD（1Byt）+ ANCS 类别（1Byte's）+ 操作结果（1Byte）+ 校验位（2Bytes）
     *
     * */
    public byte[] toRespBytes() {
        try {
            // Body is exactly three bytes: command, category, then 1 or 0 for the result; each
            // cast keeps only the low eight bits.
            ByteBuffer data= ByteBuffer.allocate(3).order(ByteOrder.BIG_ENDIAN);
            data.put((byte)this.getCmd());
            data.put((byte)this.getMsgCategory());
            data.put((byte)(this.isState()?1:0));

            byte[] bdata= Arrays.copyOf(data.array(), data.position());
            // The checksum covers only the three body bytes, not the header.
            int checkSum = checkSumBytes(bdata);

            // The frame is always seven bytes: 0x01, a length byte of 5 (body plus two checksum
            // bytes), the body, then the checksum.
            ByteBuffer buffer = ByteBuffer.allocate(1+1+bdata.length+2).order(ByteOrder.BIG_ENDIAN);
            buffer.put((byte) 0x01);
            buffer.put((byte)(bdata.length+2));

            buffer.put(bdata);

            // putShort keeps the low 16 bits of the checksum, high byte first.
            buffer.putShort((short) checkSum);

            return Arrays.copyOf(buffer.array(), buffer.position());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public List<byte[]> formatTextMessagePacket(int mtu){//文本消息包格式化
        if(srcData==null) return null;
        // Any MTU of 20 or less is treated as 20.
        if(mtu<=20) mtu=20;

        List<byte[]> packets=new ArrayList<>();

        // The first packet spends two bytes on its header, so it carries mtu-2 payload bytes; with
        // mtu 20 and a 50-byte payload, it holds 18 bytes and 32 remain.
        int splitSize=mtu-2;

        if(srcData.length>splitSize){//切片：首包 2 字节头，后续包 1 字节序号
            byte[] buf1=new byte[mtu];
            buf1[0]=(byte)0x01;
            // The total length fits in one byte, so only its low eight bits are kept.
            buf1[1]=(byte)srcData.length;

            System.arraycopy(srcData,0,buf1,2,splitSize);
            packets.add(buf1);

            byte[] remaining=new byte[srcData.length-splitSize];
            System.arraycopy(srcData,splitSize,remaining,0,remaining.length);


            // Each continuation packet is mtu bytes long and starts with a sequence byte counting
            // up from 2; a shorter last piece leaves trailing zeros.
            int seq=2;
            for(byte[] data:toByteArrays(remaining,mtu-1)){
                byte[] buf=new byte[mtu];
                buf[0]=(byte)seq;
                System.arraycopy(data,0,buf,1,data.length);

                seq++;
                packets.add(buf);
            }
        }else{//不切片
            // A payload that fits goes out in one packet sized exactly to it, not padded to mtu.
            byte[] buf=new byte[srcData.length+2];
            buf[0]=(byte)0x01;
            buf[1]=(byte)srcData.length;
            System.arraycopy(srcData,0,buf,2,srcData.length);

            packets.add(buf);
        }

        return packets;
    }

    public List<byte[]> formatImageMessagePacket(int mtu){//图片消息包格式化
        if(srcData==null) return null;
        if(mtu<=20) mtu=20;

        List<byte[]> packets=new ArrayList<>();

        // Image packets use a three-byte header (0x01 plus a big-endian two-byte length), so with
        // mtu 20 the first packet carries 17 payload bytes.
        int splitSize=mtu-3;

        if(srcData.length>splitSize){//切片
            ByteBuffer string = ByteBuffer.allocate(mtu).order(ByteOrder.BIG_ENDIAN);
            string.put((byte)0x01);
            string.putShort((short)srcData.length);

            byte[] sdata=new byte[splitSize];
            System.arraycopy(srcData,0,sdata,0,splitSize);
            string.put(sdata);

            // The buffer is full here, so the copy is exactly mtu bytes.
            packets.add(Arrays.copyOf(string.array(), string.position()));

            byte[] remaining=new byte[srcData.length-splitSize];
            System.arraycopy(srcData,splitSize,remaining,0,remaining.length);


            int seq=2;
            for(byte[] data:toByteArrays(remaining,mtu-1)){
                byte[] buf=new byte[mtu];
                buf[0]=(byte)seq;
                System.arraycopy(data,0,buf,1,data.length);

                seq++;
                packets.add(buf);
            }
        }else{//不切片
            ByteBuffer string = ByteBuffer.allocate(srcData.length+3).order(ByteOrder.BIG_ENDIAN);
            string.put((byte)0x01);
            string.putShort((short)srcData.length);

            string.put(srcData);

            byte[] data = Arrays.copyOf(string.array(), string.position());
            packets.add(data);
        }

        return packets;
    }

}
