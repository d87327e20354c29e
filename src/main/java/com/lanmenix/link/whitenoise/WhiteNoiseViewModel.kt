/*
 * Backs a white noise list screen: it loads the list off the main thread, keeps it in mData and
 * tells the UI what to redraw through mRefreshLiveData, carrying either one row index or
 * REFRESH_ALL. Download, play, pause and stop requests are handed to WhiteNoiseUtil, which tracks
 * the single playing bean. The view model registers itself as WhiteNoiseUtil's state listener when
 * created and removes itself in onCleared. Every play or resume that WhiteNoiseUtil accepts also
 * sends a statistics upload for that item.
 */
package com.lanmenix.link.whitenoise

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanmenix.R
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.link.api.whitenoise.WhiteNoiseApiHelper
import com.lanmenix.link.bean.WhiteNoiseBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WhiteNoiseViewModel : BaseViewModel(), WhiteNoiseUtil.WhiteNoiseStateChangeListener {
    companion object {
        // Value posted to mRefreshLiveData to ask for a refresh of the whole list
        const val REFRESH_ALL = -9999
    }

    /**
     * Row positions sent through mRefreshLiveData index into this list, which refreshList replaces
     * as a whole.
     */
    val mData = mutableListOf<WhiteNoiseBean>()
    /**
     * Observers must treat the negative REFRESH_ALL value as a full redraw rather than as a row
     * index.
     */
    var mRefreshLiveData = MutableLiveData<Int>()

    init {
        WhiteNoiseUtil.setStateChangeListener(this)
    }

    fun getList() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                // Any exception becomes a NetResult built from its message, so the coroutine keeps
                // running and refreshList receives whatever data that result holds.
                val result = try {
                    WhiteNoiseApiHelper.fetchWhiteNoiseList().await()
                } catch (e: Exception) {
                    NetResult.withMessage(e.message)
                }
                LogUtil.saveVerbose("getWhiteNoiseList result = ${GsonUtil.toJson(result)}")
                result
            }
            // This runs back on viewModelScope's main dispatcher, so refreshList sets the value
            // directly.
            refreshList(result?.data)
        }
    }

    fun downFile(position: Int, bean: WhiteNoiseBean) {
        LogUtil.saveVerbose("downFile position = $position , id = ${bean.id} ${bean.entry} ")
        if (!bean.isValid()) {
            LogUtil.saveVerbose("downFile bean is not valid , return , $bean")
            return
        }
        // An item that is already downloading is skipped without a redraw, so a second tap starts
        // no second download.
        if (WhiteNoiseUtil.isDownloading(bean)) {
            LogUtil.saveVerbose("downFile ${bean.id} ${bean.entry} is isDownloading , return")
            return
        }
        if (WhiteNoiseUtil.isDownloaded(bean)) {
            notifyPositionChanged(position)
            LogUtil.saveVerbose("downFile ${bean.id} ${bean.entry} is exist , return")
            return
        }
        // The row is redrawn before the download starts so it can show its in-progress state.
        notifyPositionChanged(position)
        // The callbacks are progress, failure and completion, in that order; progress only updates
        // the bean and redraws nothing.
        WhiteNoiseUtil.download(bean, {
            bean.setDownloadProgress(it)
        }, {
            notifyPositionChanged(position)
            LogUtil.saveDebug("downFile exception ${it.message}")
            ThreadUtil.execute {
                ToastUtil.showPlainResource(LibApp.getContext(), R.string.ipc_errmsg_cdf_network)
            }
        }, {
            LogUtil.saveDebug("downFile complete ${bean.id} ${bean.entry}")
            notifyPositionChanged(position)
        })
    }

    private fun statPlay(id: Int) {
        // GlobalScope lets the upload finish even after this view model is cleared; a failure is
        // only logged.
        GlobalScope.launch {
            val result = try {
                WhiteNoiseApiHelper.uploadDownload(id).await()
            } catch (e: Exception) {
                NetResult.withMessage(e.message)
            }
            LogUtil.saveVerbose("statPlay result = ${GsonUtil.toJson(result)}")
        }
    }

    private fun refreshList(data: List<WhiteNoiseBean>?) {
        mData.clear()
        if (!data.isNullOrEmpty()) {
            mData.addAll(data)
        }
        notifyDataSetChanged()
    }

    private fun stopMusic(position: Int, item: WhiteNoiseBean) {
        WhiteNoiseUtil.stop()
        // A position of -1, meaning the bean is not in mData, skips the row redraw.
        if (position >= 0) {
            notifyPositionChanged(position)
        }
    }

    fun pauseMusic(position: Int, item: WhiteNoiseBean) {
        WhiteNoiseUtil.pause()
        if (position >= 0) {
            notifyPositionChanged(position)
        }
    }

    private fun notifyPositionChanged(position: Int) {
        // setValue works only on the main thread, and download callbacks may arrive on other
        // threads. postValue keeps just the latest value until the main thread runs, so several
        // quick row updates can reach the UI as one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mRefreshLiveData.value = position
        } else {
            mRefreshLiveData.postValue(position)
        }
    }

    private fun notifyDataSetChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mRefreshLiveData.value = REFRESH_ALL
        } else {
            mRefreshLiveData.postValue(REFRESH_ALL)
        }
    }

    /**
     * Tapping the playing item pauses it, and tapping it again resumes it. Tapping another item
     * stops the current one at its row, for example row 2, then plays the tapped one.
     */
    fun startMusic(adapterPosition: Int, item: WhiteNoiseBean) {
        val bean = WhiteNoiseUtil.playingBean()
        if (bean != null) {
            if (bean == item) {//正在播放
                if (WhiteNoiseUtil.isPlaying(item)) {
                    pauseMusic(adapterPosition, item)
                } else if (WhiteNoiseUtil.isPaused(item)) {
                    if (WhiteNoiseUtil.canResume(item)) {
                        notifyPositionChanged(adapterPosition)
                        // A null id throws here, but only after the row has been redrawn.
                        statPlay(item.id!!)
                    }
                } else {
                    if (WhiteNoiseUtil.canPlay(item)) {
                        notifyPositionChanged(adapterPosition)
                        statPlay(item.id!!)
                    }
                }
            } else {
                stopMusic(getWhiteNoiseBeanPosition(bean), bean)
                if (WhiteNoiseUtil.canPlay(item)) {
                    notifyPositionChanged(adapterPosition)
                    statPlay(item.id!!)
                }
            }
        } else {
            if (WhiteNoiseUtil.canPlay(item)) {
                notifyPositionChanged(adapterPosition)
                statPlay(item.id!!)
            }
        }
    }

    private fun getWhiteNoiseBeanPosition(bean: WhiteNoiseBean): Int {
        // Matching uses WhiteNoiseBean equality; the result is -1 when nothing matches.
        for (i in mData.indices) {
            val data = mData[i]
            if (data == bean) {
                return i
            }
        }
        return -1
    }

    /**
     * Losing focus pauses the current bean and redraws its row. With no playing bean, pause is
     * still called.
     */
    override fun onAudioFocusLost() {
        WhiteNoiseUtil.playingBean()?.let {
            pauseMusic(getWhiteNoiseBeanPosition(it), it)
        } ?: WhiteNoiseUtil.pause()
    }

    override fun onActiveDeviceNull() {
        WhiteNoiseUtil.playingBean()?.let {
            pauseMusic(getWhiteNoiseBeanPosition(it), it)
        } ?: WhiteNoiseUtil.pause()
    }

    override fun onCleared() {
        super.onCleared()
        WhiteNoiseUtil.setStateChangeListener(null)
    }

    /**
     * Only a paused bean is stopped; a bean that is still playing is left alone.
     */
    fun stopIfPause() {
        val bean = WhiteNoiseUtil.playingBean()
        if (bean != null && WhiteNoiseUtil.isPaused(bean)) {
            WhiteNoiseUtil.stop()
        }
    }
}
