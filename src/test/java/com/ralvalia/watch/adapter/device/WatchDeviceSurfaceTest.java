/*
 * Builds one CLOUD_PHOTO face with two 8x8 ARGB bitmaps and wraps it in an add-dial config. The
 * config is handed to startOta2, and the test then plays the watch, reading and answering each
 * request in turn. The sequence is: the surface list, the add-start with its resource table, then
 * one data request per resource the watch still wants. The test ends when onComplete sets the
 * volatile flag.
 */
package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.protobuf.ByteString;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.model.dials.DialTransfEntity;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBSurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * Installing a photo watch face (job 6) from the watch's device manager route: a dial push of one
 * photo face reads the watch's surface list to pick the next free photo id, then the start request
 * lists the board JSON, the background bitmap and the preview; the watch needs no bitmap, so only
 * the JSON and the preview go as DEV_SURFACE_ADD_DATA, and the caller hears the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encoding of the face's images
public class WatchDeviceSurfaceTest {
    private static final String MAC = "3A:7C:00:00:00:09";
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Set from the callback and polled by waitFor on the test thread, hence volatile.
     */
    private volatile boolean complete;

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void aPhotoFaceTakesTheNextIdAndAnUnneededBitmapIsSkipped() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, TOKEN);
        ServerFace face = new ServerFace();
        face.setDialType(DialTransfEntity.DialType.CLOUD_PHOTO.getType());
        face.setStaticDeviceFace(true);
        face.setBitmaps(Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        DialPlateConfig<ServerFace> config = new DialPlateConfig<>();
        config.setCmdType(DialPlateConfig.TYPE_ADD_DIAL);
        config.setDialPlateData(Collections.singletonList(face));
        adapter.startOta2(FakeWatchGatt.routed(MAC), config, new IOTACallback() {
            @Override
            public void onComplete() {
                complete = true;
            }
        });

        PBRbp.RbpMsg list = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_GET_LIST, list.getCmd());
        // The watch reports a single existing surface, id 65540.
        watch.answer(list, PBSurface.SurfaceList.newBuilder()
                .addSurfaceInfos(PBSurface.SurfaceInfo.newBuilder().setId(65540)).build().toByteString());

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_ADD_START, start.getCmd());
        PBSurface.SurfaceAddStartParam param = PBSurface.SurfaceAddStartParam.parseFrom(start.getReq().getVal());
        // The new id is one above the only listed id: 65540 + 1 = 65541.
        assertEquals(65541, param.getId());
        // Three resources are announced even though the watch will refuse one of them. Index 2 is
        // the preview, whose length is checked on the last data request.
        assertEquals(3, param.getResourcesCount());
        // isNeedBmp false drops the background bitmap, so the next two data requests are the JSON
        // and then the preview.
        watch.answer(start, PBSurface.SurfaceAddStartResult.newBuilder().setIsNeedBmp(false).build().toByteString());

        PBRbp.RbpMsg json = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_ADD_DATA, json.getCmd());
        // The board JSON carries the id chosen from the list, not one set on the face.
        assertTrue(json.getReq().getVal().toStringUtf8().contains("\"id\":65541"));
        watch.answer(json, ByteString.EMPTY);
        PBRbp.RbpMsg preview = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SURFACE_ADD_DATA, preview.getCmd());
        // The preview's payload size matches the length announced for resource 2, so the whole
        // preview went in one request.
        assertEquals(param.getResources(2).getLength(), preview.getReq().getVal().size());
        watch.answer(preview, ByteString.EMPTY);
        FakeWatchGatt.waitFor(() -> complete);
    }
}
