/*
 * Runs the first two steps of the watch-face pipeline as an RxJava chain. A zip holding only the
 * template XML is unpacked, and the image step then runs with an empty list. Both steps must
 * complete, and the emitted root path is the watch-face root directory beside the zip.
 */
package com.calrovia.device.watchfacetool.Utils;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** Unpacking the watch face resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipAndImageStepsComplete() throws Exception {
        // The zip holds one entry under the "WF" folder, the template XML, and no images.
        File zip = tmp.newFile("face.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("WF/WFTemplate.xml"));
            out.write("<a/>".getBytes());
            out.closeEntry();
        }
        // the first two steps of WatchFaceTool.productWatchFaceByzip
        TestObserver<String> observer = Observable.just(zip.getPath())
                .flatMap(FileTool.unzipAndMakeRootPath(zip.getPath()))
                .flatMap(rootPath -> BitmapUtils.tranBitmapRgb565(rootPath, Collections.emptyList()))
                .test();
        // `assertResult` requires exactly this one value, then completion and no error. The root
        // path is the temporary folder joined with `WATCHFACE_ROOTNAME`.
        observer.assertResult(tmp.getRoot() + FileTool.WATCHFACE_ROOTNAME);
    }
}
