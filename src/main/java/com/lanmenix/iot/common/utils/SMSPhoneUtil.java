/*
 * Resolves a phone number to a contact display name through the contacts phone-lookup provider. It
 * returns an empty string when the number is empty, READ_CONTACTS is not granted, the query gives
 * no cursor, or no contact matches.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.log.LogUtil;

public class SMSPhoneUtil {

    public static String getContactName(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // True means the permission is not granted.
        boolean isPermissions = ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED;
        LogUtil.info("isPermissions:" + isPermissions);
        if (isPermissions) {
            return "";
        }
        String[] projection = {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER};

        // The number is URI-encoded so characters such as '+' or '#' stay within one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor == null) {
            return "";
        }
        String contactName = "";
        try {
            // When several contacts share the number, only the first row is used.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

        } finally {
            // The cursor is closed even if reading the column throws.
            IOUtil.closeCursor(cursor);
        }

        return contactName;
    }
}
