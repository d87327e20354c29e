package protocol.client.crypto.cipher;

public class CrcParams {
    /**
     * The width of the algorithm
     */
    public int width;
    /**
     * The algorithm's polynomial
     */
    public long poly;
    /**
     * Reflect the data about the center bit?
     */
    public boolean reflectIn;
    /**
     * Reflect the CRC about the center bit?
     */
    public boolean reflectOut;
    /**
     * The value XORed into the final CRC
     */
    public long xorOut;
    /**
     * The initial CRC value
     */
    public long init;
    public static final CrcParams CRC16 = new CrcParams(16, 0x1021L, 0xFFFFL, false, false, 0x0000L);
    public static final CrcParams CRC32 = new CrcParams(32, 0x04C11DB7L, 0xFFFFFFFFL, true, true, 0xFFFFFFFFL);
    public static final CrcParams CRC32C = new CrcParams(32, 0x1EDC6F41L, 0xFFFFFFFFL, true, true, 0xFFFFFFFFL);

    public CrcParams(int width, long poly, long init, boolean reflectIn, boolean reflectOut, long xorOut) {
        this.width = width;
        this.poly = poly;
        this.reflectIn = reflectIn;
        this.reflectOut = reflectOut;
        this.init = init;
        this.xorOut = xorOut;
    }
}
