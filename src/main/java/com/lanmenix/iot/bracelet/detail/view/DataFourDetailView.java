/*
 * Shows up to eight title/value cells laid out as four rows of two, inflated from a layout into
 * this LinearLayout. setTitles decides how many cells and rows are visible and styles each cell's
 * first child as its title. setDataItem fills each cell's second child with a Spannable value.
 * Only setTitles changes visibility, so call it whenever the number of cells changes, not just
 * setDataItem.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.bracelet.R;

public class DataFourDetailView extends LinearLayout {

    /**
     * Eight cells in reading order; cell i sits in row i / 2.
     */
    private LinearLayout[] itemLayouts;
    /**
     * Four row containers; a row is hidden when none of its cells has a title.
     */
    private LinearLayout[] parentLayouts;

    public DataFourDetailView(Context context) {
        super(context);
        initView(context);
    }

    public DataFourDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DataFourDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as root attaches the layout's children here, which is what lets the
     * findViewById calls below find them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //加载xml文件
        inflater.inflate(R.layout.lx_sp_view_four_data, this);


        itemLayouts = new LinearLayout[] {
                findViewById(R.id.oneLayout),
                findViewById(R.id.twoLayout),
                findViewById(R.id.threeLayout),
                findViewById(R.id.fourLayout),
                findViewById(R.id.fiveLayout),
                findViewById(R.id.sixLayout),
                findViewById(R.id.sevenLayout),
                findViewById(R.id.eightLayout),
        };

        parentLayouts = new LinearLayout[] {
                findViewById(R.id.one_parent_layout),
                findViewById(R.id.two_parent_layout),
                findViewById(R.id.three_parent_layout),
                findViewById(R.id.four_parent_layout),
        };

    }

    public void setTitleItem(String[] titles) {
        setTitles(titles, -1);
    }

    /**
     * At most eight titles, since each index is looked up in itemLayouts. A negative colour
     * argument selects the default title colour; any other value is read as a colour resource id.
     */
    public void setTitles(String[] titles, int mainTitleColorRes) {
        if(titles == null) return;

        // 显示/隐藏区块
        updateRowVisibility(titles.length);

        for (int i = 0; i < titles.length; i++) {
            LinearLayout layout = itemLayouts[i];
            TextView textView = (TextView) layout.getChildAt(0);
            if (mainTitleColorRes < 0) {
                textView.setTextColor(getResources().getColor(R.color.color_66000000));
            } else {
                textView.setTextColor(getResources().getColor(mainTitleColorRes));
            }
            // The 12 is in sp, the unit setTextSize(float) uses.
            textView.setTextSize(12);
            textView.setText(titles[i]);
        }
    }

    public void setDataItem(Spannable[] data) {
        if(data == null) return;
        // Fills cells 0 to n-1 without touching visibility; at most eight values.
        for (int i = 0; i < data.length; i++) {
            LinearLayout layout = itemLayouts[i];
            ((TextView) layout.getChildAt(1)).setText(data[i]);
        }
    }

    /**
     * Example with 3 titles: cells 0 to 2 and rows 0 and 1 show; cell 3 becomes INVISIBLE so cell
     * 2 still takes half of its row; cells 4 to 7 and rows 2 and 3 become GONE. With 4 titles,
     * cells 4 to 7 and rows 2 and 3 become GONE. Visible rows are set again on each call, so a row
     * hidden earlier can reappear.
     */
    private void updateRowVisibility(int titleCount) {
        for (int i = 0; i < itemLayouts.length; i++) {
            // 区块显示 / 隐藏
            if (i < titleCount) {
                itemLayouts[i].setVisibility(VISIBLE);
                parentLayouts[i / 2].setVisibility(VISIBLE);
            } else if (titleCount % 2 != 0 && i == titleCount) {    // 8层布局要显示为4行2列，当数据标题为奇数个时要显示item items[titleCount] 同时items[titleCount+1]为GONE；
                itemLayouts[i].setVisibility(INVISIBLE);
            }  else {
                itemLayouts[i].setVisibility(GONE);
                // 批片显示 / 隐藏
                if (i % 2 == 0) {
                    int parentIndex = i / 2;
                    if (parentIndex < parentLayouts.length) {
                        parentLayouts[parentIndex].setVisibility(GONE);
                    }
                }
            }
        }
    }

}
