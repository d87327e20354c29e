/*
 * Base row view for a list of items: each constructor applies horizontal padding and then lets the
 * subclass build its children through initViews. bind decides whether the row is shown from the
 * item's firmware-support and visibility flags. For a group it also requires at least one visible
 * sub-item that is not a title, and only a shown row gets bindData.
 */
package com.lanmenix.iot.headset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.TitleItemInfo;

public abstract class BaseItemView<T extends BaseItemInfo> extends FrameLayout {
    public BaseItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    protected View newFeatureView;
    /**
     * Runs during the base constructor, so subclass fields that have initializers are assigned
     * only after initViews returns and initViews must not depend on them; subclasses that set
     * their own padding in initViews override this one.
     */
    private void init() {
        setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_24), 0,
            getResources().getDimensionPixelSize(R.dimen.dimen_24), 0);
        initViews();
    }

    protected abstract void initViews();

    public void bind(T baseItemInfo) {
        boolean isShow = true;
        if (baseItemInfo instanceof GroupItemInfo) {
            boolean noTitle = true;
            // Stops at the first visible non-title sub-item; a group whose sub-items are all
            // titles or all hidden stays hidden.
            for (BaseItemInfo baseItemInfo1 : ((GroupItemInfo) baseItemInfo).getSubItems()) {
                if (!(baseItemInfo1 instanceof TitleItemInfo) && baseItemInfo1.isVisible()) {
                    noTitle = false;
                    break;
                }
            }
            if (noTitle || !baseItemInfo.isFirmwearSupport() || !baseItemInfo.isVisible()) {
                isShow = false;
            }
        } else {
            if (!baseItemInfo.isFirmwearSupport() || !baseItemInfo.isVisible()) {
                isShow = false;
            }
        }

        // bindData runs only for shown items, so a hidden item keeps its previous content.
        if (isShow) {
            setVisibility(View.VISIBLE);
            bindData(baseItemInfo);
        } else {
            setVisibility(View.GONE);
        }

        // Applied whether or not the row is shown.
        setNewFeatureHintVisible(baseItemInfo.isNewFeatureHintSupport());
    }

    public void setNewFeatureHintVisible(boolean isVisible) {
        if (newFeatureView != null) {
            newFeatureView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract void bindData(T baseItemInfo);
}
