/*
 * Foreground IntentService that listens on the microphone and drives the lamp colour from music.
 * onCreate keeps the first sample rate the device accepts. onHandleIntent then loops on the worker
 * thread, reading PCM blocks, measuring dominant frequency and loudness, and queuing loud blocks
 * as Sound objects. The handler turns each message into a lamp command string posted on the event
 * bus. onDestroy ends the loop and releases the recorder, whose reference is guarded by the
 * service's monitor.
 */
package com.lanmenix.iot.lamp.main.musicRhythm.music;

import android.app.IntentService;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.lanmenix.aiot.vendor.tuya.lamp.utils.NumberCommonUtil;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.iot.lamp.R;
import com.lanmenix.iot.lamp.main.musicRhythm.fft.FFT;
import com.lanmenix.iot.lamp.main.musicRhythm.fft.VoiceUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class MusicService extends IntentService {


    private static final int[] sampleRates = {16000, 8000, 11025, 22050, 44100};
    private static final int[] bufferSizes = {8 * 1024, 4 * 1024, 4 * 4 * 1024, 8 * 4 * 1024, 8 * 1024};

    private FFT fft = new FFT();
    private AudioRecord recorder;
    /**
     * These defaults remain only if no rate initializes; the recorder is then null, and
     * recordAndAnalyze returns at once.
     */
    private int sampleRate = 44100;
    private int bufferSize = 1024 * 5;
    /**
     * Volatile so the worker loop sees the write that stopRecorder makes from another thread.
     */
    private volatile boolean recording;
    /**
     * Filled by the worker thread and drained by the handler, which runs on a different thread.
     */
    private LinkedBlockingQueue<Sound> soundQueue = new LinkedBlockingQueue<>();

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * service, not on the recording thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_NUM_01:
                    LogUtil.debug(TAG, "MusicService handleMessage(): ");
                    postValue(true);

                    LogUtil.debug(TAG, "MusicService sendEmptyMessageDelay(): ");
                    break;
                case MESSAGE_NUM_02:
                    LogUtil.debug(TAG, "MusicService handleMessage(): MESSAGE_NUM_02 ");
                    postValue(false);
                    break;
                default:
                    break;
            }
        }
    };

    public MusicService() {
        super("MusicService");
    }

    private void postValue(boolean volumeHig) {
        if (volumeHig) {
            // Takes one queued sound per message; if the queue is already empty, nothing is
            // posted.
            Sound voice = soundQueue.poll();

            if (voice != null) {
                String bright = NumberCommonUtil.toHex4(INT_1000);
                int value = (int) voice.mVolume;
                LogUtil.debug(TAG, "MusicService 音量大小: " + value);
                String sValue;
                if (value <= 45) {
                    sValue =
                            "1"
                                    + NumberCommonUtil.toHex4(49)//hValue
                                    + bright//bright
                                    + NumberCommonUtil.toHex4(1000)//tValue
                                    + "00000000";
                } else {
                    // Hue comes from the dominant frequency wrapped into 0–359; for example, 500
                    // Hz gives hue 140.
                    int hValue = (int) (voice.mFrequency % 360);
                    // 1.5 × volume capped at 100, so 60 gives 90 and 70 gives 100; this value
                    // feeds the log line below.
                    int bright2 = (int) (value * 1.5f);
                    if (bright2 > 100) {
                        bright2 = 100;
                    }
                    LogUtil.debug(TAG, "MusicService bright: " + bright2);


                    sValue =
                            "1"
                                    + NumberCommonUtil.toHex4(hValue)//hValue
                                    + bright//bright
                                    + NumberCommonUtil.toHex4(1000)//tValue
                                    + "00000000";
                    LogUtil.debug(TAG, "MusicService postTheValue() hValue: " + hValue + ", bright: " + bright2);
                }

                EventBusHelper.post(516, sValue);
            }
        } else {
            // Quiet blocks send the same fixed hue-49 command as the low-volume branch above.
            String bright2 = NumberCommonUtil.toHex4(INT_1000);
            String sValue2 =
                    "1"
                            + NumberCommonUtil.toHex4(49)//hValue
                            + bright2//bright
                            + NumberCommonUtil.toHex4(1000)//tValue
                            + "00000000";
            EventBusHelper.post(516, sValue2);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.debug(TAG, "MusicService onCreate(): ");
        initRecorder();
    }

    private static final String TAG = "MusicRhythmActivity";
    private static final int MESSAGE_NUM_01 = 10096;
    private static final int MESSAGE_NUM_02 = 10097;

    private static final int INT_1000 = 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug(TAG, "MusicService onStartCommand() VERSION.SDK_INT: ");

        // Shown before delegating so the service stays in the foreground while it records; super
        // then queues the intent for onHandleIntent.
        NotificationUtils.showForegroundNotification(this, true,
                getString(R.string.realme_lamp_music_rhythm_notify));

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.debug(TAG, "MusicService onHandleIntent(): ");
        // Blocks this worker thread until recording stops, so later intents wait behind it.
        recordAndAnalyze();
    }

    private void initRecorder() {
        for (int i = 0; i < sampleRates.length; i++) {
            // Each candidate uses the device's minimum buffer size for that rate; a recorder that
            // fails to initialize is released before the next try.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRates[i], AudioFormat.CHANNEL_IN_DEFAULT,
                    AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(sampleRates[i], AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT));
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                sampleRate = sampleRates[i];
                // Samples analysed per block; 1024 is a power of two, so fft halves all the way
                // down without reaching dft.
                bufferSize = 1024;
                break;
            }
            recorder.release();
            recorder = null;
        }
    }

    // 持续录音，计算每段数据的主频率和音量，并通知灯光变化
    private void recordAndAnalyze() {
        // Locked because stopRecorder may null the recorder from another thread.
        synchronized (this) {
            // recorder is null after stopRecorder.
            if (recorder == null) {
                return;
            }
            recorder.startRecording();
        }
        LogUtil.debug(TAG, "MusicService startRecorder(): ");
        recording = true;
        short[] data = new short[bufferSize];
        // The loop ends when stopRecorder clears recording or the recorder leaves the recording
        // state.
        while (recording) {
            int value;
            synchronized (this) {
                // Checked under the lock before each read, so a recorder released by stopRecorder
                // is never read.
                if (recorder == null || recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    break;
                }
                value = recorder.read(data, 0, data.length);
            }
            // read returns the number of shorts it read or a negative error code, and only
            // positive counts are analysed. The FFT covers the whole buffer, while the volume
            // covers just the value samples read.
            if (value > 0) {
                int frequency = (int) fft.findDominantFrequency(data, sampleRate, bufferSize);
                value = (int) VoiceUtil.calculateVolume(data, value);
                LogUtil.debug(TAG, "MusicRhythmActivity value: " + value);

                // For example, a volume of 60 queues a Sound and sends message 01, while 40 sends
                // message 02 and queues nothing.
                if (value > 45) {
                    Sound voice = new Sound();
                    voice.mFrequency = frequency;
                    voice.mVolume = value;
                    soundQueue.add(voice);
                    LogUtil.debug(TAG, "MusicService sendEmptyMessage(): ");
                    handler.sendEmptyMessage(MESSAGE_NUM_01);
                } else {
                    LogUtil.debug(TAG, "MusicService sendEmptyMessage() else : ");
                    handler.sendEmptyMessage(MESSAGE_NUM_02);
                }
                LogUtil.debug(TAG, "MusicRhythmActivity value: linkedBlockingQueue02 size: " + soundQueue.size());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.debug(TAG, "MusicService onDestroy(): ");
        stopRecorder();
        stopForeground(true);
    }

    private void stopRecorder() {
        LogUtil.debug(TAG, "MusicService stopRecorder(): ");
        // Cleared first so the loop stops at its next iteration; the lock then waits for any read
        // in progress before stopping and releasing the recorder.
        recording = false;
        synchronized (this) {
            if (recorder != null) {
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.release();
                }
                recorder = null;
            }
        }

        // Drops pending update messages so queued loud sounds no longer drive the lamp after the
        // service is destroyed.
        handler.removeMessages(MESSAGE_NUM_01);
    }
}
