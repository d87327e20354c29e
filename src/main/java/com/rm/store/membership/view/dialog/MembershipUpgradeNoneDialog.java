/*
 * Shows a membership-upgrade popup with no gifts: a hint naming the new level, a ranking line and
 * a large background image. initView sizes the image and wires the close icon. bindData fills in
 * the text and starts the image load, and it is called separately after construction.
 */
package com.rm.store.membership.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.qmui.QMUIStatusBarHelper;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;
import com.rm.store.membership.model.entity.MembershipUpgradeEntity;

public class MembershipUpgradeNoneDialog extends CommonBaseDialog {
    private ImageView contentImage;
    private TextView hintView;
    private TextView rankingView;

    public MembershipUpgradeNoneDialog(Context context) {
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
        View root = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_membership_upgrade_none, null, false);
        // A no-op listener consumes taps on the root, so they neither pass through nor dismiss the
        // dialog.
        root.setOnClickListener(MembershipUpgradeNoneDialog::ignoreClick);
        hintView = root.findViewById(R.id.tv_hint);
        rankingView = root.findViewById(R.id.tv_ranking);
        contentImage = root.findViewById(R.id.iv_content);
        // Both sides take the same value from ScreenUtils.getScreenWidth(), so the image area is square.
        ViewGroup.LayoutParams layoutParams = contentImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ScreenUtils.getScreenWidth();
        }
        contentImage.setLayoutParams(layoutParams);
        root.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        return root;
    }

    private void onCloseClick(View v) {
        cancel();
    }

    /**
     * Null input leaves every view unchanged. levelName and growthOverPercentage each fill their
     * own format string. The image is loaded from upgradeBackGroundUrl into the square view, and
     * the same 360x360 default drawable is passed as both of the last two arguments.
     */
    public void bindData(MembershipUpgradeEntity memberUpgradeEntity) {
        if (memberUpgradeEntity == null) {
            return;
        }
        hintView.setText(String.format(getContext().getString(R.string.store_membership_upgrade_hint_format)
                , memberUpgradeEntity.levelName));
        rankingView.setText(String.format(getContext().getString(R.string.store_membership_upgrade_ranking_format),
                memberUpgradeEntity.growthOverPercentage));
        ImageManager.getInstance().loadAutoWithSize(getContext(), memberUpgradeEntity.upgradeBackGroundUrl, contentImage,
                R.drawable.store_common_default_img_360x360, R.drawable.store_common_default_img_360x360);
    }

    private static void ignoreClick(View v) {
    }
}
