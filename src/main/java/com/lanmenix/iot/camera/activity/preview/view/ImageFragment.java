package com.lanmenix.iot.camera.activity.preview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanmenix.iot.camera.utils.storage.CameraStorageUtils;

/**
 * One picture page of the media preview: shows the snapshot at the given path, fitted to the page.
 */
public class ImageFragment extends Fragment {

    /** The path goes into the Bundle so it is restored when the fragment is recreated. */
    public static ImageFragment newInstance(String path) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getArguments() == null ? null : getArguments().getString("path");
        if (path != null) {
            CameraStorageUtils.loadThumbnail(inflater.getContext(), path, imageView);
        }
        return imageView;
    }
}
