/*
 * Ends and answers phone calls, and temporarily silences the ringer while keeping the earlier ring
 * state in static fields. On API 28 and above, calls go through TelecomManager. Below that, the
 * hidden telephony binder is fetched by reflection from TelephonyManager, and its endCall or
 * answerRingingCall is invoked, with per-subscription fallbacks for ending. muteRinger and
 * restoreRinger work as a pair: the first muteRinger records the ringer mode and ring volume, and
 * restoreRinger writes them back and clears the record so the next mute captures fresh values.
 * Exceptions from the telephony and audio calls are logged and swallowed.
 */
package com.lanmenix.iot.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneUtil {
    public static String TAG = "PhoneUtil";
    /**
     * Ring-stream volume recorded by the first mute; restoreRinger writes it back only when it is
     * above 0.
     */
    static int savedVolume = 0;
    /**
     * Ringer mode recorded by the first mute; -1 means nothing is recorded, which both marks the
     * next mute as the first and tells restoreRinger to do nothing.
     */
    static int savedRingerMode = -1;

    //挂断电话
    public static void endCall(Context context) {
        try {
            // The reflective binder is fetched on every API level, though only the pre-28 branch
            // uses it.
            Object obj = getTelephonyService(context);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                // endCall needs ANSWER_PHONE_CALLS; without it the SecurityException reaches the
                // outer catch and is logged.
                if(telecomManager != null)
                    telecomManager.endCall();
            }else {
                if(null != obj) {
                    Class clazz = obj.getClass();

                    try {
                        Method mt = clazz.getMethod("endCall");
                        mt.setAccessible(true);
                        boolean result = (boolean) mt.invoke(obj);
                        LogUtil.saveLog("挂断" + result, LogPath.PHONE_CALL);
                        // False means the default hangup did nothing, so each subscription id is
                        // tried, first with the int signature and then, only if no int call
                        // succeeded, with the long one.
                        if (!result) {
                            if(endCallBySlot(clazz,obj)){

                            }else{
                                endCallBySlotLong(clazz,obj);
                            }
                        }
                        // Returning here skips the catch below, which runs the same fallbacks only
                        // when looking up or invoking endCall throws.
                        return ;
                    } catch (Exception sub) {
                        if(endCallBySlot(clazz,obj)){

                        }else{
                            endCallBySlotLong(clazz,obj);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveLog("挂断电话："+e.toString(), LogPath.PHONE_CALL);
        }
    }

    /**
     * Invokes endCallForSubscriber(int) for ids 0 to 9 and stops at the first true. It returns
     * false if the method is absent, if an invocation throws (the remaining ids are then skipped),
     * or if all ten return false.
     */
    private static boolean endCallBySlot(Class clazz,Object obj){
        boolean result = false;
        try{
            Method mt = clazz.getMethod("endCallForSubscriber", int.class);
            mt.setAccessible(true);
            for (int slotID = 0; slotID < 10; slotID ++){
                result = (boolean) mt.invoke(obj, slotID);
                LogUtil.saveLog("挂断卡:"+slotID+"  " +result, LogPath.PHONE_CALL);
               if(result){
                   return result;
               }
           }
        } catch (Exception sub){
            LogUtil.saveLog("挂断电话1："+sub.toString(), LogPath.PHONE_CALL);
        }
        return result;
    }

    /**
     * Same as endCallBySlot but with long ids; as the last fallback, endCall ignores its result.
     */
    private static boolean endCallBySlotLong(Class clazz,Object obj){
        boolean result = false;
        try{
            Method mt = clazz.getMethod("endCallForSubscriber", long.class);
            mt.setAccessible(true);
            for (long slotID = 0; slotID < 10; slotID ++){
                result = (boolean) mt.invoke(obj, slotID);
                LogUtil.saveLog("挂断卡--:"+slotID+"  " +result, LogPath.PHONE_CALL);
                if(result){
                    return result;
                }
            }
        } catch (Exception sub){
            LogUtil.saveLog("挂断电话2："+sub.toString(), LogPath.PHONE_CALL);
        }
        return result;
    }

    /**
     * Returns the hidden telephony object via the private getITelephony method, or null on the
     * listed reflection failures. Other exceptions, such as a NullPointerException when the
     * service is absent, propagate to the caller's catch.
     */
    private static Object getTelephonyService(Context context) {
        try {
            Object obj;
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getObject = telephonyManager.getClass().getDeclaredMethod("getITelephony");

            getObject.setAccessible(true);
            obj = getObject.invoke(telephonyManager);
            return obj;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    //接听电话

    @SuppressLint("MissingPermission")
    public static void answerRingingCall(Context context) {
        try {
            Object obj = getTelephonyService(context);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
                if(telecomManager != null){
                    // Without ANSWER_PHONE_CALLS the answer is not attempted; the refusal is
                    // logged instead of thrown.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                        LogUtil.warn(" answerRingingCall--no Manifest.permission.ANSWER_PHONE_CALLS permission");
                        LogUtil.saveLog("android P (28) answerRingingCall--no Manifest.permission.ANSWER_PHONE_CALLS permission", LogPath.PHONE_CALL);
                        return;
                    }
                    telecomManager.acceptRingingCall();
                }
            }else if (obj != null) {
                Method method = obj.getClass().getMethod("answerRingingCall");
                method.setAccessible(true);
                method.invoke(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveLog("answerRingingCall--->"+e.toString(), LogPath.PHONE_CALL);
        }
    }

    /**
     * Alias for answerRingingCall.
     */
    public static void answerCall(Context context) {
        answerRingingCall(context);

    }

    /**
     * 静音铃声，并记录原响铃模式和铃声音量以便恢复
     *
     * @param context
     */
    public static void muteRinger(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Only the first mute since the last restore records state, so repeated mutes keep the
            // original values instead of saving the already-silenced ones.
            boolean firstMute = savedRingerMode == -1;
            if (firstMute) {
                savedRingerMode = audioManager.getRingerMode();
            }
            try {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                LogUtil.saveLog("设置响铃模式:" + AudioManager.RINGER_MODE_SILENT + " 当前显示模式:" + savedRingerMode, LogPath.RINGER);
            } catch (Exception e) {
                // Clearing the record makes restoreRinger a no-op, and the check below then skips
                // the volume change too, so a failed mute leaves nothing half-changed without a
                // record.
                savedRingerMode = -1;
                e.printStackTrace();
                LogUtil.saveLog("setRingerMode RINGER_MODE_SILENT err :" + e.getMessage(), LogPath.RINGER);
            }
            // Also reached when a repeat mute's ringer call fails, which discards the state
            // recorded by the first mute.
            if (savedRingerMode == -1) {
                LogUtil.saveLog("setRingerMode mode = -1 不设置音声为0", LogPath.RINGER);
                return;
            }
            try {
                // On a repeat mute the volume is read, but savedVolume keeps the value from the
                // first mute.
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                if (firstMute) {
                    savedVolume = volume;
                }
                // A volume already at 0 is left alone; on the first mute savedVolume is then 0, so
                // restoreRinger skips the volume.
                if (volume > 0) {
                    // Sets the ring volume to 1 and then lowers it one more step; flags 0 requests
                    // no volume UI or sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER, 0);

                    LogUtil.saveLog("设置声音 ：0 当前声音:" + savedVolume, LogPath.RINGER);
                } else {
                    LogUtil.saveLog("获取铃声设置声音 ：0 不设置volume", LogPath.RINGER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.saveLog("setStreamVolume err :" + e.getMessage(), LogPath.RINGER);
            }
        }
    }

    /**
     * Restores the mode before the volume. The record is reset to -1 after the attempt, even when
     * AudioManager is null or either write fails, so saved state is used at most once.
     */
    public static void restoreRinger(Context context) {
        if (savedRingerMode == -1) {
            LogUtil.saveLog("resetRingerMode error，mode = -1", LogPath.RINGER);
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            try {
                audioManager.setRingerMode(savedRingerMode);
                LogUtil.saveLog("恢复响铃模式:" + savedRingerMode, LogPath.RINGER);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.saveLog("setRingerMode err mode = " + savedRingerMode + " :" + e.getMessage(), LogPath.RINGER);
            }
            try {
                // savedVolume is not reset, but the next first mute overwrites it; e.g. mute at
                // volume 5 then restore sets 5, while a later mute at volume 0 saves 0 and the
                // restore leaves the volume alone.
                if (savedVolume > 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);
                    LogUtil.saveLog("恢复声音 ：" + savedVolume, LogPath.RINGER);
                } else {
                    LogUtil.saveLog("获取系统铃声为 0，不用恢复", LogPath.RINGER);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.saveLog("setStreamVolume err volume = " + savedVolume + " :" + e.getMessage(), LogPath.RINGER);
            }
        }
        savedRingerMode = -1;
    }
}
