/*
 * Builds the about screen. Each agreement row opens `WebViewActivity` with an int under
 * "INTENT_DATA_KEY", and the licence row also passes a local asset URL. Rows are shown or hidden
 * by `BusImpl.seller`, and the version name is filled in. The protect-info row opens a dialog with
 * two callbacks: one clears app data, the other opens a withdraw sheet whose confirm button
 * authorizes with "5" and then logs out. `buildAgreementText` formats a statement with the service
 * and protection names and turns each name into a link. The user-experience switch is stored in
 * `SPUtils`. A long press on the icon exports the database, but only when `BusImpl.syncEnabled` is
 * set.
 */
package com.lanmenix.link.settings.about

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lanmenix.R
import com.lanmenix.databinding.ActivityAboutLinkBinding
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseVbActivity
import com.lanmenix.iot.common.dialogs.NxDialog
import com.lanmenix.iot.common.geofence.GeofenceHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.log.SecurityLogUtil
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.common.widgets.SwitchButton
import com.lanmenix.link.LinkApplication
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper
import com.lanmenix.link.util.DialogUtil
import com.lanmenix.link.util.Util
import com.lanmenix.link.webview.WebViewActivity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class AboutLinkActivity : BaseVbActivity<ActivityAboutLinkBinding>() {
    override fun initViews() {
        super.initViews()
        setTitle(R.string.link_about_realmelink)
        binding.privacy.setOnClickListener(View.OnClickListener {
            openAgreementPage(2)
            onEventTrack("privacyAgreement")
        })
        // The summary row is hidden for seller builds, while the filing text is made visible only
        // for non-seller builds.
        binding.privacySummary.visibility =
            if (BusImpl.seller) View.GONE else View.VISIBLE
        binding.privacySummary.setOnClickListener(View.OnClickListener {
            openAgreementPage(34)
            onEventTrack("privacyAgreementSummary")
        })
        binding.serviceAgreement.setOnClickListener(View.OnClickListener {
            openAgreementPage(1)
            onEventTrack("accountAgreement")
        })
        binding.openSourceLicense.setOnClickListener(View.OnClickListener {
            openUrlPage(
                "file:///android_asset/open_source_license.html",
                14
            )
        })
        binding.protectInfo.setOnClickListener(View.OnClickListener {
            // The dialog text comes from `buildAgreementText`, so it carries the two clickable
            // names. The first consumer clears app data, and the second opens the withdraw
            // confirmation.
            DialogUtil.showProtectInfoDialog(
                mActivity,
                buildAgreementText(R.string.link_protect_info_message_V3),
                androidx.core.util.Consumer<Void?> {
                    run {
                        clearAppData()
                    }
                },
                androidx.core.util.Consumer<Void?> {
                    run {
                        showWithdrawDialog()
                    }
                })
        })
        binding.tvVersion.text = AppUtil.getVersionNameQuiet(this)
        initExperienceSwitch()
        setupDatabaseExport()
        if (!BusImpl.seller) {
            binding.tvFiling.visibility = View.VISIBLE
        }
    }

    private fun showWithdrawDialog() {
        val title: String = resources.getString(R.string.link_withdraw_additional_features)
        val msg = buildAgreementText(R.string.link_withdraw_additional_features_desc)
        // The first listener belongs to the "no withdraw" button and only dismisses the sheet.
        NxDialog.createNxBottomSheetDialog(
            this,
            title,
            msg,
            resources.getString(R.string.link_no_withdraw),
            resources.getString(R.string.link_withdraw),
            true,
            DialogInterface.OnClickListener { dialog: DialogInterface, p1: Int ->
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog: DialogInterface, p1: Int ->
                (dialog as? Dialog)?.setOnDismissListener {
                    // Runs from the dismiss listener, which is attached just before the dismiss
                    // call below, so authorization and logout start only after the sheet has
                    // closed.
                    Util.authorizeDevice("5")
                    logout()
                }
                dialog.dismiss()
            }).show()
    }

    private fun logout() {
        // The loading dialog is dismissed in the callback whatever the result. On success the
        // full-function agreement flag is cleared, all geofences are removed and every activity is
        // cleared. On failure only a debug line is saved and the user stays on this screen.
        showLoadingDialog()
        accountHelper.logout { succ: Boolean ->
            dismissLoadingDialog()
            if (succ) {
                SPUtils.setAgreeFullFunction(false)
                GeofenceHelper.removeAllFences()
                LinkApplication.getInstance().clearActivities()
            } else {
                LogUtil.saveDebug("logout failed")
            }
        }
    }

    private fun clearAppData() {
        showLoadingDialog()
        // The loading dialog is shown, and after a 2-second timer the user data is cleared with
        // the application context.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(Consumer {
            Util.clearAppUserData(
                LibApp.getContext()
            )
        })
    }

    private fun buildAgreementText(statementId: Int): SpannableString {
        val service: String = mActivity.getString(R.string.comm_service_agreement)
        val protectInfo: String = mActivity.getString(R.string.realme_common_info_protection)
        val raw: String = mActivity.getString(statementId)
        // The statement string gets two format arguments, service name first and protection name
        // second. For example, "Read %s and %s" becomes "Read <service> and <protectInfo>", and
        // each name then receives a span below.
        val msg = String.format(raw, service, protectInfo)
        val spannable = SpannableString(msg)
        // Clicking the service name opens `WebViewActivity` with type 1, the same type the service
        // agreement row uses.
        val clickableSpan: android.text.style.ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("INTENT_DATA_KEY", 1)
                intent.putExtras(bundle)
                mActivity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn in the common blue button colour with no underline, so it
                // reads as a coloured word.
                ds.isUnderlineText = false
                ds.color = (mActivity.resources.getColor(R.color.lib_common_blue_button))
            }
        }
        // The last occurrence of the name gets the link. When the name is absent, no span is set.
        val index = msg.lastIndexOf(service)
        if (index != -1) {
            // With `SPAN_INCLUSIVE_EXCLUSIVE`, text inserted at the start of the name joins the
            // link but text inserted at its end does not; the text here is not edited afterwards.
            spannable.setSpan(
                clickableSpan,
                index,
                index + service.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // This span opens `WebViewActivity` with type 2, as the privacy row does.
        val span2: android.text.style.ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mActivity, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("INTENT_DATA_KEY", 2)
                intent.putExtras(bundle)
                mActivity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = mActivity.resources.getColor(R.color.lib_common_blue_button)
            }
        }
        // Same rule as for the service name: only the last occurrence of the protection name
        // becomes a link, and none is set if the name is absent.
        val index2 = msg.lastIndexOf(protectInfo)
        if (index2 != -1) {
            spannable.setSpan(
                span2,
                index2,
                index2 + protectInfo.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    private fun setupDatabaseExport() {
        // When sync is off, no long-click listener is set on the icon at all.
        if (!BusImpl.syncEnabled) {
            return
        }
        // long press copies the local database into the log folder
        binding.ivIcon.setOnLongClickListener {
            // The file named "realme.db" from the app's database directory is copied under the
            // same name into the common log folder.
            val dbPath = LibApp.getContext().getDatabasePath("realme.db").absolutePath
            FileUtil.copyFileBytes(dbPath, LogPath.commonPath + "/realme.db")
            ToastUtil.showInAppContext("realme.db \u590d\u5236\u6210\u529f")
            // Returning true consumes the long press, so no normal click handling follows it.
            true
        }
    }

    private fun initExperienceSwitch() {
        binding.userExperience.setDes(resources.getString(R.string.realme_common_user_experience_tip))
        // The stored switch value defaults to true, so the switch shows on when nothing has been
        // stored yet.
        val isOpen = (SPUtils.get(
            ("user_experience_switch_status"),
            true
        )) as Boolean
        binding.userExperience.setOpen(isOpen)
        // Each toggle stores the new value under the same key read above, then passes it to
        // `SecurityLogUtil` and `StatisticsInitWrapper`, keeping all three in step.
        binding.userExperience.switchButton.setOnCheckedChangeListener { buttonView: SwitchButton?, isChecked: Boolean ->
            SPUtils.put("user_experience_switch_status", isChecked)
            SecurityLogUtil.updateExperienceSwitch(isChecked)
            StatisticsInitWrapper.setEnabled(isChecked)
        }
    }

    /**
     * The int type is the only extra, so `WebViewActivity` picks the page from it alone.
     */
    private fun openAgreementPage(type: Int) {
        val bundle = Bundle()
        bundle.putInt("INTENT_DATA_KEY", type)
        startActivity(WebViewActivity::class.java, bundle)
    }

    /**
     * Used for pages given by address: the URL goes under `LINK_URL_EXTRA` together with the type.
     */
    private fun openUrlPage(url: String, type: Int) {
        val bundle = Bundle()
        bundle.putString(WebViewActivity.LINK_URL_EXTRA, url)
        bundle.putInt("INTENT_DATA_KEY", type)
        startActivity(WebViewActivity::class.java, bundle)
    }

    override fun getLayoutResID(): Int {
        return 0
    }

    override fun initData() {}
}
