/*
 * Cleans a track of LatlngAndSpeedEntity points in three passes. The first pass drops points whose
 * offset from the line through their neighbours reaches the distance threshold, the second pulls
 * each point toward the previously smoothed one, and the third drops points whose offset is not
 * above the angle threshold. Step, velocity, norm and gain live in fields shared by every call on
 * an instance. Smoothing writes new coordinates into the given point objects. Offsets come from
 * calculateDistance, which places both coordinates on a sphere.
 */
package com.lanmenix.iot.common.location;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑工具
 */
public class PathSmoothTool {

    /**
     * Copies of the current segment ends, overwritten and read only inside smoothStep.
     */
    private double lngStart;
    private double lngEnd;
    private double latStart;
    private double latEnd;
    /**
     * Step and velocity carry the smoothing state between steps. Both are zero until
     * initSmoothParams runs, and smoothBetween treats a zero step as the signal to run it.
     */
    private double stepLng;
    private double stepLat;
    private double velocityLng;
    private double velocityLat;
    private double normLng;
    private double normLat;
    private double gainLng;
    private double gainLat;
    /**
     * Any int is accepted here because smoothBetween clamps it into 1..5.
     */
    private int smoothLevel = 3;
    /**
     * filterByAngle compares this with the point-to-segment distance from pointToSegmentDistance.
     */
    private float angleThreshold = 0.3f;
    // 距离阈值
    private float distanceThreshold = 10f;
    private double smoothedLng;
    private double smoothedLat;
    /**
     * Both are added to the computed norm and gain and stay zero, so they leave the formulas
     * unchanged.
     */
    private double gainOffset = 0.0;
    private double normOffset = 0.0;

    public void setSmoothLevel(int level) {
        smoothLevel = level;
    }

    /**
     * The distance pass judges raw points, smoothing moves the survivors, and the angle pass
     * judges the moved positions. A null list comes back null.
     */
    public List<LatlngAndSpeedEntity> smoothPath(List<LatlngAndSpeedEntity> pointList) {
        List<LatlngAndSpeedEntity> smoothedList = removeRedundantPoints(pointList);
        smoothedList = smoothPoints(smoothedList, smoothLevel);
        smoothedList = filterByAngle(smoothedList, angleThreshold);
        return smoothedList;
    }

    public List<LatlngAndSpeedEntity> removeRedundantPoints(List<LatlngAndSpeedEntity> list) {
        return filterByDistance(list, distanceThreshold);
    }

    private List<LatlngAndSpeedEntity> smoothPoints(List<LatlngAndSpeedEntity> list, int smoothLevel) {
        List<LatlngAndSpeedEntity> smoothedList = new ArrayList<>();
        LatlngAndSpeedEntity startPoint;
        LatlngAndSpeedEntity endPoint;
        // A null list or one with two or fewer points is returned as the same list, unsmoothed.
        if (list == null || list.size() <= 2) {
            return list;
        }
        // Resets step and velocity so each list starts from the same state; within one list the
        // velocity carries from pair to pair.
        initSmoothParams();
        startPoint = list.get(0);
        // The first point stays as it is, and each later point is smoothed toward the previous
        // smoothed point, not its raw predecessor.
        smoothedList.add(startPoint);
        for (int i = 1; i < list.size(); i++) {
            endPoint = list.get(i);
            // 比较并补偿路径点
            endPoint = smoothBetween(startPoint, endPoint, smoothLevel);
            // A null comes back only for a null point, which is skipped so the previous point
            // stays the start.
            if (endPoint != null) {
                smoothedList.add(endPoint);
                startPoint = endPoint;
            }
        }
        return smoothedList;
    }

    /**
     * 对两点之间进行多次平滑，返回平滑后的终点
     */
    private LatlngAndSpeedEntity smoothBetween(LatlngAndSpeedEntity startPoint, LatlngAndSpeedEntity endPoint, int smoothLevel) {
        // Fields start at zero, so a call without prior setup gets the initial step and velocity
        // here.
        if (stepLng == 0 || stepLat == 0) {
            initSmoothParams();
        }
        if (startPoint == null || endPoint == null) {
            return null;
        }
        LatlngAndSpeedEntity createPoint = null;
        LatlngAndSpeedEntity currentPoint = endPoint;
        // 限定平滑次数在1到5之间
        if (smoothLevel < 1) {
            smoothLevel = 1;
        } else if (smoothLevel > 5) {
            smoothLevel = 5;
        }
        // Each pass feeds the moved point back in as the new end, so the offset shrinks
        // geometrically: with a gain near 0.755 and level 3, an end 0.001 east of start lands
        // about 0.00043 east.
        for (int i = 0; i < smoothLevel; i++) {
            createPoint = smoothStep(currentPoint, startPoint.getLongitude(), currentPoint.getLongitude(), startPoint.getLatitude(), currentPoint.getLatitude());
            currentPoint = createPoint;
        }
        // This is the endPoint object itself with its coordinates overwritten.
        return createPoint;
    }

    // 初始步长
    private void initSmoothParams() {
        stepLng = 0.001000;
        stepLat = 0.001000;
        velocityLng = 0.0005698402909980532;
        velocityLat = 0.0005698402909980532;
    }

    /**
     * For each axis, norm combines step and velocity, gain is sqrt(norm²/(norm²+step²)), the point
     * moves that fraction from start to end, and velocity becomes sqrt((1-gain)·norm²). From the
     * initial values norm² ≈ 1.3247e-6 and gain ≈ 0.7549, and the new velocity comes out near its
     * starting value, so the gain stays near 0.755 across steps.
     */
    private LatlngAndSpeedEntity smoothStep(LatlngAndSpeedEntity create, double lngStart, double lngEnd, double latStart, double latEnd) {
        this.lngStart = lngStart;
        this.lngEnd = lngEnd;
        normLng = Math.sqrt(stepLng * stepLng + velocityLng * velocityLng) + normOffset;
        gainLng = Math.sqrt((normLng * normLng) / (normLng * normLng + stepLng * stepLng)) + gainOffset;
        smoothedLng = this.lngStart + (this.lngEnd - this.lngStart) * gainLng;
        velocityLng = Math.sqrt((1 - gainLng) * normLng * normLng);
        this.latStart = latStart;
        this.latEnd = latEnd;
        normLat = Math.sqrt(stepLat * stepLat + velocityLat * velocityLat) + normOffset;
        gainLat = Math.sqrt((normLat * normLat) / (normLat * normLat + stepLat * stepLat)) + gainOffset;
        smoothedLat = this.latStart + (this.latEnd - this.latStart) * gainLat;
        velocityLat = Math.sqrt((1 - gainLat) * normLat * normLat);
        // This changes the caller's entity, so the list passed to smoothPoints ends up holding the
        // smoothed coordinates too.
        create.setLatitude(smoothedLat);
        create.setLongitude(smoothedLng);
        return create;
    }

    /**
     * Keeps the first and last points and any middle point whose distance from the segment between
     * the last kept point and the next input point exceeds angleThreshold, so points almost on
     * that line are dropped.
     */
    private List<LatlngAndSpeedEntity> filterByAngle(List<LatlngAndSpeedEntity> pointList, float angleThreshold) {
        LatlngAndSpeedEntity lLastPoint;
        LatlngAndSpeedEntity lCurPoint;
        LatlngAndSpeedEntity lNextPoint;
        double angle;
        List<LatlngAndSpeedEntity> list;
        if (pointList == null) {
            return null;
        }
        if (pointList.size() <= 2) {
            return pointList;
        }
        list = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            lLastPoint = lastPoint(list);
            lCurPoint = pointList.get(i);
            // An empty result (the first point) or the last index always keeps the point, and the
            // last-index check keeps i + 1 in range.
            if ((lLastPoint == null) || (i == (pointList.size() - 1))) {
                list.add(lCurPoint);
                continue;
            }
            lNextPoint = pointList.get(i + 1);
            // 计算当前点到前后两点连线的距离
            angle = pointToSegmentDistance(lCurPoint, lLastPoint, lNextPoint	);
            if (angle > angleThreshold) {
                list.add(lCurPoint);
            }
        }
        return list;
    }

    /**
     * Returns null for an empty list, which the filters use to recognise the first point.
     */
    private static LatlngAndSpeedEntity lastPoint(List<LatlngAndSpeedEntity> pointList) {
        if ((pointList == null) || (pointList.size() == 0)) {
            return null;
        }
        return pointList.get(pointList.size() - 1);
    }

    /**
     * Projects point onto the segment with parameter r, moves the foot to segStart when r is below
     * 0 and to segEnd when r is above 1, then measures from point to that foot. Example: start
     * (lng 0, lat 0), end (2, 0), point (1, 1) gives r = 2/4 = 0.5 and a foot at lng 1, lat 0.
     */
    private static double pointToSegmentDistance(LatlngAndSpeedEntity point, LatlngAndSpeedEntity segStart, LatlngAndSpeedEntity segEnd) {
        double startToPointX = point.getLongitude() - segStart.getLongitude();
        double startToPointY = point.getLatitude() - segStart.getLatitude();
        double startToEndX = segEnd.getLongitude() - segStart.getLongitude();
        double startToEndY = segEnd.getLatitude() - segStart.getLatitude();
        double r = (startToPointX * startToEndX + startToPointY * startToEndY) / (startToEndX * startToEndX + startToEndY * startToEndY);
        double endLng;
        double endLat;
        // For a zero-length segment r is 0/0 = NaN, which fails both comparisons, so the equality
        // test is what sends this case to segStart.
        if (r < 0 || (segStart.getLongitude() == segEnd.getLongitude() && segStart.getLatitude() == segEnd.getLatitude())) {
            endLng = segStart.getLongitude();
            endLat = segStart.getLatitude();
        } else if (r > 1) {
            endLng = segEnd.getLongitude();
            endLat = segEnd.getLatitude();
        } else {
            endLng = segStart.getLongitude() + (startToEndX * r);
            endLat = segStart.getLatitude() + (r * startToEndY);
        }
        return calculateDistance(new LatLngBean(point.getLatitude(), point.getLongitude()), new LatLngBean(endLat, endLng));
    }

    /**
     * Works like filterByAngle with the test reversed: a middle point stays only while its
     * distance is below distanceThreshold, so points 10 or more from the line between the last
     * kept point and the next point are dropped.
     */
    private List<LatlngAndSpeedEntity> filterByDistance(List<LatlngAndSpeedEntity> pointList, float distanceThreshold) {
        LatlngAndSpeedEntity lLastPoint;
        LatlngAndSpeedEntity lCurPoint;
        LatlngAndSpeedEntity lNextPoint;
        double distance;
        List<LatlngAndSpeedEntity> list;
        if (pointList == null) {
            return null;
        }
        // Lists of up to two points come back as the same instance, not a copy.
        if (pointList.size() <= 2) {
            return pointList;
        }
        list = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            lLastPoint = lastPoint(list);
            lCurPoint = pointList.get(i);
            if ((lLastPoint == null) || (i == (pointList.size() - 1))) {
                list.add(lCurPoint);
                continue;
            }
            lNextPoint = pointList.get(i + 1);
            // 获取距离
            distance = pointToSegmentDistance(lCurPoint, lLastPoint, lNextPoint);
            if (distance < distanceThreshold) {
                list.add(lCurPoint);
            }
        }
        return list;
    }

    /**
     * 计算两个坐标点之间的距离
     *
     * @param locationEntityOne 一个点
     * @param locationEntityTwo 另外一个点
     * @return 距离
     */
    public static float calculateDistance(LatLngBean locationEntityOne, LatLngBean locationEntityTwo) {
        // A null point gives 0, and any throwable below also leaves the result at 0.
        if (locationEntityOne == null || locationEntityTwo == null) {
            return 0;
        }
        float m = 0;
        try {
            double d0 = 0.01745329251994329D;
            double lon1 = locationEntityOne.getLongitude();
            double lat1 = locationEntityOne.getLatitude();
            double lon2 = locationEntityTwo.getLongitude();
            double lat2 = locationEntityTwo.getLatitude();
            // Each angle is scaled by d0 before sin and cos, and each point then becomes the unit
            // vector (cos lon·cos lat, sin lon·cos lat, sin lat).
            lon1 *= d0;
            lat1 *= d0;
            lon2 *= d0;
            lat2 *= d0;
            double sinx1 = Math.sin(lon1);
            double siny1 = Math.sin(lat1);
            double cosx1 = Math.cos(lon1);
            double cosy1 = Math.cos(lat1);
            double sinx2 = Math.sin(lon2);
            double siny2 = Math.sin(lat2);
            double cosx2 = Math.cos(lon2);
            double cosy2 = Math.cos(lat2);
            double[] pArray = new double[3];
            double[] pArray1 = new double[3];
            pArray[0] = cosx1 * cosy1;
            pArray[1] = sinx1 * cosy1;
            pArray[2] = siny1;
            pArray1[0] = cosx2 * cosy2;
            pArray1[1] = sinx2 * cosy2;
            pArray1[2] = siny2;
            // d0 is reused here to sum the squared chord length between the two vectors.
            d0 = 0.0d;
            for (int i = 0; i < 3; ++i) {
                d0 += ((pArray[i] - pArray1[i]) * (pArray[i] - pArray1[i]));
            }
            // Half the chord is the sine of half the central angle, so asin recovers that half
            // angle and the constant scales it to a distance; identical points give 0.
            d0 = Math.sqrt(d0) / 2.0D;
            d0 = 1.27420015798544E7D * Math.asin(d0);
            m = (float) d0;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return m;
    }
}
