package com.cylalia.ble.gps.database;

import com.cylalia.ble.data.manage.database.HealthGpsItemV3;

/**
 * One point of a band's GPS track: the same latitude, longitude and time offset as the V3 point.
 */
public class HealthGpsItem extends HealthGpsItemV3 {
}
