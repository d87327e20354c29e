package com.talbeto.sdk.util;

/**
 * Frame checksum, BCD packing and GPS distance of the watch protocol.
 */
public class BcdUtils {

    private static final double EARTH_RADIUS_M = 6371000.0;

    /** The 16-bit sum of the first length bytes, each taken unsigned. */
    public static short checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xFF;
        }
        return (short) sum;
    }

    /** Packs digit values two to a byte, high nibble first; an odd count ends in a 0 nibble. */
    public static byte[] encode(byte[] digits) {
        byte[] out = new byte[(digits.length + 1) / 2];
        for (int i = 0; i < digits.length; i++) {
            int nibble = digits[i] & 0x0F;
            out[i / 2] |= (byte) (i % 2 == 0 ? nibble << 4 : nibble);
        }
        return out;
    }

    /**
     * Great-circle distance in metres between two points given in millionths of a degree.
     */
    public static float distance(double lat1, double lon1, double lat2, double lon2) {
        double phi1 = Math.toRadians(lat1 / 1E6D);
        double phi2 = Math.toRadians(lat2 / 1E6D);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians((lon2 - lon1) / 1E6D);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return (float) (2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
