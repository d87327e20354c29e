/*
 * Starts an external screen through an implicit action intent on first creation and waits for its
 * result. The result code and the optional headicon and account_bg strings are packed into a
 * Bundle and sent as a Message to the Messenger the starting intent carried. The activity then
 * finishes.
 */
package com.platform.usercenter.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.platform.usercenter.tools.log.UCLogUtil

class OmojiContainerActivity : BaseUserInfoInjectActivity() {
    // Relays the Omoji result back to the caller through the Messenger passed in the starting intent
    private val mLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val resultCode = result.resultCode
            // When the launched screen returns no data, both paths stay null and go into the
            // bundle as null.
            var headIconPath: String? = null
            if (result.data != null) headIconPath = result.data!!.getStringExtra("headicon")
            var accountBgPath: String? = null
            if (result.data != null) {
                accountBgPath = result.data!!.getStringExtra("account_bg")
            }
            val intent = intent
            if (intent != null) {
                // If this extra is absent, the Message is still built but never sent, and finish
                // still runs.
                val messenger: Messenger? = intent.getParcelableExtra("key_omoji_weakhandler")
                val omojiMessage = Message.obtain()
                val omojiResultBundle = Bundle()
                omojiResultBundle.putInt("key_omoji_result", resultCode)
                omojiResultBundle.putString("headicon", headIconPath)
                omojiResultBundle.putString("account_bg", accountBgPath)
                omojiMessage.data = omojiResultBundle
                messenger?.send(omojiMessage)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the launch is skipped, because the result of the earlier launch is
        // still delivered to the launcher registered above.
        if (savedInstanceState != null) return
        try {
            val intent = Intent("com.oplus.omoji.main")
            // Passes on the caller's actionType, or 0 when the caller set none.
            intent.putExtra("actionType", getIntent().getIntExtra("actionType", 0))
            mLauncher.launch(intent)
        } catch (activityNotFoundException: ActivityNotFoundException) {
            UCLogUtil.e("OmojiObserver", activityNotFoundException.message)
        }
    }
}
