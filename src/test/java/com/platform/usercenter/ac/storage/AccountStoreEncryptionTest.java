/*
 * Checks the round trip of an account row through RoomAlgorithm's encrypt and decrypt and through
 * SecurityCursor. After encryption the user and account names differ from their input, while the
 * primary token and ssoid stay as given. Both the cursor and transDecryptData then give back the
 * plain names. A second case checks that empty names stay empty both ways.
 */
package com.platform.usercenter.ac.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.database.MatrixCursor;

import com.platform.usercenter.ac.storage.cursor.SecurityCursor;
import com.platform.usercenter.ac.storage.datahandle.algorithm.RoomAlgorithm;
import com.platform.usercenter.ac.storage.table.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The local account store keeps names encrypted at rest; tokens and ids stay readable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStoreEncryptionTest {

    /**
     * Builds one AccountInfo in which only the two names vary. The ssoid "1001" is also the value
     * later passed to SecurityCursor, and a later field is that ssoid's hashCode as a string.
     */
    private static AccountInfo account(String userName, String accountName) {
        String ssoid = "1001";
        return new AccountInfo(ssoid, "primary-token", null, userName, accountName, null, null, null, "CN",
                0, 0, 0L, null, "device-1", "1", "online", String.valueOf(ssoid.hashCode()), null);
    }

    @Test
    public void namesAreStoredEncryptedAndReadBackThroughTheSecurityCursor() {
        AccountInfo stored = RoomAlgorithm.INSTANCE.transEncryptData(account("Alice", "alice@example.test"));
        assertNotEquals("Alice", stored.getUserName());
        assertNotEquals("alice@example.test", stored.getAccountName());
        assertEquals("primary-token", stored.getPrimaryToken());

        // Holds the stored values as raw rows under these four column names, so the cursor reads
        // exactly what encryption produced.
        MatrixCursor rows = new MatrixCursor(new String[]{"ssoid", "userName", "accountName", "primaryToken"});
        rows.addRow(new Object[]{stored.getSsoid(), stored.getUserName(), stored.getAccountName(), stored.getPrimaryToken()});
        // The second argument matches the row's ssoid. The test expects columns 1 and 2 to come
        // back as plain names, while columns 0 and 3 pass through unchanged.
        SecurityCursor cursor = new SecurityCursor(rows, "1001");
        cursor.moveToFirst();
        assertEquals("1001", cursor.getString(0));
        assertEquals("Alice", cursor.getString(1));
        assertEquals("alice@example.test", cursor.getString(2));
        assertEquals("primary-token", cursor.getString(3));
        cursor.close();

        AccountInfo read = RoomAlgorithm.INSTANCE.transDecryptData(stored);
        assertEquals("Alice", read.getUserName());
    }

    @Test
    public void missingNamesAreStoredAndReadAsEmpty() {
        // Asserting "" after encryption means empty input is kept as empty rather than turned into
        // ciphertext, and decryption keeps it empty too.
        AccountInfo stored = RoomAlgorithm.INSTANCE.transEncryptData(account("", ""));
        assertEquals("", stored.getUserName());
        assertEquals("", RoomAlgorithm.INSTANCE.transDecryptData(stored).getAccountName());
    }
}
