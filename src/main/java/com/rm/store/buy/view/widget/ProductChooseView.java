/*
 * Summary block for the product option picker. It has a one-line bold text for the chosen color,
 * spec and quantity, a fixed label with a dimmed arrow, and below them a strip of rounded
 * thumbnails, one per color. showSelection fills the summary from a color, a SKU and a count, and
 * setColors rebuilds the thumbnail strip. The two calls are independent and can come in any order
 * after construction.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.rm.base.image.ImageManager;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.cycleview.CycleEntity;
import com.rm.store.R;
import com.rm.store.buy.model.entity.SkuEntity;
import com.rm.store.buy.model.entity.SpuColorEntity;

import java.util.List;

/**
 * 选择选项
 */
public class ProductChooseView extends LinearLayout {

    private TextView summaryText;
    private LinearLayout imageContainer;

    /**
     * Format string filled with the color name, the spec and the quantity as a string, in that
     * order. As a field initializer it runs after the super constructor and before initLayout.
     */
    private String chooseSkuHint = getResources().getString(R.string.store_choose_sku_hint);

    /**
     * The shorter constructors both delegate to the three-argument one, so the init steps run
     * exactly once.
     */
    public ProductChooseView(Context context) {
        this(context, null);
    }

    public ProductChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        initContent();
        initImages();
    }

    /**
     * Full width and wrapped height, with dp_16 horizontal padding shared by the summary row and
     * the thumbnail strip.
     */
    private void initLayout() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0);
        setOrientation(VERTICAL);
    }

    private void initContent() {
        LinearLayout contentLl = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_36));
        contentLl.setLayoutParams(params);
        contentLl.setOrientation(HORIZONTAL);
        contentLl.setGravity(Gravity.CENTER_VERTICAL);

        summaryText = new TextView(getContext());
        // Zero width with weight 1 lets the summary take whatever space the label and arrow leave.
        // It is kept to one line with an end ellipsis.
        summaryText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        summaryText.setTextSize(TextSizeConstants.TITLE);
        summaryText.setTextColor(getResources().getColor(R.color.black));
        summaryText.getPaint().setFakeBoldText(true);
        summaryText.setLines(1);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);
        contentLl.addView(summaryText);

        TextView txt = new TextView(getContext());
        txt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        txt.setTextSize(TextSizeConstants.ACTION);
        txt.setTextColor(getResources().getColor(R.color.store_color_666666));
        txt.setText(getResources().getString(R.string.store_choose));
        contentLl.addView(txt);

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_16), getResources().getDimensionPixelOffset(R.dimen.dp_16)));
        imageView.setAlpha(0.3f);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.store_product_details_arrow_right);
        contentLl.addView(imageView);
        addView(contentLl);
    }

    private void initImages() {
        imageContainer = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp_56));
        imageContainer.setLayoutParams(params);
        imageContainer.setGravity(Gravity.CENTER_VERTICAL);
        imageContainer.setOrientation(HORIZONTAL);
        addView(imageContainer);
    }

    /**
     * Keeps the old text if either entity is null. A quantity of zero or less is shown as 1, so
     * showSelection(color, sku, 0) formats the count as "1".
     */
    public void showSelection(SpuColorEntity colorDto, SkuEntity skuDto, int quantity) {
        if (colorDto == null || skuDto == null) {
            return;
        }
        if (quantity <= 0) {
            quantity = 1;
        }

        summaryText.setText(String.format(chooseSkuHint, colorDto.getColorName(), skuDto.spec, String.valueOf(quantity)));
    }

    /**
     * Null or empty input returns before removeAllViews, so the existing thumbnails stay. Each
     * color contributes the first window photo of its first SKU. Colors with no SKUs or no photos
     * are skipped, so the strip can hold fewer images than there are colors.
     */
    public void setColors(List<SpuColorEntity> colors) {
        if (colors == null || colors.size() == 0) {
            return;
        }
        imageContainer.removeAllViews();
        for (SpuColorEntity colorDto : colors) {
            if (colorDto == null || colorDto.skus == null || colorDto.skus.size() == 0) {
                continue;
            }
            List<CycleEntity> windowPhoto = colorDto.skus.get(0).getWindowPhoto();
            if (windowPhoto == null || windowPhoto.size() == 0) {
                continue;
            }
            imageContainer.addView(createImageView(windowPhoto.get(0).getImage()));
        }
    }

    /**
     * Square thumbnail sized by dp_48 with a dp_8 right gap and dp_8 corner rounding. The same
     * default drawable fills both fallback slots of loadInto.
     */
    private View createImageView(String imageUrl) {
        ImageFilterView view = new ImageFilterView(getContext());
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dp_48), getResources().getDimensionPixelOffset(R.dimen.dp_48));
        params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        view.setLayoutParams(params);
        view.setRound(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        ImageManager.getInstance().loadInto(getContext(), imageUrl, view, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        return view;
    }
}
