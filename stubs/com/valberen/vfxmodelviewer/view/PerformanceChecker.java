package com.valberen.vfxmodelviewer.view;

/** Stand-in for the 3D model viewer library's device performance rating (see ModelViewer). */
public class PerformanceChecker {
    public enum PerformanceLevel { Low, Medium, High }
}
