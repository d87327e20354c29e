/*
 * Builds a horizontal row of a 48 dp avatar beside two stacked text lines, and fills it in
 * setData. The avatar and phone come from the RmStoreUser singleton, not from the arguments; only
 * the card line comes from the membership head passed in.
 */
package com.rm.store.membership.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.SizeUtils;
import com.rm.store.app.base.RmStoreUser;
import com.rm.store.membership.model.entity.MembershipHeaderEntity;
import com.rm.store.membership.model.entity.MembershipTaskMessageEntity;

/**
 * The member's head on the membership page: avatar, phone and member card.
 */
public class MembershipUserInfoView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView cardView;

    public MembershipUserInfoView(Context context) {
        this(context, null);
    }

    public MembershipUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(SizeUtils.dp2px(48), SizeUtils.dp2px(48)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        cardView = new TextView(context);
        texts.addView(nameView);
        texts.addView(cardView);
        // Width 0 with weight 1 lets the text column take all space left after the avatar.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(MembershipHeaderEntity headerEntity, MembershipTaskMessageEntity taskMessageEntity) {
        RmStoreUser user = RmStoreUser.getInstance();
        ImageManager.getInstance().load(getContext(), user.getAvatarUrl(), avatarView);
        nameView.setText(user.getMobile());
        // Missing head or card leaves the line empty instead of showing old text.
        cardView.setText(headerEntity == null || headerEntity.userMemberCard == null ? "" : headerEntity.userMemberCard.levelName);
    }
}
