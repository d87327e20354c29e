/*
 * Shows a static explanation page for one of four sport metrics: aerobic training effect, VO2 max,
 * recovery time or heart rate zones. The companion factories build the launch Intent with an int
 * page number, an optional heart type string and a serialized SportHistoryDetailDomain.
 * initContentView reads the page number and inflates the matching binding. Each bind method
 * installs that binding as the content view, makes the title bar back button finish the screen,
 * sets the title and fills its own fixed content. A page value that matches no constant, including
 * the default -1 for a missing extra, inflates nothing and sets no content view.
 */
package com.lanmenix.link.location.sport

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.link.location.R
import com.lanmenix.link.location.databinding.ActivityAerobicEffectLevelDetailsBinding
import com.lanmenix.link.location.databinding.ActivityHeartZoneDetailsBinding
import com.lanmenix.link.location.databinding.ActivityMaxVo2LevelDetailsBinding
import com.lanmenix.link.location.databinding.ActivityRecoveryTimeDetailsBinding
import com.lanmenix.link.location.utils.LevelLayoutUtil

class SportDataItemDetailsActivity : BaseAbstractActivity() {
    private val domain: SportHistoryDetailDomain? by lazy {
        IntentUtils.getSerializableExtra(intent, DATA) as SportHistoryDetailDomain?
    }
    /**
     * Heart zone variant, read lazily from the TYPE extra; only bindHeartZoneLayout reads it,
     * comparing it with V1, V2 and V3.
     */
    val mHeartType: String by lazy {
        IntentUtils.getStringExtra(intent, TYPE)
    }

    companion object {
        /**
         * Extra keys shared by createIntent and the lazy readers above.
         */
        const val TYPE = "type"
        const val DATA = "data"
        const val PAGE = "page"
        /**
         * Page numbers stored under PAGE and matched in initContentView; no constant uses 2, so a
         * page value of 2 shows nothing.
         */
        const val AEROBIC_EFFECT_LEVEL_PAGE = 0
        const val MAX_VO_2_LEVEL_PAGE = 1
        const val RECOVERY_TIME_PAGE = 3
        const val HEART_ZONE_PAGE = 4
        fun createIntent(context: Context, page: Int, domain: SportHistoryDetailDomain): Intent {
            return createIntent(context, page, null, domain)
        }

        /**
         * Puts domain into a Bundle that putExtras merges into the Intent next to PAGE and TYPE;
         * the three-argument overload passes a null type, so only the heart zone factory stores a
         * non-null TYPE.
         */
        fun createIntent(context: Context, page: Int, type: String?, domain: SportHistoryDetailDomain): Intent {
            val bundle = Bundle()
            bundle.putSerializable(DATA, domain)
            val intent = Intent()
            intent.putExtra(PAGE, page)
            intent.putExtra(TYPE, type)
            intent.putExtras(bundle)
            intent.setClass(context, SportDataItemDetailsActivity::class.java)
            return intent
        }

        fun createAerobicIntent(context: Context, domain: SportHistoryDetailDomain): Intent {
            return createIntent(context, AEROBIC_EFFECT_LEVEL_PAGE, domain)
        }

        fun createMaxVo2Intent(context: Context, domain: SportHistoryDetailDomain): Intent {
            return createIntent(context, MAX_VO_2_LEVEL_PAGE, domain)
        }

        fun createRecoveryIntent(context: Context, domain: SportHistoryDetailDomain): Intent {
            return createIntent(context, RECOVERY_TIME_PAGE, domain)
        }

        /**
         * The only factory that supplies a heart type; without one, bindHeartZoneLayout matches
         * none of its branches and keeps the layout's default texts.
         */
        fun createHeartZoneIntent(context: Context, heartType: String, domain: SportHistoryDetailDomain): Intent {
            return createIntent(context, HEART_ZONE_PAGE, heartType, domain)
        }

    }

    /**
     * Returns 0; each bind method below sets the content view itself from an inflated binding.
     */
    override fun getLayoutResID(): Int {
        return 0
    }

    override fun initData() {
    }

    override fun initContentView() {
        IntentUtils.getIntExtra(intent, PAGE, -1)
        // A missing PAGE extra defaults to -1, which matches no branch.
        when (IntentUtils.getIntExtra(intent, PAGE, -1)) {
            AEROBIC_EFFECT_LEVEL_PAGE -> {
                bindAerobicLayout(ActivityAerobicEffectLevelDetailsBinding.inflate((layoutInflater)))
            }
            MAX_VO_2_LEVEL_PAGE -> {
                bindMaxVo2Layout(ActivityMaxVo2LevelDetailsBinding.inflate(layoutInflater))
            }
            RECOVERY_TIME_PAGE -> {
                bindRecoveryLayout(ActivityRecoveryTimeDetailsBinding.inflate(layoutInflater))
            }
            HEART_ZONE_PAGE -> {
                bindHeartZoneLayout(ActivityHeartZoneDetailsBinding.inflate(layoutInflater))
            }
        }

    }

    /**
     * Fills five identical level rows. Row n takes entry n-1 of the level list for its value text,
     * the aerobic label for level n, a fixed description string, and a level bar with numeric
     * values hidden. The list from createAerobicEffectLevelsFromOne must hold at least five
     * entries, or the indexing throws.
     */
    private fun bindAerobicLayout(viewBinding: ActivityAerobicEffectLevelDetailsBinding) {
        setContentView(viewBinding.root)
        viewBinding.titleView.setLeftClickListener { finish() }
        viewBinding.titleView.setCenterText(R.string.sport_aerobic_training_effect)
        val context = this
        val data = LevelLayoutUtil.createAerobicEffectLevelsFromOne(context)
        viewBinding.level1Binding.valueText.text = data[0].value
        viewBinding.level1Binding.descText.text = data[0].value
        viewBinding.level1Binding.labelText.text = LevelLayoutUtil.getAerobicEffectLabel(context, 1)
        viewBinding.level1Binding.descText.text = getString(R.string.sport_ateffect_level1)
        viewBinding.level1Binding.levelLayout.setShowDataValue(false)
        // The second argument is the row's position in data: 0 for row 1, up to 4 for row 5.
        viewBinding.level1Binding.levelLayout.setLevelData(data, 0)

        viewBinding.level2Binding.valueText.text = data[1].value
        viewBinding.level2Binding.descText.text = data[1].value
        viewBinding.level2Binding.labelText.text = LevelLayoutUtil.getAerobicEffectLabel(context, 2)
        viewBinding.level2Binding.descText.text = getString(R.string.sport_ateffect_level2)
        viewBinding.level2Binding.levelLayout.setShowDataValue(false)
        viewBinding.level2Binding.levelLayout.setLevelData(data, 1)

        viewBinding.level3Binding.valueText.text = data[2].value
        viewBinding.level3Binding.descText.text = data[2].value
        viewBinding.level3Binding.labelText.text = LevelLayoutUtil.getAerobicEffectLabel(context, 3)
        viewBinding.level3Binding.descText.text = getString(R.string.sport_ateffect_level3)
        viewBinding.level3Binding.levelLayout.setShowDataValue(false)
        viewBinding.level3Binding.levelLayout.setLevelData(data, 2)

        viewBinding.level4Binding.valueText.text = data[3].value
        viewBinding.level4Binding.descText.text = data[3].value
        viewBinding.level4Binding.labelText.text = LevelLayoutUtil.getAerobicEffectLabel(context, 4)
        viewBinding.level4Binding.descText.text = getString(R.string.sport_ateffect_level4)
        viewBinding.level4Binding.levelLayout.setShowDataValue(false)
        viewBinding.level4Binding.levelLayout.setLevelData(data, 3)

        viewBinding.level5Binding.valueText.text = data[4].value
        viewBinding.level5Binding.descText.text = data[4].value
        viewBinding.level5Binding.labelText.text = LevelLayoutUtil.getAerobicEffectLabel(context, 5)
        viewBinding.level5Binding.descText.text = getString(R.string.sport_ateffect_level5)
        viewBinding.level5Binding.levelLayout.setShowDataValue(false)
        viewBinding.level5Binding.levelLayout.setLevelData(data, 4)


    }

    /**
     * Draws one level graphic with values and all titles shown, passing 3 as the index argument of
     * setLevelData for the VO2 max level list.
     */
    private fun bindMaxVo2Layout(viewBinding: ActivityMaxVo2LevelDetailsBinding) {
        setContentView(viewBinding.root)
        viewBinding.titleView.setLeftClickListener { finish() }
        viewBinding.titleView.setCenterText(R.string.sport_VO2_max)
        val data = LevelLayoutUtil.createVo2MaxLevels(this as Context)
        viewBinding.dataGraphicsLayout.setLevelData(data, 3)
        viewBinding.dataGraphicsLayout.setShowDataValue(true)
        viewBinding.dataGraphicsLayout.setShowAllTitle(true)
    }

    /**
     * Only the title bar is set up; the rest of the recovery page comes from its layout unchanged.
     */
    private fun bindRecoveryLayout(viewBinding: ActivityRecoveryTimeDetailsBinding) {
        setContentView(viewBinding.root)
        viewBinding.titleView.setLeftClickListener { finish() }
        viewBinding.titleView.setCenterText(R.string.sport_recovery_Time)
    }

    /**
     * Fills the heart zone texts according to mHeartType. V2 and V3 share the soothing and limit
     * texts: the limit format receives 90% and the soothing format receives 50%. V3 then shows the
     * soothing row and V2 hides it. V1 hides the soothing row and writes fixed ranges with a limit
     * of 85% or more. Any other value, including a missing type, changes no text or visibility.
     * Each of the six image drawables must be a GradientDrawable, or the cast throws
     * ClassCastException; the 8f corner radius is in pixels.
     */
    private fun bindHeartZoneLayout(viewBinding: ActivityHeartZoneDetailsBinding) {
        setContentView(viewBinding.root)
        viewBinding.titleView.setLeftClickListener { finish() }
        viewBinding.titleView.setCenterText(R.string.cool_heart_section)
        (viewBinding.image1.drawable as GradientDrawable).cornerRadius = 8f
        (viewBinding.image2.drawable as GradientDrawable).cornerRadius = 8f
        (viewBinding.image3.drawable as GradientDrawable).cornerRadius = 8f
        (viewBinding.image4.drawable as GradientDrawable).cornerRadius = 8f
        (viewBinding.image5.drawable as GradientDrawable).cornerRadius = 8f
        (viewBinding.image6.drawable as GradientDrawable).cornerRadius = 8f
        // V2 and V3 branch first on the shared texts, then split only on the visibility of the
        // soothing row.
        if (mHeartType == "V3" || mHeartType == "V2") {
            viewBinding.soothingPercentText.text =
                    String.format(getString(R.string.sport_heart_zone_or_less), "50%")
            viewBinding.limitPercentText.text =
                    String.format(getString(R.string.sport_heart_zone_or_more), "90%")
            if (mHeartType == "V3") {
                setHeartZoneTitlesVisible(viewBinding, true)
            } else if (mHeartType == "V2") {
                setHeartZoneTitlesVisible(viewBinding, false)
            }
        } else if (mHeartType == "V1") {
            setHeartZoneTitlesVisible(viewBinding, false)
            // The V1 ranges join end to end, each starting one percent above the previous end:
            // 35-49, 50-59, 60-74, 75-84, then 85% or more for the limit.
            viewBinding.warmUpPercentText.text = "35%-49%"
            viewBinding.fatPercentText.text = "50%-59%"
            viewBinding.aerobicPercentText.text = "60%-74%"
            viewBinding.anaerobicPercentText.text = "75%-84%"
            viewBinding.limitPercentText.text =
                    String.format(getString(R.string.sport_heart_zone_or_more), "85%")

        }
    }

    /**
     * Toggles only the first zone's image, title and percent text; GONE, unlike INVISIBLE, also
     * frees the space those views take in the layout.
     */
    private fun setHeartZoneTitlesVisible(viewBinding: ActivityHeartZoneDetailsBinding, visible: Boolean) {
        if (visible) {
            viewBinding.image1.visibility = View.VISIBLE
            viewBinding.tip1Text.visibility = View.VISIBLE
            viewBinding.soothingPercentText.visibility = View.VISIBLE
        } else {
            viewBinding.image1.visibility = View.GONE
            viewBinding.tip1Text.visibility = View.GONE
            viewBinding.soothingPercentText.visibility = View.GONE
        }
    }
}
