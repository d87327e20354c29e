/*
 * Fragment subclass whose only override, onCreate, passes the saved state straight to Fragment
 * without other work.
 */
package com.lanmenix.dynamic.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class DynamicFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
