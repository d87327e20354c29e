/*
 * Watches the phone's call state and the SMS content provider and turns what it sees into
 * callbacks on one PhoneNoticeListener. init must run first: it fetches the TelephonyManager and
 * the default SMS package, posts creation of the call listener to the main thread, and registers a
 * content observer for SMS. Call-state changes are filtered on the callback thread, then decoded
 * on ThreadUtil's single thread, where the ringing flag, incomingNumber and contactName carry
 * state from one event to the next. SMS changes run checkLatestSms on a worker, which reads the
 * newest unread inbox row and reports it once.
 */
package com.lanmenix.link.service.helper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.IOUtil;
import com.lanmenix.iot.common.utils.SMSPhoneUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class PhoneNoticeHelper {
    /**
     * Shared instance built lazily by getInstance; volatile so the double-checked lock publishes a
     * fully constructed object.
     */
    private static volatile PhoneNoticeHelper instance;
    private Context context;

    private TelephonyManager telephonyManager;
    private MyPhoneStateListener phoneStateListener;
    private SmsObserver smsObserver;
    /**
     * True from a RINGING event until the next IDLE; lets OFFHOOK tell an answered call from an
     * outgoing one, and lets IDLE tell a missed call from an ended one.
     */
    private boolean ringing = false;

    /**
     * Number of the current incoming call. It is cleared when the call is answered or reported
     * missed, so a non-empty value at IDLE means nobody picked up.
     */
    private String incomingNumber;

    /**
     * Contact name looked up on RINGING and read later by notifyMissedCall, which falls back to
     * the number when this is empty.
     */
    private String contactName;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri mSmsUri = Uri.parse("content://sms/");
    /**
     * Date of the last SMS already handled. The observer can fire several times for one message,
     * and a repeat of this date is dropped. -1 means none yet.
     */
    private long lastSmsDate = -1;

    private Uri inboxUri = Uri.parse("content://sms/inbox");

    /**
     * Captured in init; until then it is null, so isDefaultSmsPackage matches only a null name.
     */
    private String defaultSmsPackage;

    /**
     * Read by every notify method; volatile so a listener set on one thread is seen by the worker
     * threads.
     */
    private volatile PhoneNoticeListener listener;

    public PhoneNoticeHelper(Context context) {
        // Keeps the application context so the long-lived singleton does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static PhoneNoticeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneNoticeHelper.class) {
                if (instance == null) {
                    instance = new PhoneNoticeHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The null checks on phoneStateListener and smsObserver make repeated calls skip what already
     * exists, while TelephonyManager and the default SMS package are fetched again on every call.
     */
    public synchronized void init() {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);

        if (phoneStateListener == null) {
            if (hasPermissions(
                    context,
                    PermissionConstant.getPhonePermissions())) {
                // Posted to the main looper so the PhoneStateListener is constructed there; a
                // listener built without a looper argument delivers its callbacks on the looper of
                // the thread that created it.
                mainHandler.post(this::registerPhoneListener);
            } else {
                LogUtil.debugAndSave("PhoneNoticeHelper init no Permission",
                        LogPath.notificationDir);
            }
        }

        // Without READ_SMS on API 23 and up, init ends here and no SMS observer is registered;
        // below 23 the permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (smsObserver == null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LogUtil.debugAndSave("start message listener", LogPath.notificationDir);
            smsObserver = new SmsObserver();
            // notifyForDescendants is true, so changes to child URIs such as single messages also
            // reach the observer.
            context.getContentResolver().registerContentObserver(mSmsUri, true, smsObserver);
        }
    }

    private void registerPhoneListener() {
        phoneStateListener = new MyPhoneStateListener();
        startCallListening();
    }

    /**
     * Takes several permission groups and returns false on the first permission not granted;
     * before API 23 it returns true without checking.
     */
    private boolean hasPermissions(Context context, String[]... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String[] permissionGroup : permissions) {
                for (String permission : permissionGroup) {
                    if (ContextCompat.checkSelfPermission(context, permission) !=
                            PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public boolean isDefaultSmsPackage(String packageName) {
        // TextUtils.equals treats two nulls as equal and does not throw on null.
        return TextUtils.equals(packageName, defaultSmsPackage);
    }

    public void checkLatestSms() {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{"body", "address", "person", "read", "date", "_id"};
        // Picks unread (read=0) received (type=1) inbox rows, newest first; the limit 1 appended
        // to the sort order keeps only the latest row.
        String selection = "read=?" + " and " + "type=?";
        final String[] selectionArgs = new String[]{"0", "1"};
        String sortOrder = "date" + " desc limit 1";

        // These starting values are replaced only by a row from the cursor; if the cursor is
        // empty, the method returns before they are used.
        String phone = "138";
        String smsBody = "0438";
        long date = 0;

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.debugCallerAndSave("checkSelfPermission READ_SMS is false",
                    LogPath.notificationDir);
            return;
        }

        Cursor cur = resolver.query(inboxUri, projection, selection, selectionArgs, sortOrder);
        if (cur == null) {
            LogUtil.debugCallerAndSave("cur is null",
                    LogPath.notificationDir);
            return;
        }
        boolean flag = false;
        try {
            // With limit 1 the loop runs at most once; flag records whether any row came back.
            while (cur.moveToNext()) {
                flag = true;
                phone = cur.getString(cur.getColumnIndex("address"));
                smsBody = cur.getString(cur.getColumnIndex("body"));
                date = cur.getLong(cur.getColumnIndex("date"));
            }
        } finally {
            // Closed in finally so the cursor is released even if a column read throws.
            IOUtil.closeCursor(cur);
        }
        if (!flag) {
            LogUtil.debugCallerAndSave("flag is false",
                    LogPath.notificationDir);
            return;
        }
        // Repeated change notifications for the same message carry the same date, so only the
        // first one gets past here.
        if (lastSmsDate == date) {
            LogUtil.debugCallerAndSave("lastDate == date ==> " + date,
                    LogPath.notificationDir);
            return;
        }
        // Stored before the age and content checks, so a message rejected below is also not
        // retried on the next change.
        lastSmsDate = date;

        // Age in whole seconds. For example, a message dated 7,500 ms ago gives 7 and is reported,
        // while one dated 12,000 ms ago gives 12 and is dropped by the check below.
        long longDate = (System.currentTimeMillis() - date) / 1000;
        String temp = SMSPhoneUtil.getContactName(context, phone);
        String contact = "";
        // An empty lookup result means no matching contact, so the raw address is shown instead.
        if (temp.equals("")) {
            contact = phone;
        } else {
            contact = temp;
        }

        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(smsBody)) {
            LogUtil.debugAndSave("sms content is empty",
                    LogPath.notificationDir);
            return;
        }
        /*
         * 没有满足条件的短息，直接返回
         */
        if (longDate > 10) {
            LogUtil.debugCallerAndSave("this is old sms, longDate=" + longDate, LogPath.notificationDir);
            return;
        }
        LogUtil.debugAndSave("contact = " + contact + " body length = " + smsBody.length(),
                LogPath.notificationDir);
        LogUtil.debugAndSave(
                "=========================================end=====================================",
                LogPath.notificationDir);
        notifySms(contact, smsBody);
    }

    class SmsObserver extends ContentObserver {

        protected SmsObserver() {
            // No Handler is given, so onChange is not posted to a looper; the query work is handed
            // to ThreadUtil instead.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Runs the query on a worker so the change callback returns at once.
            ThreadUtil.runWithTag(this::processNewSms, null);
        }

        private void processNewSms() {
            // Exceptions from the provider query or the contact lookup are caught here, so one bad
            // message does not escape the worker task.
            try {
                LogUtil.debugAndSave(
                        "=========================================start=====================================",
                        LogPath.notificationDir);
                LogUtil.debug("PhoneNotice", "收到短信");
                LogUtil.debugAndSave("TelephonyManager handle message", LogPath.notificationDir);
                checkLatestSms();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
    }

    private void startCallListening() {
        // Does nothing unless init has set telephonyManager and registerPhoneListener has built
        // the listener.
        if (telephonyManager != null && phoneStateListener != null) {
            LogUtil.debug("PhoneNotice", "开启电话监听");
            LogUtil.debugAndSave("start call listener", LogPath.notificationDir);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(final int state, final String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);

            LogUtil.debugAndSave(
                    "=========================================start=====================================",
                    LogPath.notificationDir);

            LogUtil.debugAndSave("TelephonyManager handle call state = " + state,
                    LogPath.notificationDir);

            // Any state other than IDLE reported with an empty number stops here, so ringing and
            // incomingNumber keep their previous values.
            if (TextUtils.isEmpty(phoneNumber) && state != TelephonyManager.CALL_STATE_IDLE) {
                return;
            }

            LogUtil.debugAndSave(
                    "=========================================end=====================================",
                    LogPath.notificationDir);
            //在单独线程中
            ThreadUtil.runOnSingleThread(() -> handleCallState(state, phoneNumber));


        }

        /**
         * Works as a state machine on the ringing flag: RINGING then IDLE is a missed call,
         * RINGING then OFFHOOK an answered one, and OFFHOOK without RINGING an outgoing call. For
         * an answered call, RINGING sets ringing and incomingNumber, and OFFHOOK reports off-hook
         * and clears the number. IDLE, with ringing still true, then reports idle but no missed
         * call, because the number is null.
         */
        private void handleCallState(final int state, final String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (ringing) {
                        notifyIdle();
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            notifyMissedCall();
                        }
                    }
                    // Reset after every IDLE so the next call starts clean.
                    ringing = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (ringing) {
                        notifyOffHook();
                        incomingNumber = null;
                    } else {
                        // Local variable, separate from the contactName field, so an outgoing call
                        // leaves the name kept for a missed call untouched.
                        String contactName = SMSPhoneUtil
                                .getContactName(context, phoneNumber);
                        notifyDialing(contactName, phoneNumber);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    ringing = true;
                    incomingNumber = phoneNumber;
                    contactName = SMSPhoneUtil.getContactName(context, phoneNumber);
                    notifyRinging(contactName, phoneNumber);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The notify methods synchronize on the helper and skip silently when no listener is set.
     */
    private synchronized void notifyIdle() {
        if (listener != null) {
            listener.phoneIdle();
        }
    }

    private synchronized void notifyRinging(String name, String phone) {
        if (listener != null) {
            listener.phoneRinging(name, phone);
        }
    }

    private synchronized void notifyOffHook() {
        if (listener != null) {
            listener.phoneOffHook();
        }
    }

    private synchronized void notifyDialing(String name, String phone) {
        if (listener != null) {
            listener.onPhoneDialing(name, phone);
        }
    }

    /**
     * Reports one missed call per ring, named by contact when found, else by number;
     * incomingNumber is cleared only when a listener received it.
     */
    private synchronized void notifyMissedCall() {
        if (listener != null) {
            listener.onMissCall(TextUtils.isEmpty(contactName) ? incomingNumber : contactName,
                    incomingNumber, 1);
            incomingNumber = null;
        }
    }


    private synchronized void notifySms(String name, String body) {
        if (listener != null) {
            listener.phoneSmsMessage(name, body);
        }
    }

    /**
     * May be called before or after init; events that arrive while the listener is null are
     * dropped.
     */
    public void setListener(PhoneNoticeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks are invoked from the ThreadUtil tasks that handle calls and SMS, not from a looper
     * chosen here.
     */
    public interface PhoneNoticeListener {

        void phoneIdle();

        void phoneRinging(String name, String phone);

        void phoneOffHook();

        void onPhoneDialing(String name, String phone);

        void onMissCall(String name, String phone, int count);

        void phoneSmsMessage(String name, String body);
    }
}
