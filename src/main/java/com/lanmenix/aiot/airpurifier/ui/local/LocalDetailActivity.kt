/*
 * Shows a detail screen for a device in a local or offline state. The screen has a fixed list of
 * menu labels, a tips line and two buttons. Tapping the "check network" phrase inside the tips
 * opens an OfflineDialog built from the Device passed in the intent. The reconnect button and the
 * dialog's reconnect action both finish with result code 101. Back-home navigates to the home
 * route and closes the screen.
 */
package com.lanmenix.aiot.airpurifier.ui.local

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanmenix.aiot.airpurifier.R
import com.lanmenix.aiot.airpurifier.view.OfflineDialog
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.utils.IntentUtils

class LocalDetailActivity : BaseAbstractActivity() {

    /**
     * Set in initData from the intent extra and read only when the offline dialog is first built.
     */
    private lateinit var mDevice:Device

    private lateinit var mAdapter:BaseQuickAdapter<String, BaseViewHolder>

    private lateinit var mRecyclerView:RecyclerView

    private lateinit var mTvTips:TextView

    /**
     * Built lazily on the first tap of the tips link and reused on later taps.
     */
    private lateinit var mOfflineDialog:OfflineDialog

    companion object{
        /**
         * Returned to the caller by both reconnect paths. It differs from RESULT_CANCELED (0),
         * which a plain back press or the dialog's onSure produce.
         */
        private const val RESULT_CODE = 101
        fun getResultCode():Int{
            return RESULT_CODE
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.aiot_airpurifier_activity_local_detail
    }

    /**
     * The view setup here does not read mDevice, so it does not depend on whether initData has run
     * yet.
     */
    override fun initViews() {
        super.initViews()
        initTitleBar()
        initRecyclerView()
        initNetworkTips()
        initButtons()
    }

    override fun initData() {
        // The "KEY_DEVICE" extra must hold a Device; if it is missing or has another type, this
        // cast throws.
        mDevice = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device
    }

    fun initTitleBar(){
        setTitle(com.lanmenix.iot.common.R.string.realme_common_detail)
        commonTitleBarHelper.setLeftClickListener { finish() }
        commonTitleBarHelper.setBackgroundColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.translate))
        window.statusBarColor = ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.home_detail_week_color)
    }

    fun initRecyclerView(){
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        // Each row only shows its label text.
        mAdapter = object:BaseQuickAdapter<String, BaseViewHolder>(R.layout.aiot_airpurifier_item_local_detail){
            override fun convert(holder: BaseViewHolder, item: String) {
                bindMenuItem(holder,item)
            }

            protected fun bindMenuItem(baseViewHolder: BaseViewHolder, text: String) {
                baseViewHolder.setText(R.id.tv, text)
            }

        }
        mRecyclerView.adapter = mAdapter
        // Hands the adapter the five fixed labels built by getMenuItems.
        mAdapter.setNewInstance(getMenuItems())
    }

    /**
     * Labels are built from string resources in a fixed order: timer, share, update, rename, then
     * unbind.
     */
    fun getMenuItems(): MutableList<String>{
        val menuItems = arrayListOf<String>()
        menuItems.add(getString(R.string.aiot_airpurifier_timer_task))
        menuItems.add(getString(com.lanmenix.iot.common.R.string.realme_camera_device_share))
        menuItems.add(getString(com.lanmenix.iot.common.R.string.realme_common_ota_device_update))
        menuItems.add(getString(R.string.aiot_airpurifier_update_devie_name))
        menuItems.add(getString(com.lanmenix.iot.common.R.string.realme_common_unbind))
        return menuItems
    }

    fun initNetworkTips() {
        mTvTips = findViewById(R.id.tv_network)
        val checkNetwork = getString(R.string.aiot_airpurifier_check_network)
        // The phrase is substituted into the tips format string and then found with indexOf, so
        // the span covers exactly that phrase. For example, a 13-character phrase at index 20 gets
        // a span from 20 to 33. If a translation's formatted text lacks the phrase, indexOf
        // returns -1 and setSpan throws.
        val networkTip = getString(R.string.aiot_airpurifier_check_network_tips, checkNetwork)
        val startIndex = networkTip.indexOf(checkNetwork)
        val spannableString = SpannableString(networkTip)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                showOfflineDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Shows the link in blue without the default underline.
                ds.isUnderlineText = false
                ds.color = resources.getColor(com.lanmenix.iot.common.R.color.lib_common_blue_button)
            }
        }, startIndex, startIndex + checkNetwork.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        mTvTips.text = spannableString
        // Without LinkMovementMethod, taps are not sent to the ClickableSpan and the dialog never
        // opens.
        mTvTips.movementMethod = LinkMovementMethod.getInstance();
    }

    fun initButtons(){
        findViewById<Button>(R.id.btn_backhome).setOnClickListener {
            // Opens the home route first, then closes this screen.
            ARouter.getInstance().build("/link/HOME_SCREEN").navigation();
            finish()
        }

        findViewById<Button>(R.id.btn_reconnect).setOnClickListener {
            // The result is set before finish so the caller receives 101 instead of the default.
            setResult(getResultCode())
            finish()
        }
    }

    /**
     * 处理点击提示离线的显示
     */
    fun showOfflineDialog() {
        // The ::isInitialized check stops a new dialog and listener from being created on repeated
        // taps.
        if (!::mOfflineDialog.isInitialized) {
            mOfflineDialog = OfflineDialog(this, mDevice)
            mOfflineDialog.addOnOfflineClickListener(object : OfflineDialog.OnOfflineClickListener {
                // onSure closes the screen without setting a result, while onReconnect behaves
                // like the reconnect button.
                override fun onSure() {
                    finish()
                }

                override fun onReconnect() {
                    setResult(getResultCode())
                    finish()
                }
            })
        }
        mOfflineDialog.show()
    }
}
