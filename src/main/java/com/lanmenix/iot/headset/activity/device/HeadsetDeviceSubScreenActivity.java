/*
 * Shows a white sub-screen for a single headset item. The item arrives as the serialized intent
 * extra "subItemInfo" and is handed to the presenter before the inherited content setup runs. The
 * screen shows its own toolbar with a fixed title and no options menu.
 */
package com.lanmenix.iot.headset.activity.device;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.headset.R;

@CreatePresenter(presenter = HeadsetDeviceSubScreenPresenter.class)
public class HeadsetDeviceSubScreenActivity extends HeadsetDeviceActivity<HeadsetDeviceSubScreenPresenter> {

    HeadsetViewItem subItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so it acts on the window the parent has already set up.
        changeStatusTextColor(true);
    }

    @Override
    protected void setupContent() {
        // A missing extra yields null here, and the presenter then builds its items from a null
        // sub-item.
        subItem = (HeadsetViewItem) getIntent().getSerializableExtra("subItemInfo");
        // Set before super.setupContent() so the presenter already holds the item when the
        // inherited setup runs; createItemList reads it.
        mPresenter.setSubItem(subItem);
        super.setupContent();
        findViewById(R.id.content_container).setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void initToolbar() {
        Toolbar subScreenToolBar = findViewById(R.id.tool_bar);
        subScreenToolBar.setVisibility(View.VISIBLE);
        setSupportActionBar(subScreenToolBar);
        subScreenToolBar.setNavigationOnClickListener(this);
        getSupportActionBar().setTitle(R.string.headset_other_item_more_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false tells Android not to display the menu for this screen.
        return false;
    }
}
