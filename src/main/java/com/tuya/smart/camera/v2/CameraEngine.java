/*
 * Exposes the camera engine interface by forwarding each call to a static native engine binding.
 * Every method first writes a debug line through the logger reached via CameraSdk's builder, then
 * passes its arguments on and returns the native result unchanged. The one method with real
 * Java-side work, genMp4Thumbnail, grabs a frame from an MP4 with Android's ThumbnailUtils and
 * saves it as a JPEG at the requested path, creating the parent folders and the file first when
 * they are absent. No ordering between initialize, initP2PModule and their teardown counterparts
 * is checked here; each call is forwarded as it comes.
 */
package com.tuya.smart.camera.v2;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.tuya.smart.camera.api.TuyaCameraConstants;
import com.tuya.smart.camera.api.TuyaCameraEngineInterface;
import com.tuya.smart.camera.nativeapi.TuyaCameraEngineNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraEngine implements TuyaCameraEngineInterface {
    /**
     * Shared slot for an engine implementation; nothing in this class assigns it, so whoever needs
     * it must set it and read it.
     */
    public static TuyaCameraEngineInterface instance;

    @Override
    public int deInitP2PModule() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "deInitP2PModule() called ");
        // Native return codes are handed back as is; this layer neither checks nor translates
        // them.
        return TuyaCameraEngineNative.deInitP2PModule();
    }

    @Override
    public int deInitialize() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "deInitialize() called ");
        return TuyaCameraEngineNative.deInitialize();
    }

    @Override
    public void genMp4Thumbnail(String mp4FilePath, String thumbnailPath) {

        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "genMp4Thumbnail() called with: mp4FilePath = [" + mp4FilePath + "], thumbnailPath = [" + thumbnailPath + "]");
        // With either path null there is nothing to read or nowhere to write, so the method
        // returns silently; being void, it gives the caller no error signal.
        if (mp4FilePath == null || thumbnailPath == null) {
            return;
        }

        // MINI_KIND asks for a reduced-size frame; a null result, which the next check guards
        // against, means no file is touched at all.
        Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(mp4FilePath, MediaStore.Images.Thumbnails.MINI_KIND);

        if (thumbnailBitmap != null) {
            File thumbFile = new File(thumbnailPath);
            if (!thumbFile.exists()) {
                // 文件不存在需要创建
                if (thumbFile.getParentFile() != null) {
                    try {
                        // mkdirs also returns false when the folders already exist, so a logged
                        // false is not by itself a failure; either way execution goes on to the
                        // write below.
                        boolean mkdirs = thumbFile.getParentFile().mkdirs();
                        boolean createFile = thumbFile.createNewFile();
                        if (!mkdirs || !createFile) {
                            CameraSdk.getBuilder().getILog().e("TuyaCameraEngine", "genMp4Thumbnail mkdirs is " + mkdirs + ", createNewFile is " + createFile);
                        }
                    } catch (IOException e) {
                        // The exception is printed and swallowed; the FileOutputStream below still
                        // creates the file itself if the parent folder exists.
                        e.printStackTrace();
                    }
                }
            }

            FileOutputStream thumbOutputStream = null;
            try {
                thumbOutputStream = new FileOutputStream(thumbFile);
                // Quality 100 is the top of the 0–100 JPEG scale; the stream opens in truncate
                // mode, so any older thumbnail at this path is replaced.
                thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbOutputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream stays null when its constructor throws (FileNotFoundException, caught
                // above as an IOException), so flush and close run only for an opened stream.
                if (thumbOutputStream != null) {
                    try {
                        thumbOutputStream.flush();
                        thumbOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean getCurVideoSoftDecodeStatus() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "getCurVideoSoftDecodeStatus() called ");
        return TuyaCameraEngineNative.getCurVideoSoftDecodeStatus();
    }

    @Override
    public boolean getSoftDecodeStatus() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "getSoftDecodeStatus() called ");
        return TuyaCameraEngineNative.getSoftDecodeStatus();
    }

    @Override
    public String getVersion() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "getVersion() called ");
        return TuyaCameraEngineNative.getVersion();
    }

    @Override
    public int initP2PModule(String p2pType) {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "initP2PModule() called ");
        return TuyaCameraEngineNative.initP2PModule(p2pType);
    }

    @Override
    public int initialize() {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "initialize() called ");
        return TuyaCameraEngineNative.initialize();
    }

    @Override
    public int setLogPath(String path) {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "setLogPath() called path=[" + "]");
        return TuyaCameraEngineNative.setLogPath(path);
    }

    @Override
    public int setNetWorkType(TuyaCameraConstants.NetWorkType netWorkType) {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "setNetWorkType() called ");
        // The native side receives netWorkType.value() rather than the enum; a null argument
        // throws NullPointerException here, after the log line is written.
        return TuyaCameraEngineNative.setNetWorkType(netWorkType.value());
    }

    @Override
    public int setRemoteOnline(String cmd) {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "setRemoteOnline() called ");
        return TuyaCameraEngineNative.setRemoteOnline(cmd);
    }

    @Override
    public void setSoftDecodeStatus(boolean softwareState) {
        CameraSdk.getBuilder().getILog().d("TuyaCameraEngine", "setSoftDecodeStatus() called ");
        // Void call: whatever the native layer does with the flag, nothing comes back to the
        // caller.
        TuyaCameraEngineNative.setSoftDecodeStatus(softwareState);
    }

}
