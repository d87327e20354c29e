/*
 * Builds a real Activity through Robolectric and shows a search filter dialog holding one category
 * with two values, without any server. The test picks the second value, binds the same category
 * list again, presses apply, and expects the chosen value to come back from getSelectedLabels.
 */
package com.rm.store.search.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.rm.store.R;
import com.rm.store.search.model.entity.SearchCategoryLabelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Search filter: a chosen value survives the category list being bound again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchFilterDialogTest {

    @Test
    public void chosenValueIsAppliedAfterTheCategoriesAreSetAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchFilterDialog dialog = new SearchFilterDialog(activity);
        SearchCategoryLabelEntity color = new SearchCategoryLabelEntity();
        color.title = "Color";
        color.categoryValue = Arrays.asList("Black", "White");
        List<SearchCategoryLabelEntity> labels = Arrays.asList(color);
        dialog.setCategoryData(labels);
        dialog.show();
        // Idling the main looper lets the dialog's posted work run before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup row = dialog.findViewById(R.id.fl_content);
        // The test treats child 1 of fl_content as the second value, White.
        row.getChildAt(1).performClick();
        // The same list is bound a second time, after a value was chosen; this is the case under
        // test.
        dialog.setCategoryData(labels);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_search_filter_apply).performClick();

        // The first selected label must list only White, the value clicked before the rebind.
        assertEquals(Arrays.asList("White"), dialog.getSelectedLabels().get(0).categoryValue);
    }
}
