/*
 * Shows a ranking share card built from intent extras, a saved city name and the current user's
 * profile. initViews makes the window edge-to-edge with transparent bars. initData reads the
 * extras, then loads the user inside a lifecycleScope coroutine and fills the avatar, names,
 * gradient rank and styled description text. The back, share and save listeners are attached only
 * after that query returns, so the buttons do nothing until then. Share and save both render
 * binding.bgFL to a bitmap through saveViewAsBitmap before finishing.
 */
package com.lanmenix.link.location.sport.sportleaderboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lanmenix.iot.common.base.BaseVbActivity
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.share.ShareUtils
import com.lanmenix.iot.common.share.utils.BitmapUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.SportUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.DialogRankingShareBinding
import kotlinx.coroutines.launch

class RankShareDialogActivity : BaseVbActivity<DialogRankingShareBinding>() {
    /**
     * Stays null until the query returns, and also when it fails; the card then falls back to
     * gender 0 and distUnit 1.
     */
    private var userInfo: UserInfoDomain? = null

    /**
     * Lets the layout draw behind the status and navigation bars, which become transparent.
     */
    override fun initViews() {
        //设置为沉浸式
        WindowCompat.setDecorFitsSystemWindows(window, false)
        //获取到状态栏和导航栏的控制器
        val windowInsetsController: WindowInsetsControllerCompat? =
            ViewCompat.getWindowInsetsController(window.decorView)
        // Without a controller the bars still turn transparent, but the navigation icons keep
        // their current shade.
        if (windowInsetsController == null) {
            //ignore...
        } else {
            windowInsetsController.isAppearanceLightNavigationBars = true // 底部导航栏使用深色图标
        }
        //设置状态栏和导航栏的背景为透明
        window.statusBarColor = Color.parseColor("#00000000")
        window.navigationBarColor = Color.parseColor("#00000000")
    }

    override fun initData() {
        // Missing int extras default to 0, so a missing OBJECT4 (type 0) falls into the kcal
        // branch below.
        val numDescribe = IntentUtils.getStringExtra(intent, "OBJECT1") ?: ""
        val num = IntentUtils.getIntExtra(intent, "OBJECT2", 0)
        val rank = IntentUtils.getIntExtra(intent, "OBJECT3", 0)
        val type = IntentUtils.getIntExtra(intent, "OBJECT4", 0)
        val cityShow = SPUtils.get(mActivity, "RANKING_CITY_SHOW", "")

        lifecycleScope.launch {
            // Any exception becomes null, so the card still renders with default values instead of
            // aborting the coroutine.
            userInfo = try {
                UserInfoDataSourceHelper.queryCurrentUser().await()
            } catch (e: Exception) {
                null
            }

            // The activity may start finishing while the query suspends; returning here skips all
            // view binding and listener setup.
            if (isFinishing){
                return@launch
            }

            LogUtil.debugAndSave("线程=${(Looper.getMainLooper() == Looper.myLooper())}", LogPath.sportDir)

            val portrait = userInfo?.image
            if (TextUtils.isEmpty(portrait)) {
                // Elvis binds tighter than ==, so this reads (gender ?: 0) == 0: a null user or
                // gender 0 gets the default head, any other value gets the girl head.
                if (userInfo?.gender ?: 0 == 0) {
                    Glide.with(this@RankShareDialogActivity).load(R.mipmap.rank_def_head)
                        .apply(RequestOptions().circleCrop()).into(binding.userImg)
                } else {
                    Glide.with(this@RankShareDialogActivity).load(R.mipmap.rank_def_head_girl)
                        .apply(RequestOptions().circleCrop()).into(binding.userImg)
                }
            } else {
                Glide.with(this@RankShareDialogActivity).load(portrait)
                    .apply(RequestOptions().circleCrop()).into(binding.userImg)
            }
            binding.userNameTv.text = userInfo?.showName
            binding.deviceNameTv.text =
                if (TextUtils.isEmpty(numDescribe)) getString(R.string.sport_cell_phone) else numDescribe
            binding.rankTv.text = rank.toString()

            //渐变色
            val shader: Shader = LinearGradient(
                0f,
                0f,
                binding.rankTv.paint.textSize * binding.rankTv.text.length,
                0f,
                Color.parseColor("#FFFFD114"),
                Color.parseColor("#FFFFAB2E"),
                Shader.TileMode.CLAMP
            )
            // The gradient spans textSize times the character count, e.g. rank 12 at 60px gives
            // 0..120px; CLAMP holds the end colour past that width.
            binding.rankTv.paint.shader = shader
            binding.rankTv.invalidate()
            // Only 2 selects the mile template; every other value, including the default 1, uses
            // kilometres.
            val distUnit = userInfo?.distUnit ?: 1

            val describe = getString(when (type) {
                1 -> {
                    R.string.sport_today_step_for_x
                }
                2 -> {
                    if (distUnit == 2) {
                        R.string.sport_today_distance_for_x_mi
                    } else {
                        R.string.sport_today_distance_for_x_km
                    }
                }
                else -> {
                    R.string.sport_today_kcal_for_x
                }
            })
            // Distances go through SportUtil.getDistance with the user's unit, and an exact 0.0 is
            // shown as "0"; steps and kcal use the raw Int.
            val numStr: Any = if (type == 2) {
                val distance = SportUtil.getDistance(num, distUnit)
                if (distance == 0.0) "0" else distance.toString()
            } else {
                num
            }
            val describeStr = String.format(describe, numStr)
            val spannableStringBuilder = SpannableStringBuilder(describeStr)
            // indexOf returns the first match, so the enlarged bold span covers the first place
            // the number's text appears in the formatted sentence.
            val index = describeStr.indexOf(numStr.toString())
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(
                    resources.getDimensionPixelSize(R.dimen.sw_dp_18),
                    false), index, index + numStr.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), index, index + numStr.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.dataDescribeTv.text = spannableStringBuilder

            val rankingDescribe = getString(R.string.sport_x_number_x)
            // String.format ignores any trailing arguments that the template does not reference.
            val rankingDescribeStr = String.format(rankingDescribe, cityShow, rank, 1, 2)
            val rankingDescribeBuilder = SpannableStringBuilder(" $rankingDescribeStr")
            // The index is searched in the same space-prefixed string passed to the builder, so
            // the offsets line up with the builder's text.
            val rankIndex = " $rankingDescribeStr".indexOf(rank.toString())
            rankingDescribeBuilder.setSpan(
                AbsoluteSizeSpan(
                    resources.getDimensionPixelSize(R.dimen.sw_dp_18),
                    false), rankIndex, rankIndex + rank.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rankingDescribeBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#EA3800")), rankIndex,
                rankIndex + rank.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rankingDescribeBuilder.setSpan(StyleSpan(Typeface.BOLD), rankIndex, rankIndex + rank.toString().length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.rankingDescribeTv.text = rankingDescribeBuilder
            binding.addressTv.text = cityShow

            val qrCodeDes1 = getString(com.lanmenix.iot.common.R.string.link_qrcode_scan)
            val qrCodeDes2 = getString(com.lanmenix.iot.common.R.string.link_watch_sports_share_description)
            binding.qrCodeDesTv.text =" $qrCodeDes1\n$qrCodeDes2".trimIndent()

            binding.backImage.setOnClickListener { finish() }
            // The card is written to storage first, and the returned path is what gets shared.
            binding.shareImg.setOnClickListener {
                ShareUtils.shareImage(this@RankShareDialogActivity, saveViewAsBitmap(binding.bgFL))
                finish()
            }
            // The returned path is discarded here; the success toast and finish run right after
            // the save call returns.
            binding.saveImg.setOnClickListener {
                saveViewAsBitmap(binding.bgFL)
                ToastUtil.showInAppResource(R.string.realme_common_save_success)
                finish()
            }
        }
    }

    /**
     * Draws the view onto an ARGB_8888 bitmap of its current size and returns the path produced by
     * BitmapUtil.doSaveBitmap. The view must already be laid out, because createBitmap rejects a
     * zero width or height. Clearing to transparent first keeps areas the view leaves unpainted
     * transparent in the saved image.
     */
    private fun saveViewAsBitmap(view: View): String {
        val csvBitmap: Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(csvBitmap)
        canvas.drawColor(Color.TRANSPARENT) // 确保背景是透明的
        view.draw(canvas)
        return BitmapUtil.doSaveBitmap(csvBitmap)
    }

    /**
     * Layout whose views are reached through binding in initData.
     */
    override fun getLayoutResID(): Int {
        return R.layout.dialog_ranking_share
    }
}
