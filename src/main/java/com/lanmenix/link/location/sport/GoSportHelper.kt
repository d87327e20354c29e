/*
 * Gates the start of a sport session behind login, the device location service, the location
 * runtime permission and the activity-recognition permission, then opens the sport screen through
 * ARouter. startSport picks which checks a sport type needs and walks them in order. The first
 * check that fails either shows a dialog or asks for a permission and returns, and the permission
 * callbacks pick the chain up again from that step. lastFrom is companion state written on every
 * startSport call and read only when navigating, so a second call made before an earlier
 * permission callback fires changes the tag that the earlier launch sends.
 */
package com.lanmenix.link.location.sport

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.lanmenix.iot.account.getAccountHelper
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.mvp.BaseAbstractFragment
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.utils.PermissionHelper
import com.lanmenix.iot.common.utils.PermissionInformUtils
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.link.location.R

class GoSportHelper {
    companion object {
        /**
         * Caller tag of the most recent startSport call; it is sent as the OBJECT1 extra, possibly
         * from a permission callback that runs after startSport has already returned.
         */
        private var lastFrom: String = ""
        /**
         * Returns without launching when the fragment or its context is missing, or when the user
         * is not logged in; in that last case login is started instead, and nothing in this helper
         * restarts the sport afterwards.
         */
        fun startSport(sportType: Int, baseAbstractFragment: BaseAbstractFragment?, from: String) {
            lastFrom = from
            if (baseAbstractFragment == null) {
                LogUtil.debug("baseAbstractFragment 参数为空", LogPath.bugDir)
                return
            }
            val context = baseAbstractFragment.context ?: return
            if (!getAccountHelper().isLoggedIn()) {
                getAccountHelper().login(context)
                return
            }
            var checkLocationPermission = false
            // Recognition is checked by default, so types 0, 2 and 4 keep it, while type 1 and any
            // unlisted type turn it off; the health flag only changes the recognition notice text
            // and whether refusing it blocks the launch.
            var checkRecognitionPermission = true
            var getHealthPermission = false
            // Decide which permissions the given sport type needs before it can start
            when (sportType) {
                0, 2 -> {
                    checkLocationPermission = true
                    getHealthPermission = false
                }
                // Type 1 needs location only.
                1 -> {
                    checkLocationPermission = true
                    checkRecognitionPermission = false
                    getHealthPermission = false
                }
                // Type 4 skips location but requires recognition; refusing it stops the launch, as
                // handled in requestRecognitionPermission.
                4 -> {
                    checkLocationPermission = false
                    getHealthPermission = true
                }
                else -> {
                    // Any other type, for example 3, passes no check and goes straight to
                    // startSportActivity.
                    checkRecognitionPermission = false
                    getHealthPermission = false
                }
            }
            // The location service switch is checked before the runtime permission because a
            // granted permission alone does not help while the service is off; in that case the
            // user is sent to settings and this call ends without launching.
            if (checkLocationPermission) {
                if (!PermissionUtil.isGpsEnabled(context)) {
                    showSetGpsDialog(baseAbstractFragment)
                    return
                } else {
                    if (!baseAbstractFragment.checkPermission(*PermissionConstant.getLocationPermissions())) {
                        // The recognition flag is passed on so that granting location can continue
                        // to the recognition step instead of launching directly.
                        requestGPSPermission(context, baseAbstractFragment, sportType, checkRecognitionPermission)
                        return
                    }
                }
            }
            // Reached only when location is not needed or is both enabled and granted.
            if (checkRecognitionPermission && !PermissionUtil.isActivityRecognitionGranted()) {
                requestRecognitionPermission(context, baseAbstractFragment, sportType, getHealthPermission)
                return
            }
            startSportActivity(context, sportType)
        }

        /**
         * Two-button text dialog; neither button calls startSport again, so the user has to
         * trigger the sport again after turning location on.
         */
        private fun showSetGpsDialog(baseFragment: BaseAbstractFragment) {
            val commonDialog = CommonDialog(baseFragment.context, CommonDialog.TYPE.TEXT)
            commonDialog.setMessage(LibApp.getContext().getString(R.string.sport_your_device_need_keep_location))
            commonDialog.setYesButton(LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_common_go_set), CommonDialog.onYesOnclickListener {
                onSetGpsDialogYes(commonDialog, baseFragment)
            })
            commonDialog.setNoButton(LibApp.getContext().getString(com.lanmenix.iot.common.R.string.realme_common_cancel), CommonDialog.onNoOnclickListener {
                onSetGpsDialogNo(commonDialog)
            })
            commonDialog.show()
        }

        private fun onSetGpsDialogYes(commonDialog: CommonDialog, baseFragment: BaseAbstractFragment) {
            commonDialog.dismiss()
            // Opens the system location settings screen; 1001 is the request code the fragment
            // receives in its activity result callback.
            baseFragment.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1001)

        }

        private fun onSetGpsDialogNo(commonDialog: CommonDialog) {
            commonDialog.dismiss()
            LogUtil.debug("showSetGPSDialog user onDeny", LogPath.sportDir)
        }


        /**
         * Asks for the location permissions with an explanatory notice. On grant it continues to
         * recognition when that is required and otherwise launches. On denial it only logs, so the
         * sport does not start.
         */
        private fun requestGPSPermission(context: Context, baseAbstractFragment: BaseAbstractFragment,
                                         sportType: Int, checkRecognitionPermission: Boolean) {
            val inform = PermissionInformUtils.Inform(LibApp.getContext().resources.getString(R.string.realme_common_permission_inform_location_title), LibApp.getContext().getString(R.string.sport_your_device_start_sport_need_location_permission))
            baseAbstractFragment.mPermissionHelper
                    .request(PermissionConstant.getLocationPermissions(), inform,
                            object : PermissionHelper.PermissionCallBack {
                                override fun onGranted() {
                                    if (checkRecognitionPermission && !PermissionUtil.isActivityRecognitionGranted()) {
                                        // False matches the health flag of every type that reaches
                                        // this path, since each type that checks location sets
                                        // getHealthPermission to false.
                                        requestRecognitionPermission(context, baseAbstractFragment, sportType, false)
                                    } else {
                                        startSportActivity(context, sportType)
                                    }
                                }

                                override fun onDenied(grantedPermissions: List<String>, denyPermissions: List<String>) {
                                    LogUtil.debug("checkGpsPermission user onDeny", LogPath.sportDir)
                                }

                            })
        }

        /**
         * Asks for ACTIVITY_RECOGNITION, with notice wording chosen by getHealthPermission.
         */
        private fun requestRecognitionPermission(context: Context, baseAbstractFragment: BaseAbstractFragment, sportType: Int, getHealthPermission: Boolean) {
            val messageRes = if (getHealthPermission) R.string.sport_get_health_permisstion_desc else R.string.sport_after_permisstion_get_step_server
            val inform = PermissionInformUtils.Inform(LibApp.getContext().resources.getString(R.string.sport_and_fitness_permisstion_use_illustrate), LibApp.getContext().getString(messageRes))
            baseAbstractFragment.mPermissionHelper
                    .request(arrayOf(ACTIVITY_RECOGNITION), inform,
                            object : PermissionHelper.PermissionCallBack {
                                override fun onGranted() {
                                    startSportActivity(context, sportType)
                                }

                                override fun onDenied(grantedPermissions: List<String>, denyPermissions: List<String>) {
                                    LogUtil.debug("requestRecognitionPermission user onDeny", LogPath.sportDir)
                                    // When health access was requested (type 4), a refusal ends
                                    // the flow; for types 0 and 2 the sport starts anyway, so
                                    // recognition is optional for them.
                                    if (getHealthPermission) return
                                    startSportActivity(context, sportType)
                                }
                            })
        }

        /**
         * Routes by path to the sport screen, passing the type as SPORT_TYPE and the stored
         * lastFrom as OBJECT1.
         */
        private fun startSportActivity(context: Context, sportType: Int) {
            ARouter
                    .getInstance()
                    .build("/lbs/ACTIVITY_SPORT_ACTIVITY")
                    .withInt("SPORT_TYPE", sportType).withString("OBJECT1", lastFrom)
                    .navigation(context)
        }
    }
}
