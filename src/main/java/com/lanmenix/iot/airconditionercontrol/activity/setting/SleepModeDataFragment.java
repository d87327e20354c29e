/*
 * Shows a sleep-mode temperature curve as four columns, each a vertical seek bar with a
 * temperature label and a time label, backed by a list of TemperBean. setTemperBeans stores the
 * list and draws row i from entry i, tagging that row's seek bar with i so onProgressChanged can
 * write the dragged value back into the same bean and relabel it. Progress is an offset from the
 * configured minimum temperature, so drags edit the shared list in place and getTemperBeans hands
 * back the edited beans, creating four defaults if none were set.
 */
package com.lanmenix.iot.airconditionercontrol.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmenix.iot.airconditionercontrol.R;
import com.lanmenix.iot.airconditionercontrol.bean.TemperBean;
import com.lanmenix.iot.airconditionercontrol.constant.AirConditionerConfig;
import com.lanmenix.iot.airconditionercontrol.utils.AirconKeyUtils;
import com.lanmenix.iot.airconditionercontrol.weight.verticalSeekBar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SleepModeDataFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * Entry i drives row i; seek bar drags write into these beans directly rather than into a
     * copy.
     */
    private List<TemperBean> temperBeans;
    private VerticalSeekBar seekBar1;
    private TextView tempText1;
    private TextView timeText1;
    private VerticalSeekBar seekBar2;
    private TextView tempText2;
    private TextView timeText2;
    private VerticalSeekBar seekBar3;
    private TextView tempText3;
    private TextView timeText3;
    private VerticalSeekBar seekBar4;
    private TextView tempText4;
    private TextView timeText4;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.realme_aircon_fragment_sleep_data, container, false);
        // Fields must be bound before any row is drawn, because updateRow dereferences them
        // without null checks.
        bindViews(rootView);
        return rootView;
    }

    public void bindViews(View rootView) {
        tempText1 = rootView.findViewById(R.id.tv_tem1);
        seekBar1 = rootView.findViewById(R.id.verticalSeekBar1);
        timeText1 = rootView.findViewById(R.id.tv_time1);
        tempText2 = rootView.findViewById(R.id.tv_tem2);
        seekBar2 = rootView.findViewById(R.id.verticalSeekBar2);
        timeText2 = rootView.findViewById(R.id.tv_time2);
        tempText3 = rootView.findViewById(R.id.tv_tem3);
        seekBar3 = rootView.findViewById(R.id.verticalSeekBar3);
        timeText3 = rootView.findViewById(R.id.tv_time3);
        tempText4 = rootView.findViewById(R.id.tv_tem4);
        seekBar4 = rootView.findViewById(R.id.verticalSeekBar4);
        timeText4 = rootView.findViewById(R.id.tv_time4);
    }

    /**
     * Redraws every entry; does nothing while no list has been set.
     */
    private void refreshAllRows() {
        if (temperBeans == null) {
            return;
        }
        for (int index = 0; index < temperBeans.size(); index++) {
            updateRow(index);
        }
    }

    private void updateRow(int index) {
        TemperBean bean = temperBeans.get(index);
        TextView tempText;
        TextView timeText;
        SeekBar seekBar;

        // Indexes 0 to 3 pick their own row; any other index falls into the default branch and is
        // drawn on row 1.
        switch (index) {
            case 0:
            default:
                tempText = tempText1;
                timeText = timeText1;
                seekBar = seekBar1;
                break;
            case 1:
                tempText = tempText2;
                timeText = timeText2;
                seekBar = seekBar2;
                break;
            case 2:
                tempText = tempText3;
                timeText = timeText3;
                seekBar = seekBar3;
                break;
            case 3:
                tempText = tempText4;
                timeText = timeText4;
                seekBar = seekBar4;
                break;
        }

        tempText.setText(AirconKeyUtils.formatTemper(getContext(), bean.getTemper()));
        timeText.setText(bean.getLabel());
        // Bar range is zero to the configured span, and progress is the offset from minTemper:
        // e.g. with minTemper 16 and a bean at 24, progress is 8.
        seekBar.setMax(AirConditionerConfig.getInstance().temperatureRange());
        seekBar.setProgress(bean.getTemper() - AirConditionerConfig.getInstance().minTemper);
        // fromUser is not checked in onProgressChanged, so once this listener is attached a later
        // setProgress from a redraw also writes the value back into the bean.
        seekBar.setOnSeekBarChangeListener(this);
        // The tag is the only link from a bar back to its bean; onProgressChanged casts it back to
        // an int index.
        seekBar.setTag(index);
    }

    /**
     * Relabels only the temperature text; the bar already shows the new progress and the time
     * label does not change.
     */
    private void refreshTemp(int index) {
        TemperBean temperBean = temperBeans.get(index);
        TextView tempText;
        switch (index) {
            case 0:
            default:
                tempText = tempText1;
                break;
            case 1:
                tempText = tempText2;
                break;
            case 2:
                tempText = tempText3;
                break;
            case 3:
                tempText = tempText4;
                break;
        }
        tempText.setText(AirconKeyUtils.formatTemper(getContext(), temperBean.getTemper()));
    }

    /**
     * Stores the caller's list by reference and redraws; a non-null list needs the views bound by
     * onCreateView first.
     */
    public void setTemperBeans(List<TemperBean> temperBeans) {
        this.temperBeans = temperBeans;
        refreshAllRows();
    }

    /**
     * Lazily creates four default beans when no list was set, and keeps them so later calls return
     * the same list.
     */
    public List<TemperBean> getTemperBeans() {
        if (temperBeans == null) {
            temperBeans = new ArrayList<>();
            for (int index = 0; index < 4; index++) {
                TemperBean bean = new TemperBean();
                temperBeans.add(bean);
            }

        }
        return temperBeans;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int index = (int) seekBar.getTag();
        TemperBean temperBean = temperBeans.get(index);
        // Inverse of the mapping in updateRow: with minTemper 16, progress 8 stores 24.
        temperBean.setTemper(AirConditionerConfig.getInstance().minTemper + progress);
        refreshTemp(index);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
