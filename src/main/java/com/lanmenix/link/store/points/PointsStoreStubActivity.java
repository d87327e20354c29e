package com.lanmenix.link.store.points;

import android.app.Activity;
import android.os.Bundle;

import com.rm.store.coins.view.CoinsStoreActivity;

/**
 * Target of the route /store/POINTS_STORE_SCREEN: hands over to the store's coin store (which
 * sends a user who is not logged in to the store's login) and closes.
 */
public class PointsStoreStubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoinsStoreActivity.start(this);
        finish();
    }
}
