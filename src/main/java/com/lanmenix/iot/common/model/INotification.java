/*
 * Empty marker interface: implementing types gain no members from it.
 */
package com.lanmenix.iot.common.model;

public interface INotification {

}
