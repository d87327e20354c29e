/*
 * Shows a two-button alert whose title and button labels come from string resource ids, and
 * reports which button was pressed to an OptionListener. newInstance stores the ids and the
 * cancelable flag in the arguments bundle, and onCreateDialog reads them back. mListener is a
 * plain field outside the bundle, so a recreated fragment has no listener until setOptionListener
 * is called again; until then, clicks do nothing because of the safe calls.
 */
package com.platform.usercenter.verify.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.platform.usercenter.verify.R

class VerifyEditOptionFragment : DialogFragment() {
    private val TITLE = "title"
    private val LEFT_BTN_TEXT = "left_btn_text"
    private val RIGHT_BTN_TEXT = "right_btn_text"
    private val CANCELABLE = "cancelable"

    private var mListener: OptionListener? = null

    companion object {
        val TAG: String = VerifyFragment::class.java.simpleName
        fun newInstance(titleResId: Int, leftTextId: Int, rightTextId: Int, cancelable: Boolean):
                VerifyEditOptionFragment {
            var args = Bundle()
            var fragment = VerifyEditOptionFragment();
            // These literal keys must equal the values of TITLE, LEFT_BTN_TEXT, RIGHT_BTN_TEXT and
            // CANCELABLE. If one side changes alone, getInt returns 0 and getBoolean returns
            // false.
            args.putInt("title", titleResId)
            args.putInt("left_btn_text", leftTextId)
            args.putInt("right_btn_text", rightTextId)
            args.putBoolean("cancelable", cancelable);
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val titleResId = requireArguments().getInt(TITLE)
        val leftBtnTextResId = requireArguments().getInt(LEFT_BTN_TEXT)
        val rightBtnTextResId = requireArguments().getInt(RIGHT_BTN_TEXT)
        val cancelable = requireArguments().getBoolean(CANCELABLE)
        val alertDialog = CustomAlertDialog(requireContext())
        alertDialog.setTitle(titleResId)
        alertDialog.setCancelable(cancelable)
        // The left label is bound to the negative button and the right label to the positive one.
        // Each button's click calls the matching listener method.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(leftBtnTextResId)) { _, _ ->
            mListener?.onLeftBtnClick()
        }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(rightBtnTextResId)) { _, _ ->
            mListener?.onRightBtnClick()
        }
        return alertDialog
    }

    /**
     * Pins every dialog from this fragment to the VerifyColorAlertDailogStyle theme.
     */
    class CustomAlertDialog(context: Context) :
        NearAlertDialog(context, R.style.VerifyColorAlertDailogStyle)

    fun setOptionListener(listener: OptionListener?) {
        mListener = listener
    }

    interface OptionListener {
        fun onLeftBtnClick()
        fun onRightBtnClick()
    }
}
