// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries here):
// the polygons one radar chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadarData {
    private final List<IRadarDataSet> dataSets = new ArrayList<>();

    public RadarData(IRadarDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public RadarData(List<IRadarDataSet> dataSets) {
        this.dataSets.addAll(dataSets);
    }

    public void addDataSet(IRadarDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public List<IRadarDataSet> getDataSets() {
        return dataSets;
    }
}
