/*
 * Serves the user's step goal to other apps through ContentProvider.call, while every CRUD
 * override is an inert stub. Each call passes a chain of gates: the context exists, the caller
 * holds the component permission, the application instance is set, the router initializes, and the
 * account is logged in. A failed gate or any exception is logged and answered with super.call,
 * which gives null in the base ContentProvider. Only METHOD_QUERY_STEP_GOAL is answered, with a
 * Bundle holding the goal under KEY_STEP_GOAL.
 */
package com.lanmenix.iot.common.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper
import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.log.LogUtil

class GoalProvider : ContentProvider() {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        LogUtil.saveVerbose(TAG + " call , package = " + callingPackage + ", method = " + method + " , arg = " + arg +
                " , extras = " + extras)
        if (context == null) {
            LogUtil.saveVerbose(TAG + " context null , return !!")
            return super.call(method, arg, extras)
        }
        // checkCallingPermission checks the binder caller of the current IPC, so a caller without
        // the permission gets the super.call result.
        if (context!!.checkCallingPermission("oplus.permission.OPLUS_COMPONENT_SAFE") != PackageManager.PERMISSION_GRANTED) {
            LogUtil.saveVerbose(TAG + " " + callingPackage + "  not granted oplus.permission.OPLUS_COMPONENT_SAFE, return !!")
            return super.call(method, arg, extras)
        }

        if (LibApp.getApplication() == null) {
            LogUtil.saveVerbose(TAG + " LibApp.getApplication()  , return !!")
            return super.call(method, arg, extras)
        }

        return try {
            // initRouter runs on every call and before the login check. It is inside the try, so a
            // failure here is logged and answered with super.call.
            LibApp.initRouter(LibApp.getApplication())
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.saveVerbose(TAG + " link not login , return !!")
                return super.call(method, arg, extras)
            }
            // Method names are matched exactly. Any other method, including a misspelled one,
            // falls through to super.call.
            when (method) {
                METHOD_QUERY_STEP_GOAL -> queryStepGoal()
                else -> super.call(method, arg, extras)
            }
        } catch (e: Exception) {
            LogUtil.saveDebug(TAG + " query exception!! " + e.message + " ")
            super.call(method, arg, extras)
        }
    }

    private fun queryStepGoal(): Bundle {
        // blockingFirst holds the binder thread until the goal source emits. With RxJava, an empty
        // or failing source throws, and that reaches the catch in call.
        val goalDomain: GoalDomain? = GoalDataSourceHelper.getDefault().blockingFirst()
        // A missing goal record or a null step count both give -1. For example, a null goalDomain
        // returns a Bundle with KEY_STEP_GOAL = -1.
        val step = goalDomain?.numSteps ?: -1
        LogUtil.saveVerbose(TAG + " queryStepGoal " + step)
        val bundle = Bundle()
        bundle.putInt(KEY_STEP_GOAL, step)
        return bundle

    }

    /**
     * No setup happens here, so all work is deferred to the first call.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {
        private const val TAG = "GoalProvider"

        /**
         * The Bundle key under which callers read the step goal.
         */
        const val KEY_STEP_GOAL = "KEY_STEP_GOAL"


        /**
         * The method name callers must pass to call to get the step goal.
         */
        const val METHOD_QUERY_STEP_GOAL = "METHOD_QUERY_STEP_GOAL"

    }
}
