/*
 * Computes the great-circle distance in meters between two coordinates, using the haversine
 * formula on a spherical Earth.
 */
package com.calvonex.sens8.util;

import com.litesuits.common.utils.NumberUtil;
import com.calvonex.sens8.http.model.DeviceModel;

public class DistanceUtil {

    /**
     * 地球半径 m
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static int getDistance(double lng1,double lat1 ,DeviceModel deviceModel){
        // The string is read as "latitude,longitude", so index 1 is passed as longitude and index
        // 0 as latitude; without a comma, locations[1] throws.
        String[]locations=deviceModel.getLatitudeAndLongitude().split(",");
        int distance = (int) getDistance(lng1,lat1,NumberUtil.convertTodouble(locations[1],0.00),NumberUtil.convertTodouble(locations[0],0.00));
        return  distance;
    }
    /**
     * 求两个经纬度之间的距离
     * lng1经度1,lat1纬度1，lng2经度2,lat2纬度2
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // a and b are the latitude and longitude differences in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places; the int cast in the other overload then truncates to
        // whole meters.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 化为弧度(rad): 角度*PI/180（180°为PI的弧度）
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
