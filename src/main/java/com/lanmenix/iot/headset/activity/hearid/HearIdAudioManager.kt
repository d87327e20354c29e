/*
 * Requests and releases media audio focus and forwards every focus change to the listener given at
 * construction. The focus request is built once in init and reused by both request and abandon. On
 * API levels below 26 no request is built, so requestAudioFocus returns false and
 * abandonAudioFocus does nothing.
 */
package com.lanmenix.iot.headset.activity.hearid

import android.app.Activity
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

class HearIdAudioManager(activity: Activity,mListener:FocusChangeListener) :
    AudioManager.OnAudioFocusChangeListener {
    private val lock = Any()

    private val focusListener = mListener

    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var focusRequest: AudioFocusRequest? = null


    init {
        val audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_MUSIC
            ).build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Delayed gain is accepted, so the system may answer AUDIOFOCUS_REQUEST_DELAYED, which
            // requestAudioFocus reports as false. Changes are delivered on the constructing
            // thread's looper, and myLooper()!! throws if that thread has none.
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes).setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this, Handler(Looper.myLooper()!!)).build()
        }
    }

    fun requestAudioFocus():Boolean{
        // Stays 0 below API 26, which is not AUDIOFOCUS_REQUEST_GRANTED, so the result is false.
        var ret = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = audioManager.requestAudioFocus(focusRequest!!)
        }
        synchronized(lock) {
            when (ret) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    return true
                }
                else -> {
                   return false
                }
            }
        }
    }


    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Releases the same request object that was used to gain focus.
            audioManager.abandonAudioFocusRequest(focusRequest!!)
        }

    }

    override fun onAudioFocusChange(focusChange: Int) {
        focusListener.onFocusChanged(focusChange)
    }

    interface FocusChangeListener{
        fun onFocusChanged(focusChange: Int)
    }
}
