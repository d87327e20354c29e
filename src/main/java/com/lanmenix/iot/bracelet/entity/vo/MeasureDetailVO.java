package com.lanmenix.iot.bracelet.entity.vo;

import com.lanmenix.iot.bracelet.entity.DataModel;
import com.lanmenix.iot.common.vo.BaseDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * A measured value's detail page (SpO2, stress): min, max and average of the range, the readings
 * (items), the readings per day or month of a period (detailItems), the dates shown and the chart
 * model. ObjectUtil builds it; the detail layouts read it.
 */
public class MeasureDetailVO<I> extends BaseDetailVO {
    private int min;
    private int max;
    private int avg;
    private List<String> dates = new ArrayList<>();
    private List<I> items = new ArrayList<>();
    private List<List<I>> detailItems = new ArrayList<>();
    private DataModel dataModel;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public List<String> getDates() {
        return dates;
    }

    public List<I> getItems() {
        return items;
    }

    public void setItems(List<I> items) {
        this.items = items;
    }

    public List<List<I>> getDetailItems() {
        return detailItems;
    }

    public void setDetailItems(List<List<I>> detailItems) {
        this.detailItems = detailItems;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }
}
