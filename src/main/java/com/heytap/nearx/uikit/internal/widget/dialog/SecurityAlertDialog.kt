/*
 * Backs a security alert dialog whose nested Builder owns one SecurityAlertDialog and hands each
 * listener a reference to itself. Each listener reads through builder.dialog to reach the shared
 * statement text view, the selection listener and the AlertDialog. A checkbox change is stored in
 * the builder's checked flag and reported with which set to 0. A button click passes on its own
 * which value, and a back-key press while the dialog is showing reports BUTTON_NEGATIVE; each
 * report carries the latest checked flag.
 */
package com.heytap.nearx.uikit.internal.widget.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.heytap.nearx.uikit.internal.widget.InnerCheckBox
import com.heytap.nearx.uikit.internal.widget.NearClickableSpan
import com.heytap.nearx.uikit.widget.dialog.AlertDialog
import java.nio.charset.StandardCharsets

open class SecurityAlertDialog protected constructor() {

    /**
     * Receives checkbox, button and back-key events; while null, those events are dropped without
     * error.
     */
    var mOnSelectedListener: OnSelectedListener? = null
    /**
     * Passed as the first argument of onSelected, so listeners can get null if no AlertDialog has
     * been assigned.
     */
    var dialog: AlertDialog? = null
        private set
    private var linkTextClickListener: OnLinkTextClickListener? = null
    /**
     * Must be assigned before TouchListener handles any event; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStatementTextView: TextView

    interface OnSelectedListener {
        /**
         * @param checked 存储选择信息
         */
        fun onSelected(dialog: DialogInterface?, which: Int, checked: Boolean)
    }

    interface OnLinkTextClickListener {
        fun onLinkTextClick()
    }

    open class Builder {

        /**
         * Created together with the builder and bound to it, so it reads the checked flag as it is
         * when the key is pressed.
         */
        protected var mOnKeyListener: DialogInterface.OnKeyListener = KeyListener(this)

        /**
         * 返回这个Builder当前在用的dialog,方便所有的处理被回调的窗口都能拿到当前的dialog
         *
         * @return SecurityAlertDialog
         */
        protected var dialog: SecurityAlertDialog = SecurityAlertDialog()
            private set
        /**
         * Holds the last state reported by StateChangeListener and stays false until the checkbox
         * first changes.
         */
        private var checked: Boolean = false
        private var enabled = false

        fun isEnabled(): Boolean {
            return enabled
        }

        protected fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        protected fun isChecked(): Boolean {
            return checked
        }

        internal class LinkClickListener(private val builder: SecurityAlertDialog.Builder) : NearClickableSpan.SpannableStrClickListener {
            override fun onClick() {
                builder.dialog.linkTextClickListener?.onLinkTextClick()
            }
        }

        /**
         * start and length mark a range of character offsets within the statement text.
         */
        internal class TouchListener(private val builder: SecurityAlertDialog.Builder, private val start: Int, private val length: Int) : View.OnTouchListener {


            override fun onTouch(v: View?, e: MotionEvent?): Boolean {
                if (e == null) {
                    return false
                }
                val action = e.actionMasked
                val x = e.x
                val y = e.y

                val offset = builder.dialog.mStatementTextView.getOffsetForPosition(x, y)
                // Example: with start 10 and length 5, offsets 11 to 14 give false, while offsets
                // 10 or 15 and beyond give true, and ACTION_DOWN then returns true early.
                val pressed = offset <= start || offset >= start + length

                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (pressed) {
                            return true
                        }
                        builder.dialog.mStatementTextView.isPressed = true
                        builder.dialog.mStatementTextView.invalidate()
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        if (builder.dialog.mStatementTextView != null) {
                            builder.dialog.mStatementTextView.isPressed = false
                        }
                        // The redraw after release or cancel is posted 70 ms later instead of
                        // running at once.
                        builder.dialog.mStatementTextView.postInvalidateDelayed(70)
                    }

                }
                // Returning false leaves the touch to the view's own handling; the early
                // ACTION_DOWN return is the only path that consumes it.
                return false
            }
        }

        internal class StateChangeListener(private val builder: SecurityAlertDialog.Builder) : InnerCheckBox.OnStateChangeListener {
            override fun onStateChanged(buttonView: InnerCheckBox, state: Int) {
                // Only InnerCheckBox.checkedState counts as checked; every other state stores
                // false.
                builder.setChecked(state == InnerCheckBox.checkedState)
                if (builder.dialog.mOnSelectedListener != null) {
                    // which is always 0 on this path, so listeners cannot tell it apart from a
                    // button by which alone.
                    builder.dialog.mOnSelectedListener?.onSelected(builder.dialog.dialog, 0, builder.isChecked())
                }
            }
        }

        /**
         * Passes on the which value the dialog supplies for the pressed button, together with the
         * current checked flag.
         */
        internal class FirstButtonClickListener(private val builder: SecurityAlertDialog.Builder) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                if (builder.dialog.mOnSelectedListener != null) {
                    builder.dialog.mOnSelectedListener!!.onSelected(builder.dialog.dialog, which, builder.isChecked())
                }
            }
        }

        internal class SecondButtonClickListener(private val builder: SecurityAlertDialog.Builder) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                if (builder.dialog.mOnSelectedListener != null) {
                    builder.dialog.mOnSelectedListener!!.onSelected(builder.dialog.dialog, which, builder.isChecked())
                }
            }
        }

        /**
         * 按下back键时把checkbox的最新状态回调给监听器
         */
        internal class KeyListener(private val builder: SecurityAlertDialog.Builder) : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    val action = event!!.action
                    if (action == KeyEvent.ACTION_DOWN) {
                        // Reports only while the AlertDialog exists and is showing, so a back
                        // press after dismissal sends nothing.
                        if (builder.dialog.dialog != null && builder.dialog.dialog!!.isShowing) {
                            if (builder.dialog.mOnSelectedListener != null) {
                                builder.dialog.mOnSelectedListener?.onSelected(builder.dialog.dialog, DialogInterface.BUTTON_NEGATIVE, builder.isChecked())
                            }
                        }
                    }
                }
                // The key is never consumed, so the dialog's default back handling still runs
                // after the callback.
                return false
            }
        }

    }

    companion object {

        private val regionMarkProperty: String = "ro." + String(byteArrayOf((0xa xor 0x65).toByte(), 112, 112, 111), StandardCharsets.UTF_8) + ".regionmark"

        private const val maxLines = 10
    }
}
