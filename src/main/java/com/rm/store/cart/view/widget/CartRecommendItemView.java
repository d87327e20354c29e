/*
 * A FrameLayout that shows a recommendation card with a left and a right slot, each with a
 * container, cover image, title, description, price, price-del text and two labels. Each
 * constructor first sets the view to full parent width and content height, then inflates the
 * layout and binds every slot view. So the fields are filled once construction returns, and
 * nothing in this class writes content into them.
 */
package com.rm.store.cart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;

public class CartRecommendItemView extends FrameLayout {

    /**
     * The inflated layout root; it is the only child this FrameLayout adds, and every slot view is
     * looked up inside it.
     */
    private View rootView;

    private LinearLayout leftContent;
    private ImageView leftCover;
    private TextView leftTitle;
    private TextView leftDescription;
    private TextView leftPrice;
    private TextView leftPriceDel;
    private TextView leftLabel1;
    private TextView leftLabel2;

    /**
     * Right-slot views mirror the left-slot fields one for one, resolved from the matching _right
     * ids.
     */
    private LinearLayout rightContent;
    private ImageView rightCover;
    private TextView rightTitle;
    private TextView rightDescription;
    private TextView rightPrice;
    private TextView rightPriceDel;
    private TextView rightLabel1;
    private TextView rightLabel2;

    public CartRecommendItemView(Context context) {
        super(context);
        initLayoutParams();
        bindViews();
    }

    public CartRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        bindViews();
    }

    public CartRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        bindViews();
    }

    /**
     * Any existing params are cast to FrameLayout.LayoutParams and reused, otherwise new ones are
     * created; either way width becomes MATCH_PARENT and height WRAP_CONTENT.
     */
    private void initLayoutParams() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }

    private void bindViews() {
        // Passing this as the parent with attachToRoot false turns the root's layout_ attributes
        // into params for this FrameLayout without attaching it yet.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_view_main_cart_recommend_item, this, false);

        leftContent = rootView.findViewById(R.id.ll_content_left);
        leftCover = rootView.findViewById(R.id.iv_cover_left);
        leftTitle = rootView.findViewById(R.id.tv_title_left);
        leftDescription = rootView.findViewById(R.id.tv_description_left);
        leftPrice = rootView.findViewById(R.id.tv_price_left);
        leftPriceDel = rootView.findViewById(R.id.tv_price_del_left);
        leftLabel1 = rootView.findViewById(R.id.tv_label1_left);
        leftLabel2 = rootView.findViewById(R.id.tv_label2_left);

        rightContent = rootView.findViewById(R.id.ll_content_right);
        rightCover = rootView.findViewById(R.id.iv_cover_right);
        rightTitle = rootView.findViewById(R.id.tv_title_right);
        rightDescription = rootView.findViewById(R.id.tv_description_right);
        rightPrice = rootView.findViewById(R.id.tv_price_right);
        rightPriceDel = rootView.findViewById(R.id.tv_price_del_right);
        rightLabel1 = rootView.findViewById(R.id.tv_label1_right);
        rightLabel2 = rootView.findViewById(R.id.tv_label2_right);

        // Attaching comes after the lookups, which search only rootView's subtree; without this
        // call the card is never displayed.
        addView(rootView);
    }
}
