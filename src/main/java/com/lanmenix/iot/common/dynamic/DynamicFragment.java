/*
 * A fragment base class that attaches its context to the shared dynamic manager each time its view
 * is created. It routes Glide resource loads through the host activity when that host is a
 * DynamicActivity.
 */
package com.lanmenix.iot.common.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestBuilder;

public class DynamicFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getContext() is null while the fragment is not attached to a host; the attach is then
        // skipped and view creation still proceeds.
        if (getContext() != null) {
            DynamicManagerFactory.Companion.getInstance(getContext()).attach(getContext());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected <T> RequestBuilder<T> glideLoadResource(RequestBuilder<T> builder, @DrawableRes int resId) {
        // When the fragment is detached, getActivity() is null, so instanceof is false and the id
        // is loaded directly without the package check.
        if (getActivity() instanceof DynamicActivity)
            return ((DynamicActivity)getActivity()).glideLoadResource(builder, resId);
        return builder.load(resId);
    }

}
