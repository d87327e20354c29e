/*
 * Connects a CustomEqViewModel to a device through initData, pushes custom EQ lists through
 * CallbackManager, and idles the main looper so the model's LiveData holds the pushed list before
 * it is read. One test checks the name indexes getNameIndex hands out; the other records the list
 * sizes posted to an observer when an EQ is deleted. Each test builds and clears its own
 * ViewModelStore.
 */
package com.lanmenix.iot.headset.activity.customeq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.data.callback.CustomEqInfoData;
import com.lanmenix.iot.headset.manager.CallbackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: the custom EQ list the buds push reaches the custom EQ screen's model, which names a new EQ by the free index. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomEqNameIndexTest {
    private static final String MAC = "11:22:33:44:55:E5";

    /**
     * Builds an EQ entry with only an id and a name set.
     */
    private static CustomEqInfo eq(int id, String name) {
        CustomEqInfo info = new CustomEqInfo();
        info.setMEqId(id);
        info.setMName(name);
        return info;
    }

    @Test
    public void pushedListLeavesOnlyTheUnusedNameIndexes() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        ViewModelStore store = new ViewModelStore();
        CustomEqViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(CustomEqViewModel.class);
        Device device = new Device(MAC, "buds");
        model.initData(device);

        // Names ending in 1 and 3 are taken; a name without a digit takes none.
        CallbackManager.pushData(device, new CustomEqInfoData(Arrays.asList(eq(1, "Custom1"), eq(2, "Custom3"), eq(3, "Mine"))));
        // The pushed list reaches the model's LiveData only after the main looper runs its pending
        // work.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, model.getCustomEqsLiveData().getValue().size());
        // The first call gives 2, and the same call made again gives an empty string, so each call
        // changes what the next one returns.
        assertEquals("2", model.getNameIndex());
        assertEquals("", model.getNameIndex());
        // Clearing the store calls the model's onCleared before the next test.
        store.clear();
    }

    @Test
    public void aDeletedEqLeavesTheShownList() {
        LibApp.initDefault(RuntimeEnvironment.getApplication());
        ViewModelStore store = new ViewModelStore();
        CustomEqViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(CustomEqViewModel.class);
        Device device = new Device(MAC, "buds");
        model.initData(device);
        // The list is wrapped in an ArrayList so it can change size, unlike the fixed-size
        // Arrays.asList in the first test.
        CallbackManager.pushData(device, new CustomEqInfoData(new ArrayList<>(Arrays.asList(eq(1, "Custom1"), eq(2, "Custom2")))));
        shadowOf(Looper.getMainLooper()).idle();
        // the sizes of the lists the screen is handed
        List<Integer> shown = new ArrayList<>();
        Observer<List<CustomEqInfo>> screen = list -> shown.add(list.size());
        // observeForever delivers the current value at once, which records the first size, 2.
        model.getCustomEqsLiveData().observeForever(screen);

        // Deleting the first EQ posts a list of one, the second size recorded once the looper
        // idles.
        model.deleteCustomEq(device, model.getCustomEqsLiveData().getValue().get(0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(2, 1), shown);
        // The observer is removed by hand because observeForever is not tied to any lifecycle.
        model.getCustomEqsLiveData().removeObserver(screen);
        store.clear();
    }
}
