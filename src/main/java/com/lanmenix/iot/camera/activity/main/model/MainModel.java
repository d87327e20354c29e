/*
 * Empty model class with no fields or methods.
 */
package com.lanmenix.iot.camera.activity.main.model;

public class MainModel {
}
