/*
 * A FrameLayout that, in every constructor, inflates a map layout into itself and at once expands
 * the vs_google ViewStub inside it, so the map view exists as soon as this layout is built.
 */
package com.lanmenix.link.sport.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.TextureMapView;
import com.lanmenix.link.sport.R;

public class MapFrameLayout extends FrameLayout {


    public MapFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MapFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {

        View.inflate(getContext(), R.layout.ls_layout_map_googleplay, this);
        intMapView();
    }


    /**
     * A ViewStub removes itself from the hierarchy once it is inflated, so a second call finds no
     * stub and fails; init already calls this once.
     */
    public void intMapView() {
        // 加载地图所在的ViewStub
        ViewStub viewStub = findViewById(R.id.vs_google);
        viewStub.inflate();

    }




    private static void initGaoDeMapSettings(TextureMapView mapView) {
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
    }

}
