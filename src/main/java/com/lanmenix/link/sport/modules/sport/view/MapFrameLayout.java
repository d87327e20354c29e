/*
 * Frame layout that, on construction, inflates a map layout into itself and then inflates the
 * ViewStub vs_google inside it.
 */
package com.lanmenix.link.sport.modules.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.lanmenix.link.sport.R;

public class MapFrameLayout extends FrameLayout {
    public MapFrameLayout(Context context) {
        super(context);
        init();
    }

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化地图控件
    void init() {
        inflate(getContext(), R.layout.ls_layout_map_googleplay, this);

        intMapView();
    }

    /**
     * A ViewStub removes itself from the hierarchy once inflated, so a second call finds no stub
     * and fails on null.
     */
    public void intMapView() {
        ViewStub vsGoogle = findViewById(R.id.vs_google);
        vsGoogle.inflate();
    }

    /**
     * Turns off the zoom buttons and rotation gestures on the given map view's map.
     */
    private static void initGaoDeMapSettings(TextureMapView mapView) {

        UiSettings uiSettings = mapView.getMap().getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }
}
