/*
 * Simplifies a latitude/longitude track with the Douglas–Peucker method. A point between two kept
 * endpoints survives only when its distance to the line through them reaches dMax, and each kept
 * point splits the range for further recursion. The constructor wraps each input point with its
 * original position. compress then runs the recursion over the whole range, adds the first and
 * last points, sorts the result and unwraps it.
 */
package com.lanmenix.link.sport.util;

import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.sport.vo.LatLngPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DouglsUtil {
    List<LatLngPoint> mLineInit = new ArrayList<>();
    ArrayList<LatLngPoint> mLineFilter = new ArrayList<>();

    int start;//压缩范围的起点
    int end;//压缩范围的终点
    double dMax;//最大距离

    /**
     * Null is rejected. start and end span the whole list, so end is -1 for an empty list.
     */
    public DouglsUtil(List<LatLngBean> mLineInit, double dMax) {
        if (mLineInit == null) {
            throw new IllegalArgumentException("传入的经纬度坐标list == null");
        }

        this.dMax = dMax;
        start = 0;
        end = mLineInit.size() - 1;

        for (int i = 0; i < mLineInit.size(); i++) {
            this.mLineInit.add(new LatLngPoint(i, mLineInit.get(i).clone()));//深拷贝
        }
    }

    /**
     * Needs at least one point, since get(0) fails on an empty list. A single point comes back
     * twice because it is both the first and the last.
     */
    public ArrayList<com.lanmenix.link.sport.modules.sport.map.LatLngBean> compress() {

        int len = mLineInit.size();

        LatLngPoint[] pPoints = new LatLngPoint[len];
        mLineInit.toArray(pPoints);

        //1.所有大于等于dmax的点都保留
        mLineFilter = compressLine(pPoints, mLineFilter, start, end, dMax);

        //2.算上起点和终点
        mLineFilter.add(mLineInit.get(0));
        mLineFilter.add(mLineInit.get(len - 1));

        //3.按照索引位置排序
        Collections.sort(mLineFilter, (pLine1, pLine2) -> pLine1.compareTo(pLine2
        ));
        ArrayList<com.lanmenix.link.sport.modules.sport.map.LatLngBean> latList = new ArrayList<>();
        for (LatLngPoint l : mLineFilter) {
            latList.add(l.latLng);
        }

        return latList;

    }


    /**
     * Finds the interior point farthest from the line through start and end. Only interior points
     * are added, so each kept point appears once and the endpoints come from compress. Ranges with
     * no interior points add nothing.
     */
    private ArrayList<LatLngPoint> compressLine(LatLngPoint[] mLineInit,
                                                ArrayList<LatLngPoint> mLineFilter, int start,
                                                int end, double dMax) {
        if (start < end) {
            double dmax = 0;
            int index = 0;
            for (int i = start + 1; i < end; i++) {

                // Argument order matters: distToSegment measures its third argument, point i, from
                // the line through the first two.
                double d = distToSegment(mLineInit[start], mLineInit[end], mLineInit[i]);
                if (d > dmax) {
                    dmax = d;
                    index = i;

                }
            }

            // A distance equal to dMax still keeps the point, and index becomes the shared end of
            // both halves.
            if (dmax >= dMax) {
                mLineFilter.add(mLineInit[index]);

                compressLine(mLineInit, mLineFilter, start, index, dMax);
                compressLine(mLineInit, mLineFilter, index, end, dMax);
            }
        }
        return mLineFilter;
    }


    /**
     * 依据三条边计算三角形面积，返回第三点到前两点连线的距离
     *
     * @param pPoint     一条边的第一点位置
     * @param pLineStart 一条边的第二点位置
     * @param pLineEnd   一条边的第三点位置
     */
    private double distToSegment(LatLngPoint pPoint, LatLngPoint pLineStart,
                                 LatLngPoint pLineEnd) {

        //1.算出该三点组成的三角形三边的大小
        double sideA = Math.abs(MapHelper.calculateDistanceByCoords(pPoint.latLng.getLatitude(), pPoint.latLng.getLongitude(), pLineStart.latLng.getLatitude(), pLineStart.latLng.getLongitude()));//三角形的边
        double sideB = Math.abs(MapHelper.calculateDistanceByCoords(pPoint.latLng.getLatitude(), pPoint.latLng.getLongitude(), pLineEnd.latLng.getLatitude(), pLineEnd.latLng.getLongitude()));

        double sideC = Math.abs(MapHelper.calculateDistanceByCoords(pLineStart.latLng.getLatitude(), pLineStart.latLng.getLongitude(), pLineEnd.latLng.getLatitude(), pLineEnd.latLng.getLongitude()));

        //2.算出三角形面积
        double p = (sideA + sideB + sideC) / 2;
        // Heron's formula gives the area from the three side lengths. abs guards against a
        // slightly negative product caused by rounding.
        double mArea = Math.sqrt(Math.abs(p * (p - sideA) * (p - sideB) * (p - sideC)));
        // Twice the area over the base sideA (start to end) is the height of point i above the
        // line, measured to the full line, not clipped to the segment. When start and end coincide
        // the base is zero, so the direct distance sideB is used instead.
        double dist = sideA == 0 ? sideB : (2 * mArea / sideA);

        return dist;
    }


}
