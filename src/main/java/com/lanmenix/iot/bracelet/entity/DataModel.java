/*
 * Mutable holder for chart data, with public fields that are read and written directly; each list
 * field starts empty rather than null.
 */
package com.lanmenix.iot.bracelet.entity;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class DataModel {
    public List<String> xLables=new ArrayList<>();
    public float xMax;
    public String yLabel;
    public List<String> times=new ArrayList<>();
    public List<Integer> yLabels=new ArrayList<>();
    public int type;

    public List<List<Point>> dataPoints=new ArrayList<>();
    public List<List<String>> xDatas=new ArrayList<>();




}
