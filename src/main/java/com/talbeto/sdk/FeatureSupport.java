/*
 * Answers whether a feature id is supported by testing bits in one of three byte tables, chosen by
 * the id's upper 16 bits: a base table fixed at construction, and device and protocol tables set
 * later. Device-table lookups made before device bits are set fall back to a paired id from a
 * fixed map.
 */
package com.talbeto.sdk;

import java.util.HashMap;
import java.util.Map;

public class FeatureSupport {

    // feature -> fallback feature checked while the device bits are missing
    private static final Map<Integer, Integer> featureMap = new HashMap<>();
    static {
        featureMap.put(34013953, 34145920);
        featureMap.put(34015104, 34145856);
        featureMap.put(34014480, 34145312);
        featureMap.put(34014465, 34145296);
        featureMap.put(33687816, 34146112);
    }

    /**
     * Any of the three tables may be null; a null table, or one too short for the byte index,
     * reports every feature it owns as unsupported.
     */
    private byte[] protocolBits;
    private final byte[] baseBits;
    private byte[] deviceBits;

    public FeatureSupport() {
        this(null);
    }

    public FeatureSupport(byte[] baseBits) {
        this.baseBits = baseBits;
    }

    public void setDeviceBits(byte[] deviceBits) {
        this.deviceBits = deviceBits;
    }

    public void setProtocolBits(byte[] protocolBits) {
        this.protocolBits = protocolBits;
    }

    // upper 16 bits select the bit table, then byte index and bit mask
    public boolean isSupported(int feature) {
        // Bits 8 to 15 give a byte index from 0 to 255 and the low byte a mask that must be fully
        // set; for example, low bits 0x0304 test byte 3 against mask 4. Ids with any other upper
        // half are unsupported.
        int prefix = feature & ~0xFFFF;
        int index = (feature & 0xFF00) >> 8;
        int bits = feature & 0x00FF;
        int result;
        if (prefix == 33685504) {
            result = baseBits == null || index >= baseBits.length || (baseBits[index] & bits) != bits ? 0 : 1;
        } else if (prefix == 34013184) {
            Integer pairing = featureMap.get(feature);
            // Once deviceBits is set the map is ignored; with neither the table nor a pairing the
            // answer is false.
            if (deviceBits != null || pairing == null) {
                result = deviceBits != null && index < deviceBits.length && (deviceBits[index] & bits) == bits ? 1 : 0;
            } else {
                return isSupported(pairing);
            }
            // This id counts as supported only while the second id is not; the check runs only on
            // the device-bits path, because the fallback returns earlier.
            if (feature == 34013953) {
                result = result != 0 && !isSupported(34015104) ? 1 : 0;
            }
        } else if (prefix == 34144256) {
            result = protocolBits == null || index >= protocolBits.length || (protocolBits[index] & bits) != bits ? 0 : 1;
        } else {
            result = 0;
        }
        return result != 0;
    }

}
