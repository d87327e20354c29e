package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.adapter.model.entity.DeviceSurfaceInfo;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Installing a watch face (job 6) through WatchDevice.installSurface: the start request lists the
 * resources by type, each is sent as DEV_SURFACE_ADD_DATA, and a bitmap the watch says it does not
 * need is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceSurfaceTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private static DeviceSurfaceInfo.Surface.Resource resource(String name, DeviceSurfaceInfo.Surface.Resource.Type type, int size) {
        DeviceSurfaceInfo.Surface.Resource resource = new DeviceSurfaceInfo.Surface.Resource();
        resource.setName(name);
        resource.setType(type);
        resource.setBytes(new byte[size]);
        return resource;
    }

    @Test
    public void resourcesAreSentAndAnUnneededBitmapSkipped() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchDevice device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        FakeWatchGatt watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.setLogin(true);
        watch.useRc4(TOKEN);

        DeviceSurfaceInfo.Surface surface = new DeviceSurfaceInfo.Surface();
        surface.setId(5);
        surface.setVersion(1);
        surface.setSurfaceType(DeviceSurfaceInfo.Surface.SurfaceType.STATIC);
        List<DeviceSurfaceInfo.Surface.Resource> resources = new ArrayList<>();
        resources.add(resource("face.bmp", DeviceSurfaceInfo.Surface.Resource.Type.BMP, 10));
        DeviceSurfaceInfo.Surface.Resource json = resource("face.json", DeviceSurfaceInfo.Surface.Resource.Type.JSON, 20);
        json.getBytes()[0] = 0x7B;
        resources.add(json);
        surface.setResources(resources);
        FakeWatchGatt.Result<Void> result = new FakeWatchGatt.Result<>();
        device.installSurface(surface, result);

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_ADD_START, start.getCmd());
        PBSurface.SurfaceAddStartParam param = PBSurface.SurfaceAddStartParam.parseFrom(start.getReq().getVal());
        assertEquals(5, param.getId());
        assertEquals("face.json", param.getResources(0).getFilename());
        assertEquals(20, param.getResources(0).getLength());
        assertEquals("face.bmp", param.getResources(1).getFilename());
        watch.answer(start, PBSurface.SurfaceAddStartResult.newBuilder().setIsNeedBmp(false).build().toByteString());

        PBRbp.RbpMsg data = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_ADD_DATA, data.getCmd());
        assertArrayEquals(json.getBytes(), data.getReq().getVal().toByteArray());
        watch.answer(data, ByteString.EMPTY);
        FakeWatchGatt.waitFor(result::done);
        assertTrue(result.success);
    }
}
