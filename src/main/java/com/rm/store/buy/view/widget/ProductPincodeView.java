/*
 * Lets the user enter a six-character pin code on the product detail page, then shows the
 * confirmed code and area once the caller resolves it. At construction the last confirmed pair is
 * read from SPUtils under "pincode_last" and "area_last". If a complete pair is stored, the view
 * opens straight in its success layout. A check click validates the input and passes it to
 * OnPincodeListener; the caller answers with showAddress, which saves the pair, or with
 * showPincodeError. The change action clears the fields and the stored pair and returns to the
 * input layout. The view starts GONE, so the host must make it visible.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rm.base.util.KeyboardUtils;
import com.rm.base.util.SPUtils;
import com.rm.store.R;
import com.rm.store.user.model.entity.PinCodeAddress;

/**
 * 详情页PinCode
 *
 */
public class ProductPincodeView extends FrameLayout {
    private ConstraintLayout pincodeCheckLayout;
    private EditText pincodeEdit;
    private TextView checkButton;
    private TextView pincodeErrorText;
    private ConstraintLayout pincodeSuccessLayout;
    private TextView pincodeText;
    private TextView areaText;
    private TextView timelinessText;

    private OnPincodeListener pincodeListener;

    /**
     * Last confirmed pin code and area. They start empty, but showAddress copies whatever the
     * entity holds.
     */
    private String lastPincode = "";
    private String lastArea = "";

    public ProductPincodeView(Context context) {
        this(context, null);
    }

    public ProductPincodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductPincodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // Restoring must run before initView, because initView reads these fields to pick the
            // starting layout.
            restoreLastAddress();
            initView();
            setVisibility(GONE);
        } catch (Exception e) {
        }
    }

    private void restoreLastAddress() {
        lastPincode = SPUtils.getInstance().getString("pincode_last", "");
        lastArea = SPUtils.getInstance().getString("area_last", "");
    }

    private void initView() {
        // Inflated without attaching so all views can be wired before the single addView below.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_product_details_pincode, this, false);

        pincodeCheckLayout = rootView.findViewById(R.id.cl_pincode_check);
        pincodeEdit = rootView.findViewById(R.id.edit_pincode_pincode);
        // The watcher reads pincodeErrorText and checkButton, which are assigned further down; it
        // only fires on later edits, after both are set.
        pincodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any trimmed length other than six shows the invalid message and deselects the
                // button: "56001" shows the error, while "560017" clears it. The selected state is
                // only visual, because onCheckClick validates again.
                if (s.toString().trim().length() != 6) {
                    pincodeErrorText.setVisibility(View.VISIBLE);
                    pincodeErrorText.setText(getResources().getString(R.string.store_error_pin_code_unavlid));
                    checkButton.setSelected(false);
                } else {
                    pincodeErrorText.setText("");
                    pincodeErrorText.setVisibility(View.GONE);
                    checkButton.setSelected(true);
                }
            }
        });
        // Every editor action moves focus to the next view below the input.
        pincodeEdit.setOnEditorActionListener(ProductPincodeView::moveFocusNext);

        checkButton = rootView.findViewById(R.id.tv_pincode_check);
        checkButton.getPaint().setFakeBoldText(true);
        checkButton.setOnClickListener(this::onCheckClick);
        pincodeErrorText = rootView.findViewById(R.id.tv_pincode_pincode_error);
        pincodeErrorText.setVisibility(GONE);

        View.OnClickListener onChangeListener = this::onChangeClick;
        rootView.findViewById(R.id.iv_right_arrow).setOnClickListener(onChangeListener);
        rootView.findViewById(R.id.tv_pincode_change).setOnClickListener(onChangeListener);

        pincodeSuccessLayout = rootView.findViewById(R.id.cl_pincode_success);
        TextView pincodeHint = rootView.findViewById(R.id.tv_pincode_pincode_hint);
        pincodeHint.getPaint().setFakeBoldText(true);
        pincodeText = rootView.findViewById(R.id.tv_pincode_pincode);
        TextView areaHint = rootView.findViewById(R.id.tv_pincode_area_hint);
        areaHint.getPaint().setFakeBoldText(true);
        areaText = rootView.findViewById(R.id.tv_pincode_area);
        timelinessText = rootView.findViewById(R.id.tv_timeliness);
        timelinessText.setVisibility(GONE);

        addView(rootView);

        if (!TextUtils.isEmpty(lastPincode) && !TextUtils.isEmpty(lastArea)) {
            pincodeSuccessLayout.setVisibility(VISIBLE);
            pincodeCheckLayout.setVisibility(GONE);
            pincodeText.setText(lastPincode);
            areaText.setText(lastArea);
        }
    }

    /**
     * Returns true for every action id, so the action counts as handled and the keyboard's default
     * action does not run.
     */
    private static boolean moveFocusNext(TextView v, int actionId, KeyEvent event) {
        View nextFocusView = v.focusSearch(FOCUS_DOWN);
        if (nextFocusView != null) {
            nextFocusView.requestFocus(FOCUS_DOWN);
        }
        return true;
    }

    /**
     * Repeats the six-character check because a click can come before any edit has run the
     * watcher. Only a valid code reaches the listener, and nothing is sent when no listener is
     * set.
     */
    private void onCheckClick(View v) {
        String pincode = pincodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(pincode) || pincode.length() != 6) {
            pincodeErrorText.setVisibility(View.VISIBLE);
            pincodeErrorText.setText(getResources().getString(R.string.store_error_pin_code_unavlid));
            return;
        }
        if (pincodeListener != null) {
            pincodeListener.onClick(pincode);
        }
    }

    /**
     * Clears memory, views and storage together, so the next construction does not bring back the
     * discarded address.
     */
    private void onChangeClick(View view) {
        // 重置数据
        lastPincode = "";
        lastArea = "";

        pincodeEdit.setText("");
        pincodeText.setText("");
        areaText.setText("");
        timelinessText.setText("");
        timelinessText.setVisibility(GONE);

        pincodeSuccessLayout.setVisibility(GONE);
        pincodeCheckLayout.setVisibility(VISIBLE);
        pincodeErrorText.setText("");
        pincodeErrorText.setVisibility(GONE);
        // Focus goes to the input so the new code can be typed at once.
        pincodeEdit.requestFocus();
        saveLastAddress("", "");
    }

    /**
     * 显示地址
     */
    public void showAddress(PinCodeAddress pinCodeAddress) {
        // A null address leaves the view unchanged. Otherwise the keyboard is hidden, the input is
        // cleared and the success layout replaces the input layout.
        if (pinCodeAddress == null) {
            return;
        }
        KeyboardUtils.hideKeyboard(pincodeEdit);
        pincodeEdit.setText("");
        pincodeCheckLayout.setVisibility(GONE);
        pincodeSuccessLayout.setVisibility(VISIBLE);
        pincodeErrorText.setText("");
        pincodeErrorText.setVisibility(GONE);

        // The entity's pin code and area become the remembered pair and are saved. saveLastAddress
        // stores empties if either value is empty, so a restart only restores a complete pair.
        lastPincode = pinCodeAddress.pinCode;
        lastArea = pinCodeAddress.getArea();
        pincodeText.setText(lastPincode);
        areaText.setText(lastArea);

        saveLastAddress(lastPincode, lastArea);
    }

    /**
     * 显示时间
     */
    public void showTimeliness(int min, int max) {
        // A range is shown only when min is not above max. (3, 5) fills the hint with "3" and "5",
        // and (2, 2) is shown too, while (5, 3) hides and clears the text.
        if (min > max) {
            timelinessText.setVisibility(GONE);
            timelinessText.setText("");
        } else {
            timelinessText.setVisibility(VISIBLE);
            timelinessText.setText(String.format(getResources().getString(R.string.store_pincode_timeliness_hint),
                    String.valueOf(min), String.valueOf(max)));
        }
    }

    /**
     * 显示pin code错误
     */
    public void showPincodeError(boolean unavailable) {
        // Returns to the input layout with an error: unavailable picks the unavailable message,
        // otherwise the invalid one. lastPincode and the stored pair are left as they are, so
        // getPinCode still returns the previous confirmed code.
        pincodeText.setText("");
        areaText.setText("");

        pincodeSuccessLayout.setVisibility(GONE);
        pincodeCheckLayout.setVisibility(VISIBLE);
        pincodeErrorText.setVisibility(VISIBLE);
        pincodeErrorText.setText(unavailable ? getResources().getString(R.string.store_error_pin_code_unavailable) : getResources().getString(R.string.store_error_pin_code_unavlid));
    }

    /**
     * 设置pincode回调
     */
    public void setPincodeListener(OnPincodeListener listener) {
        // Replaces any earlier listener; with null, check clicks are validated but not forwarded.
        pincodeListener = listener;
    }

    public String getPinCode() {
        // Returns "" instead of null when no code is confirmed, since TextUtils.isEmpty is true
        // for null.
        if (TextUtils.isEmpty(lastPincode)) {
            return "";
        }
        return lastPincode;
    }

    private void saveLastAddress(String pinCode, String area) {
        // Either value empty clears both keys, so storage never holds half a pair.
        if (TextUtils.isEmpty(pinCode) || TextUtils.isEmpty(area)) {
            SPUtils.getInstance().put("pincode_last", "");
            SPUtils.getInstance().put("area_last", "");
        } else {
            SPUtils.getInstance().put("pincode_last", pinCode);
            SPUtils.getInstance().put("area_last", area);
        }
    }

    /**
     * Receives the trimmed six-character code from a valid check click.
     */
    public interface OnPincodeListener {
        void onClick(String pinCode);
    }
}
