/*
 * A title bar with a back button, a title and an optional text action on the right. XML attributes
 * are read first, then the bar layout is inflated and filled from them, so the title and right
 * action are set before any setter runs. The setters then change text, color, visibility and click
 * listeners on the inflated child views.
 */
package com.lanmenix.iot.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanmenix.iot.camera.R;

public class TitleView extends FrameLayout {
    private static final String TAG = "TitleView";
    private boolean showRightOperation;
    private String titleName;
    private String rightOperationName;

    private ImageButton backButton;
    private TextView titleNameView;
    private TextView rightOperationView;

    /**
     * Only the two-argument constructor runs init. With this one the layout is not inflated and
     * the child view fields stay null.
     */
    public TitleView(@NonNull Context context) {
        super(context);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The order matters because initView applies the values that readAttributes stores in the
        // fields.
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Without attributes the fields keep their defaults: no right action and a null title.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.realme_camera_TitleView);
            showRightOperation = typedArray.getBoolean(R.styleable.realme_camera_TitleView_realme_camera_isShowRightOperation, false);
            titleName = typedArray.getString(R.styleable.realme_camera_TitleView_realme_camera_titleName);
            rightOperationName = typedArray.getString(R.styleable.realme_camera_TitleView_realme_camera_rightOperationName);
            // All values are read before recycling, since the array must not be used after
            // recycle.
            typedArray.recycle();
        }
    }

    private void initView(@NonNull Context context) {
        // With a null parent the layout's own root parameters are dropped, so addView below
        // supplies MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.realme_camera_widget_title_view, null);
        backButton = view.findViewById(R.id.ibtn_back);
        titleNameView = view.findViewById(R.id.tv_title_name);
        rightOperationView = view.findViewById(R.id.tv_right_operation);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A missing titleName attribute leaves the title empty.
        titleNameView.setText(titleName);

        // When disabled, the right action is GONE rather than invisible, so it takes no space.
        if (showRightOperation) {
            rightOperationView.setVisibility(VISIBLE);
            rightOperationView.setText(rightOperationName);
        } else {
            rightOperationView.setVisibility(GONE);
        }
    }


    public void setRightOperationTextColor(@ColorInt int color) {
        rightOperationView.setTextColor(color);
    }

    public void setBackButtonClickListener(@Nullable OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitleName(@StringRes int res) {
        titleNameView.setText(res);
    }

    public void setTitleName(@Nullable CharSequence text) {
        titleNameView.setText(text);
    }

    public void setRightOperationName(@StringRes int res) {
        rightOperationView.setText(res);
    }

    public void setRightOperationName(@Nullable CharSequence text) {
        rightOperationView.setText(text);
    }

    public void setRightOperationClickListener(@Nullable OnClickListener listener) {
        rightOperationView.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightOperationVisible(int visible) {
        rightOperationView.setVisibility(visible);
    }
}
