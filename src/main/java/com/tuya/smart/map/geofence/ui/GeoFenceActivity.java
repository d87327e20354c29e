/*
 * Shows a map screen where the user picks a geofence centre, address and radius, and returns them
 * to the caller. The map logic sits in the MapActivity base class and mMapPresenter, which this
 * screen overrides and calls. Location permission goes through a
 * GeofenceLocationPermissionsManager: a grant starts location, and a denial shows a toast and
 * closes the screen. The address search listeners are attached only in mapViewReady, after
 * onCreate has inflated the views. The Next action packs lat, lng, radius and address into an
 * Intent with result code 56789.
 */
package com.tuya.smart.map.geofence.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tuya.smart.map.bean.LocationInfo;
import com.tuya.smart.map.geofence.R;
import com.tuya.smart.map.ui.MapActivity;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GeoFenceActivity extends MapActivity {

    /**
     * Built in the constructor with this activity, so permission results and activity results must
     * be forwarded to it from onRequestPermissionsResult and onActivityResult.
     */
    private final GeofenceLocationPermissionsManager permissionsManager;
    private EditText mSearchAddress;
    private TextView mShowAddress;
    private View mSearchIcon;
    private FrameLayout mToolbarContent;
    private TextView mNextMenuTxt;
    /**
     * Sent as the result code, not a request code, so a caller reading this screen's result must
     * check resultCode against 56789.
     */
    private static final int GEOSELECT_REQUEST_CODE = 56789;

    public GeoFenceActivity() {
        super();
        permissionsManager = new GeofenceLocationPermissionsManager(this, true, new GeofenceLocationPermissionsManager.Callback() {
            @Override
            public void onPermissionsGranted() {
                // Runs only after the manager reports a grant, so a location request started
                // through hasPermission resumes here once the user agrees.
                requestLocation();

            }

            @Override
            public void onPermissionsDenied() {

                ToastUtil.shortToast(GeoFenceActivity.this, R.string.ty_request_location_permission_fail);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = LayoutInflater.from(this).inflate(R.layout.geofence_map_layout, mContentLayout, false);
        mShowAddress = view.findViewById(R.id.tv_show_location);
        // The pop-up background is tinted with the theme colour only on Lollipop and newer,
        // because Drawable.setTint exists from that level; older devices show the drawable
        // untinted.
        final Drawable drawable = ContextCompat.getDrawable(this, R.drawable.map_show_location_pop);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(TyTheme.INSTANCE.getB4());
        }

        ViewCompat.setBackground(mShowAddress, drawable);


        // SRC_IN keeps the drawable's shape and fills it with the tint.
        ViewCompat.setBackgroundTintMode(mShowAddress, PorterDuff.Mode.SRC_IN);


        mContentLayout.addView(view);
        mToolbarContent = view.findViewById(R.id.main_content);
        mSearchIcon = view.findViewById(R.id.geofence_search_icon);
        initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();

        setTitle(getString(R.string.ty_geofence_maptitle));
        setToolBarColor(TyTheme.INSTANCE.B2().getN1());



        // The confirm handler reads the presenter's current LocationInfo at click time. It
        // silently ignores the tap while the radius is 0 or the address is empty, so no result is
        // set and the screen stays open.
        mNextMenuTxt = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapPresenter.getLocationInfo().getGeoFenceRadius() == 0 || TextUtils.isEmpty(mMapPresenter.getLocationInfo().getAddress())) {
                    return;
                }

                final Intent intent = new Intent();
                intent.putExtra("lat", mMapPresenter.getLocationInfo().getLat());
                intent.putExtra("lng", mMapPresenter.getLocationInfo().getLng());
                intent.putExtra("radius", mMapPresenter.getLocationInfo().getGeoFenceRadius());
                intent.putExtra("address", mMapPresenter.getLocationInfo().getAddress());
                setResult(GEOSELECT_REQUEST_CODE, intent);
                finish();

            }
        });
        mNextMenuTxt.setText(getString(R.string.next));
        // Starts in the disabled colour M1_1; nextStatus switches it to M1 once the presenter
        // enables the action.
        mNextMenuTxt.setTextColor(TyTheme.INSTANCE.getM1_1());
        mNextMenuTxt.setContentDescription(getString(R.string.ty_tool_integration_tip));

        mSearchAddress = findViewById(R.id.geofence_search);
        // The search box starts non-focusable so the keyboard does not open at start-up;
        // showSoftInput makes it focusable again when the user opens search.
        mSearchAddress.setFocusable(false);
        mSearchAddress.setEnabled(false);



        ImageView imageView = view.findViewById(R.id.iv_location);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasPermission is not a pure check: when permission is missing it also starts a
                // request. A grant then calls requestLocation through the manager callback, and a
                // denial ends the screen.
                if (hasPermission()) {
                    mMapPresenter.manualPositioning();
                } else {

                    showGpsOpenTip();
                }
            }
        });


    }

    @Override
    protected boolean hasPermission() {
        if (permissionsManager.hasGeofenceLocationPermissions()) {
            return true;
        } else {
            permissionsManager.requestLocationPermissions();
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isAutoPositioning() {

        Intent intent = getIntent();
        if (intent != null) {
            LocationInfo locationInfo = new LocationInfo();
            int radius = intent.getIntExtra("radius", 0);
            double lat = intent.getDoubleExtra("lat", 0d);
            double lng = intent.getDoubleExtra("lng", 0d);
            locationInfo.setLat(lat);
            locationInfo.setLng(lng);
            locationInfo.setGeoFenceRadius(radius);
            locationInfo.setAddress(intent.getStringExtra("address"));

            if (radius < 100 || radius > 1000) {
                radius = 100;
                locationInfo.setGeoFenceRadius(radius);
            }
            mMapPresenter.setGeoFenceAddress(locationInfo);
            if (lat != 0d && lng != 0d) {
                return false;
            }

        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released here, after the base teardown has run.
        mMapPresenter.onDestroy();
    }

    @Override
    public void mapViewReady() {
        // The search listeners are added only once the map is ready, so searchAddress is never
        // sent to a presenter whose map does not exist yet.
        super.mapViewReady();

        mSearchAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening search hides the toolbar content and turns the search icon into a back
                // button; the nested listener on that icon undoes both and closes the keyboard.
                mToolbarContent.setVisibility(View.GONE);
                mSearchIcon.setBackgroundResource(R.drawable.tysmart_back);

                showSoftInput(GeoFenceActivity.this, mSearchAddress);

                mSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mSearchIcon.setBackgroundResource(R.drawable.ic_search);
                        mToolbarContent.setVisibility(View.VISIBLE);
                        mSearchAddress.setFocusable(false);

                        closeKeyboard(GeoFenceActivity.this);

                    }
                });
            }

        });


        mSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit sends the full current text to the presenter, and programmatic
                // setText calls fire this too.
                mMapPresenter.searchAddress(mSearchAddress.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void showRadius(String radius) {
        super.showRadius(radius);
        mShowAddress.setVisibility(View.VISIBLE);
        mShowAddress.setText(radius);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showAddress(String address) {
        super.showAddress(address);
        // Once mapViewReady has attached the watcher, this setText also reaches searchAddress. The
        // selection then moves the cursor to the end of the new text.
        mSearchAddress.setText(address);
        mSearchAddress.setSelection(mSearchAddress.getText().toString().length());
    }

    public void showSoftInput(final Context context, final EditText editText) {
        // Waits 200 ms on a Timer thread before showing the keyboard, then switches back to the UI
        // thread because view and IME calls must run there. The timer cancels itself so its thread
        // does not linger, and the context must be an Activity for the cast to work.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                final Activity a = (Activity) context;
                a.runOnUiThread(new Runnable() {
                    public void run() {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                });
            }
        }, 200);
    }

    public void closeKeyboard(Activity mContext) {
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the decor view's window token, so it closes whichever
        // view in the window holds focus.
        if (im != null)
            im.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);

    }

    @Override
    public void nextStatus(boolean enable) {
        super.nextStatus(enable);
        mNextMenuTxt.setTextColor(enable ? TyTheme.INSTANCE.getM1() : TyTheme.INSTANCE.getM1_1());
    }
}
