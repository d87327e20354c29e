/*
 * Computes the MD5 of a string as lowercase hex, plus a 16-character short form cut from the
 * middle of the 32-character hex. toShortMd5 builds on toMd5Hex and passes its empty result
 * through unchanged.
 */
package com.heytap.common.clientid;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class MD5 {

    static String toShortMd5(String in) {
        String md5 = toMd5Hex(in);

        //由于md5是32位的，所以取[8,24)
        if (!TextUtils.isEmpty(md5)) {
            // Keeps hex characters 8 through 23, which are digest bytes 4 to 11.
            md5 = md5.substring(8, 24);
        }

        return md5;
    }

    static String toMd5Hex(String in) {

        MessageDigest md;
        // Stays empty if MD5 is unavailable, and toShortMd5 then returns it as is.
        String dataMd5 = "";
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(in.getBytes());
            byte[] by = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < by.length; i++) {
                // Bytes are signed, so -1 becomes 255 and prints as "ff"; values below 16 get a
                // leading zero, so each byte always gives two hex digits.
                int v = by[i];
                if (v < 0)
                    v += 256;
                if (v < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(v));
            }
            dataMd5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return dataMd5;
    }
}
