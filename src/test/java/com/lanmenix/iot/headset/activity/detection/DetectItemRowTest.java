/*
 * Builds one finished "touch" self-test item with a count of 3 and two sub-tests under a single
 * key, then hands it to DetectItemAdapter. The test expects six adapter positions for this one
 * item. It creates and binds a holder for position 5, then reads the row's name, its verdict text
 * and the nested sub-item list's size.
 */
package com.lanmenix.iot.headset.activity.detection;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.detection.data.DetectItemBean;
import com.lanmenix.iot.headset.activity.detection.data.DetectSubItemBean;
import com.lanmenix.iot.headset.activity.detection.data.DetectSubItemKey;
import com.lanmenix.iot.headset.activity.detection.view.DetectItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 8: a finished self-test item shows in the detection list with its verdict and each sub-test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetectItemRowTest {

    /**
     * Sets the sub-test's format string and state as given; the two states used below are 2 and 3.
     */
    private static DetectSubItemBean sub(String format, int state) {
        DetectSubItemBean bean = new DetectSubItemBean();
        bean.setFormat(format);
        bean.setState(state);
        return bean;
    }

    @Test
    public void abnormalTouchItemShowsVerdictAndItsSubTests() {
        DetectItemBean touch = new DetectItemBean("touch");
        touch.setTitle("Touch");
        touch.setCount(3);
        DetectSubItemKey left = new DetectSubItemKey();
        List<DetectSubItemBean> subs = Arrays.asList(sub("double %s", 2), sub("long %s", 3));
        // Both sub-tests sit under one new key, so the nested list should hold exactly these two
        // entries, as the last assertion expects.
        touch.setSubItems(Collections.singletonMap(left, subs));

        DetectItemAdapter adapter = new DetectItemAdapter();
        adapter.setItems(Collections.singletonList(touch));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(6, adapter.getItemCount());
        // The view type is asked for the same position that is bound, so the inflated layout
        // matches that row. The FrameLayout parent is never attached to a window.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(5));
        adapter.onBindViewHolder(holder, 5);

        View row = holder.itemView;
        assertEquals("Touch", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The verdict is compared with the app's own string resource rather than a literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.headset_detect_result_abnormal),
                ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        RecyclerView list = row.findViewById(R.id.rl_detect_sub_item);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
