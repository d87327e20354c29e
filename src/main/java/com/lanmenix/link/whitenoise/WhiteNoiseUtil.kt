/*
 * All state lives in the companion object, so one player serves the whole app. canPlay stops
 * whatever was playing and prepares the on-disk track synchronously. It then requests audio focus
 * and registers the noisy receiver before starting; stop releases the player and drops both.
 * download streams into a .part file while hashing it and renames the file to its final name only
 * when the MD5 matches, so isExist never sees a partial file. Only the downloading set is locked;
 * the player fields are read and written without a lock.
 */
package com.lanmenix.link.whitenoise

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.link.bean.WhiteNoiseBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * White noise tracks: download to the app's files (checked by md5), play one at a time in a loop,
 * pause on audio focus loss or when the output device goes away (headset unplugged).
 */
class WhiteNoiseUtil {

    /**
     * While a listener is set, a focus loss or device loss calls it instead of pausing here.
     */
    interface WhiteNoiseStateChangeListener {
        fun onAudioFocusLost()
        fun onActiveDeviceNull()
    }

    companion object {
        private const val DIR = "white_noise"

        /**
         * player and playing are set together in canPlay and cleared together in stop; paused only
         * has meaning while player is set.
         */
        private var player: MediaPlayer? = null
        private var playing: WhiteNoiseBean? = null
        private var paused = false
        private var listener: WhiteNoiseStateChangeListener? = null
        /**
         * Guarded by its own lock because OkHttp callback threads remove entries while other
         * threads check them.
         */
        private val downloading = mutableSetOf<WhiteNoiseBean>()
        private val client by lazy { OkHttpClient() }

        private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A set listener returns Unit, so the elvis falls through to pause() only when no
                // listener is set. A duckable focus loss matches neither case and leaves playback
                // running.
                listener?.onAudioFocusLost() ?: pause()
            }
        }

        private val noisyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                listener?.onActiveDeviceNull() ?: pause()
            }
        }
        private var noisyRegistered = false

        fun setStateChangeListener(l: WhiteNoiseStateChangeListener?) {
            listener = l
        }

        /**
         * The name joins id and md5: id 7 with md5 ab12 gives white_noise/7_ab12. A new md5 for
         * the same id therefore points to a new file, and the old download stops counting.
         */
        private fun file(bean: WhiteNoiseBean): File =
            File(File(LibApp.getContext().filesDir, DIR), "${bean.id}_${bean.md5}")

        @JvmStatic
        fun isExist(bean: WhiteNoiseBean): Boolean = file(bean).isFile

        @JvmStatic
        fun isDownloaded(bean: WhiteNoiseBean): Boolean = isExist(bean)

        @JvmStatic
        fun isDownloading(bean: WhiteNoiseBean): Boolean = synchronized(downloading) { bean in downloading }

        @JvmStatic
        fun isPlaying(): Boolean = playing != null && !paused

        @JvmStatic
        fun isPlaying(bean: WhiteNoiseBean): Boolean = isPlaying() && playing == bean

        @JvmStatic
        fun isPaused(bean: WhiteNoiseBean): Boolean = paused && playing == bean

        @JvmStatic
        fun isPause(bean: WhiteNoiseBean): Boolean = isPaused(bean)

        @JvmStatic
        fun playingBean(): WhiteNoiseBean? = playing

        /** Starts the downloaded track from the beginning; false when it is not on disk or can't play. */
        @JvmStatic
        fun canPlay(bean: WhiteNoiseBean): Boolean {
            if (!isExist(bean)) return false
            // Stopping first releases any earlier player and its focus, so at most one track
            // plays.
            stop()
            return try {
                val mp = MediaPlayer()
                mp.setDataSource(file(bean).absolutePath)
                mp.isLooping = true
                // prepare blocks the calling thread until the file is ready.
                mp.prepare()
                requestFocus()
                mp.start()
                player = mp
                playing = bean
                paused = false
                true
            } catch (e: Exception) {
                LogUtil.saveDebug("WhiteNoiseUtil play failed ${e.message}")
                stop()
                false
            }
        }

        /** Resumes the paused track; false when this bean is not the paused one. */
        @JvmStatic
        fun canResume(bean: WhiteNoiseBean): Boolean {
            val mp = player ?: return false
            if (!isPaused(bean)) return false
            requestFocus()
            mp.start()
            paused = false
            return true
        }

        @JvmStatic
        fun pause() {
            val mp = player ?: return
            // A second pause does nothing. Focus and the receiver stay held while paused, so
            // canResume needs no new registration.
            if (!paused) {
                mp.pause()
                paused = true
            }
        }

        @JvmStatic
        fun stop() {
            player?.let {
                // A stop in a bad player state throws; it is swallowed so that release always
                // runs.
                try {
                    it.stop()
                } catch (e: IllegalStateException) {
                }
                it.release()
            }
            player = null
            playing = null
            paused = false
            abandonFocus()
        }

        @JvmStatic
        fun download(bean: WhiteNoiseBean, onProgress: (Int) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit) {
            synchronized(downloading) {
                // A repeated call while the bean is downloading returns at once and gets no
                // callbacks.
                if (!downloading.add(bean)) return
            }
            val request = try {
                // A null fileUrl or a malformed URL throws here and reaches onError without any
                // request.
                Request.Builder().url(bean.fileUrl!!).build()
            } catch (e: Exception) {
                synchronized(downloading) { downloading.remove(bean) }
                onError(e)
                return
            }
            // enqueue runs the callbacks on OkHttp's threads, so onProgress, onError and
            // onComplete all arrive off the main thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    synchronized(downloading) { downloading.remove(bean) }
                    onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        save(bean, response, onProgress)
                        // The bean is removed before onComplete, so inside onComplete
                        // isDownloading is false and isExist is true.
                        synchronized(downloading) { downloading.remove(bean) }
                        onComplete()
                    } catch (e: Exception) {
                        synchronized(downloading) { downloading.remove(bean) }
                        onError(e)
                    }
                }
            })
        }

        private fun save(bean: WhiteNoiseBean, response: Response, onProgress: (Int) -> Unit) {
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                val body = it.body ?: throw IOException("empty body")
                val target = file(bean)
                target.parentFile?.mkdirs()
                val temp = File(target.parentFile, target.name + ".part")
                val digest = MessageDigest.getInstance("MD5")
                // contentLength is -1 when the server sends no length; progress is then reported
                // only as the final 100.
                val total = body.contentLength()
                var read = 0L
                body.byteStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            digest.update(buffer, 0, n)
                            read += n
                            // For example, 4096 bytes read of 8192 reports 50.
                            if (total > 0) onProgress((read * 100 / total).toInt())
                        }
                    }
                }
                // Each byte becomes two lower-case hex digits, and the comparison ignores case.
                val md5 = digest.digest().joinToString("") { b -> "%02x".format(b) }
                if (!md5.equals(bean.md5, ignoreCase = true)) {
                    // Other read errors leave the .part file behind; the next attempt truncates it
                    // when it opens the output stream.
                    temp.delete()
                    throw IOException("md5 mismatch")
                }
                if (!temp.renameTo(target)) throw IOException("rename failed")
                onProgress(100)
            }
        }

        private fun audioManager(): AudioManager =
            LibApp.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        @Suppress("DEPRECATION")
        private fun requestFocus() {
            audioManager().requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (!noisyRegistered) {
                // The flag keeps exactly one registration, matching the single unregister in
                // abandonFocus.
                LibApp.getContext().registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                noisyRegistered = true
            }
        }

        @Suppress("DEPRECATION")
        private fun abandonFocus() {
            audioManager().abandonAudioFocus(focusListener)
            // The flag guards the unregister because unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            if (noisyRegistered) {
                LibApp.getContext().unregisterReceiver(noisyReceiver)
                noisyRegistered = false
            }
        }
    }
}
