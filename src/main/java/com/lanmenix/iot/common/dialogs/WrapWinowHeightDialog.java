/*
 * Passes context and theme straight to Dialog; the dialogs here all extend it.
 */
package com.lanmenix.iot.common.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class WrapWinowHeightDialog extends Dialog {
    public WrapWinowHeightDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


}
