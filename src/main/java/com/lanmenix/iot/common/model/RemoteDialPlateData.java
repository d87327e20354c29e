/*
 * Empty class whose only trait is implementing the INotification marker.
 */
package com.lanmenix.iot.common.model;

public class RemoteDialPlateData implements INotification {
}
