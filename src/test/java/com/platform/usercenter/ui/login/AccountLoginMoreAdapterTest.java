/*
 * Checks that AccountLoginMoreAdapter binds a row's name from its item's string resource and
 * passes the bound position to the click callback. It uses two ComponentConfigVo items whose
 * second argument is a string resource id.
 */
package com.platform.usercenter.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login (job 1): the "more ways to log in" list shows each way's name and hands the tapped row's index on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginMoreAdapterTest {

    @Test
    public void rowShowsItsNameAndReportsItsPosition() {
        Application context = RuntimeEnvironment.getApplication();
        List<ComponentConfigVo> ways = Arrays.asList(
                new ComponentConfigVo(0, R.string.loading, "first", 0),
                new ComponentConfigVo(0, R.string.ac_ui_unfreeze_button, "second", 0));
        List<Integer> clicked = new ArrayList<>();
        // The listener is a Kotlin function type returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        AccountLoginMoreAdapter adapter = new AccountLoginMoreAdapter(context, ways, position -> {
            clicked.add(position);
            return kotlin.Unit.INSTANCE;
        });

        // A bare FrameLayout serves as the parent for inflation, with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Binding position 1 selects the second item. Both the text (ac_ui_unfreeze_button) and
        // the reported index 1 therefore show the adapter used the position it was given.
        adapter.onBindViewHolder(holder, 1);
        AccountLoginMoreAdapter.MyViewHolder row = (AccountLoginMoreAdapter.MyViewHolder) holder;
        row.getLoginMoreLl().performClick();

        assertEquals(2, adapter.getItemCount());
        assertEquals(context.getString(R.string.ac_ui_unfreeze_button), row.getNameTv().getText().toString());
        assertEquals(Arrays.asList(1), clicked);
    }
}
