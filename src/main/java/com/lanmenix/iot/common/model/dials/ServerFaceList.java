package com.lanmenix.iot.common.model.dials;

/**
 * A dial category with its dials, as the dial screens read it; the same list as
 * model.ServerFaceList.
 */
public class ServerFaceList extends com.lanmenix.iot.common.model.ServerFaceList {
}
