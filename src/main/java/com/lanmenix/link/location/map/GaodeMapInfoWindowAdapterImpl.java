/*
 * Builds the AMap marker info window. Both adapter callbacks return a newly inflated view that
 * shows the marker's title, with a transparent-tinted root and the marker background and handle
 * coloured in the theme blue.
 */
package com.lanmenix.link.location.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.lanmenix.link.location.R;

public class GaodeMapInfoWindowAdapterImpl implements AMap.InfoWindowAdapter {
	private Context context;
	
	public GaodeMapInfoWindowAdapterImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		return createInfoView(marker);
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		return createInfoView(marker);
	}
	
	/**
	 * Inflates with a null parent, so the layout is created detached and the map takes ownership
	 * of it.
	 */
	private View createInfoView(Marker marker) {
		// Inflate custom layout for the InfoWindow
		View infoWindowLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_custom_map_mark_info_content, null);
		// Customize the InfoWindow view
		View root = infoWindowLayout.findViewById(R.id.root);
		root.setBackgroundResource(R.mipmap.onepx);
		// Tints the one-pixel background with the translate colour.
		root.getBackground().setTint(infoWindowLayout.getResources().getColor(R.color.translate));
		TextView infoText = infoWindowLayout.findViewById(R.id.title);
		infoText.setText(marker.getTitle());
		LinearLayout markView = infoWindowLayout.findViewById(R.id.markBg);
		markView.getBackground().setTint(infoWindowLayout.getResources().getColor(R.color.common_theme_blue));
		infoWindowLayout.findViewById(R.id.handle).
				setBackgroundColor(
						infoWindowLayout.getResources().getColor(R.color.common_theme_blue));
		return infoWindowLayout;
	}
}
