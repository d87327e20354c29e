/*
 * Shows a birthday popup with no gifts. It holds a hint line, which is visible only when the user
 * is logged in, and a close icon that cancels the dialog. The view is inflated once in the
 * constructor, and the window is made translucent when the dialog is created.
 */
package com.rm.store.membership.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;
import com.rm.store.app.base.RmStoreUser;

public class MembershipBirthdayNoneDialog extends CommonBaseDialog {

    public MembershipBirthdayNoneDialog(Context context) {
        super(context);
        setContentView(initView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this.getWindow());
    }

    @Override
    public View initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_membership_brithday_none, null, false);
        // A no-op listener makes the root consume taps on the backdrop. Dismissing is left to the
        // close icon.
        root.setOnClickListener(MembershipBirthdayNoneDialog::ignoreClick);
        TextView hint = root.findViewById(R.id.tv_hint);
        hint.setVisibility(RmStoreUser.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        hint.setText(String.format(getContext().getResources().getString(R.string.store_happy_birthday_format),
                RmStoreUser.getInstance().getAvatarUrl()));
        root.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        return root;
    }

    private void onCloseClick(View v) {
        cancel();
    }

    private static void ignoreClick(View v) {
    }
}
