/*
 * Builds a MainAdapter over a single Model3DItemInfo of item type 9 whose model path names a file
 * that is never written, creates and binds its view holder the way a RecyclerView would, and
 * checks that the header shows the static image and hides the loading view.
 */
package com.lanmenix.iot.headset.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.viewholder.BaseViewHolder;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.Model3DItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Job 1: the home list's model header (item type 9) falls back to the headset's picture when no 3D model can be shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeModelHeaderTest {
    @Test
    public void aModelHeaderWithoutRenderableModelShowsTheStaticImage() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // The path under filesDir points at a file the test never creates, so the header has no
        // model it could render.
        Model3DItemInfo info = new Model3DItemInfo("Test Buds", 2, app.getFilesDir() + "/missing.glb");
        info.setItemInfoType(9);
        MainAdapter adapter = new MainAdapter(Collections.<BaseItemInfo>singletonList(info));
        FrameLayout parent = new FrameLayout(app);

        // The view type is asked of the adapter for position 0 rather than hard-coded, so the test
        // follows the same path from item to header that the list itself takes.
        BaseViewHolder holder = adapter.createViewHolderForType(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        View header = holder.itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.normal_image).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.loading_view).getVisibility());
    }
}
