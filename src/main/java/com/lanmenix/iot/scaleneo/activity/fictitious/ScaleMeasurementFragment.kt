/*
 * Builds a measurement detail screen for the body-fat scale from hard-coded sample data.
 * onCreateView inflates the view binding, then fills a two-page ViewPager2 with a dot indicator,
 * and a RecyclerView list of fixed metric rows. It also wires a header row that shows and hides
 * that list. Every tap on the share icon, the weight-in-day text, a pager page or a list row goes
 * to onClick, which only calls AIotVirtualDeviceUtils.showVirtualDeviceToast. The page-change
 * callback is kept in a field so onDestroyView can unregister it from the pager.
 */
package com.lanmenix.iot.scaleneo.activity.fictitious

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils
import com.lanmenix.iot.common.mvp.BaseAbstractFragment
import com.lanmenix.iot.scaleneo.R
import com.lanmenix.iot.scaleneo.bean.ScaleDataBean
import com.lanmenix.iot.scaleneo.databinding.AiotScaleneoFragmentMeasurementBinding
import com.lanmenix.iot.scaleneo.weight.ScaleItemLayout

/**
 *功能：体脂秤测量详情页面
 */
class ScaleMeasurementFragment: BaseAbstractFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so any method reading it, including onDestroyView, depends on
     * onCreateView having run first.
     */
    private lateinit var mBinding: AiotScaleneoFragmentMeasurementBinding

    /**
     * Set inside initWeightViewPager. It is a field rather than a local so onDestroyView can
     * unregister the same instance that was registered.
     */
    private lateinit var mPageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun getLayoutResID(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the callback from the pager, because the callback holds mBinding and keeps
        // forwarding events to pageIndicator.
        mBinding.viewPager.unregisterOnPageChangeCallback(mPageChangeCallback)
    }

    /**
     * Ignores which view was tapped, so the share icon, the weight-in-day text, pager pages and
     * list rows all give the same result.
     */
    override fun onClick(v: View?) {
        AIotVirtualDeviceUtils.showVirtualDeviceToast()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before the three init calls below, since each of them reads views
        // from it.
        mBinding = AiotScaleneoFragmentMeasurementBinding.inflate(inflater,container,false)
        //初始化RecyclerView
        initRecyclerView()
        //初始化ViewPager
        initWeightViewPager()
        //初始化toggleLayout
        initToggleLayout()

        mBinding.ivShare.setOnClickListener(this)
        mBinding.tvWeightInDay.setOnClickListener(this)
        return mBinding.root
    }

    private fun initRecyclerView() {
        //Recycler适配器
        val adapter = object :BaseQuickAdapter<ScaleDataBean, BaseViewHolder>(R.layout.aiot_scaleneo_recycler_item){
            override fun convert(holder: BaseViewHolder, item: ScaleDataBean) {
                // Fills one ScaleItemLayout row from a ScaleDataBean. The label's background tint
                // comes from item.labelColor, and its text colour from item.labelStyle.
                holder.getView<ScaleItemLayout>(R.id.itemLayout).let {
                    it.setIconDrawable(item.icon)
                    it.setTitle(item.title)
                    it.setValue(item.value)
                    it.setLabel(item.label)
                    it.labelText.background.setTintList(ColorStateList.valueOf(item.labelColor))
                    val themeColor =
                        if (item.labelStyle == 0) com.lanmenix.iot.common.R.color.lib_common_dark else com.lanmenix.iot.common.R.color.white
                    it.labelText.setTextColor(ContextCompat.getColor(context, themeColor))
                }
            }
        }
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.adapter = adapter
        // Row clicks are routed to onClick, so tapping any metric row shows the same toast.
        adapter.setOnItemClickListener { _, view, _ ->
            onClick(view)
        }
        // Loads the fixed list built by createScaleDataList. Nothing in this class replaces it
        // afterwards.
        adapter.setNewInstance(createScaleDataList())
    }

    private fun initToggleLayout() {
        // Each tap flips the row's selected state. Selected shows the list with the up arrow, and
        // unselected hides it with the down arrow.
        mBinding.itemBody?.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            // GONE rather than INVISIBLE, so the hidden list takes up no space.
            mBinding.recyclerView.visibility = if (view.isSelected) View.VISIBLE else View.GONE
            mBinding.itemBody.setArrowDrawable(
                if (view.isSelected) R.drawable.aiot_scale_ic_arrow_up else R.drawable.aiot_scale_ic_arrow_down
            )
        }
    }

    private fun initWeightViewPager() {
        val adapter = object :BaseQuickAdapter<String,BaseViewHolder>(R.layout.aiot_scaleneo_viewpager_item){
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_title, item)
            }
        }
        adapter.setOnItemClickListener { _, view, _ ->
            onClick(view)
        }
        mBinding.viewPager.adapter = adapter
        // Two pages, in this order: the weight-in-day check text first, then the data-pending
        // text.
        val list = mutableListOf<String>().apply {
            add(getString(R.string.aiot_scale_weight_in_day_check))
            add(getString(R.string.aiot_scale_data_pending))
        }
        adapter.setNewInstance(list)

        // The dot count is taken from the page list, so adding a page here also adds a dot.
        mBinding.pageIndicator.setDotsCount(list.size)
        // Forwards every pager event to the indicator: page selected, scroll-state change and
        // scroll offset. This keeps the dots in step with swipes.
        mPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mBinding.pageIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                mBinding.pageIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                mBinding.pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }
        mBinding.viewPager.registerOnPageChangeCallback(mPageChangeCallback)
    }

    /**
     * Returns fifteen fixed rows. Each row holds an icon, a title, a value string, a label and a
     * final int. Values are literal text with their units, for example "5.56kg" or "65.4%".
     */
    private fun createScaleDataList(): MutableList<ScaleDataBean> {
        return arrayListOf<ScaleDataBean>().apply {
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_body_fat,getString(R.string.aiot_scale_fat_mass),"5.56kg",getString(R.string.aiot_scale_standard),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_body_fat_index,getString(R.string.aiot_scale_body_fat_index),"3",getString(R.string.aiot_scale_standard),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_obesity_level,getString(R.string.aiot_scale_obesity_level),"1",getString(R.string.aiot_scale_obesity_level_no),1))
            // The value here is empty and the label holds "63kg". The body-type row below also has
            // an empty value, and the lean body mass row has an empty label.
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_weight_normal,getString(R.string.aiot_scale_weight_normal),"", "63kg",0))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_weight_control, getString(R.string.aiot_scale_weight_control),"-8.50kg",getString(R.string.aiot_scale_gain_weight),0))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_visceral_fat_level,getString(R.string.aiot_scale_Visceral_fat_level),"2",getString(R.string.aiot_scale_standard),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_lean_body_mass,getString(R.string.aiot_scale_lean_body_mass),"48.90kg","",1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_water_content,getString(R.string.aiot_scale_water_content),"65.4%",getString(R.string.aiot_scale_good),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_bone_mass,getString(R.string.aiot_scale_bone_mass),"2.60kg",getString(R.string.aiot_scale_standard),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_protein_rate,getString(R.string.aiot_scale_protein_rate),"20.9%",getString(R.string.aiot_scale_good),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_basel_metabolism,getString(R.string.aiot_scale_basal_metabolism),"1496kcal",getString(R.string.aiot_scale_good),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_body_age,getString(R.string.aiot_scale_body_age),getString(R.string.aiot_scale_eighteen),getString(R.string.aiot_scale_young),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_body_type,getString(R.string.aiot_scale_body_type),"",getString(R.string.aiot_scale_body_type_slim),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_score,getString(R.string.aiot_scale_scope),"93.7",getString(R.string.aiot_scale_very_good),1))
            add(ScaleDataBean(R.drawable.aiot_scaleneo_ic_heart_rate,getString(R.string.aiot_scale_heart_rate),"90BMP",getString(R.string.aiot_scale_normal),1))
        }
    }
}
