/*
 * Panel of up to five legend rows, each a coloured marker with a title and a description, plus a
 * theme line that stays hidden until setTheme is called. setTitleItem shows one row per TitleData
 * entry and hides the rest.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;

public class DataDescribeForDetailView extends LinearLayout {

    private RelativeLayout[] itemLayouts;
    private RelativeLayout themeLayout;

    public DataDescribeForDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public DataDescribeForDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DataDescribeForDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lx_sp_view_four_data_describe, this);
        // Fixed at five slots; setTitleItem indexes these slots by entry position, so it accepts
        // at most five TitleData entries.
        itemLayouts = new RelativeLayout[5];
        itemLayouts[0] = (RelativeLayout)findViewById(R.id.layout1);
        itemLayouts[1] = (RelativeLayout)findViewById(R.id.layout2);
        itemLayouts[2] = (RelativeLayout)findViewById(R.id.layout3);
        itemLayouts[3] = (RelativeLayout)findViewById(R.id.layout4);
        itemLayouts[4] = (RelativeLayout)findViewById(R.id.layout5);
        themeLayout = (RelativeLayout)findViewById(R.id.theme_layout);
        // Hidden at start; only setTheme makes it visible, and nothing here hides it again.
        themeLayout.setVisibility(GONE);
    }

    public void setTitleItem(TitleData[] data) {
        if (data == null) {
            return;
        }

        // Visibility is set first, so rows left from a longer earlier call disappear when fewer
        // entries are passed; an empty array hides every row.
        showItems(data.length);

        for (int i = 0; i < data.length; i++) {
            // Relies on the row layout's child order: child 0 is an ImageView whose
            // GradientDrawable background is tinted with the entry's colour, child 1 is the title
            // and child 2 is the description.
            GradientDrawable gradientDrawable =(GradientDrawable)((ImageView)itemLayouts[i].getChildAt(0)).getBackground();
            gradientDrawable.setColor(data[i].getColor());
            ((TextView)itemLayouts[i].getChildAt(1)).setText(data[i].getTitle());
            ((TextView)itemLayouts[i].getChildAt(2)).setText(data[i].getDescription());
        }

    }

    public void setTheme(String theme)
    {
        themeLayout.setVisibility(VISIBLE);
        ((TextView)themeLayout.getChildAt(0)).setText(theme);
    }

    private void showItems(int length) {
        for (int i = 0; i < itemLayouts.length; i++) {
            if (i < length) {
                itemLayouts[i].setVisibility(VISIBLE);
            } else {
                itemLayouts[i].setVisibility(GONE);
            }
        }
    }


    /**
     * Holds the values for one row, a colour int, a title and a description, and has no setters.
     */
    public static class TitleData{

        private int color;
        private String title;
        private String description;

        public int getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public TitleData(int color, String title, String description) {
            this.color = color;
            this.title = title;
            this.description = description;
        }
    }
}
