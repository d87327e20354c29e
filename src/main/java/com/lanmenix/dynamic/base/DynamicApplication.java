/*
 * Application subclass with no members, so it behaves exactly as Application.
 */
package com.lanmenix.dynamic.base;

import android.app.Application;

public class DynamicApplication extends Application {
}
