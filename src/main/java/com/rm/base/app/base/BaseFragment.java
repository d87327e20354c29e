package com.rm.base.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment that inflates getLayoutId and then runs its setup hooks in onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hooks run in the order initData, initView, initListener, loadData. They run again each
        // time the view is recreated, not once per fragment.
        initData(savedInstanceState);
        initView(view);
        initListener();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * layout id to fill view
     *
     * @return resources layout id
     */
    public abstract int getLayoutId();

    /**
     * init data(like params ,some viewModel ect)
     *
     * @param savedInstanceState Bundle
     */
    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * init Views
     *
     * @param view View
     */
    public abstract void initView(View view);

    /**
     * set view listener(like setOnClickListener ect)
     */
    public void initListener() {
    }

    /**
     * if you want delay init data or refresh view like (appbar or swipeRefreshLayout ect) you need extends this method
     */
    public void loadData() {
    }

    /**
     * release resources
     */
    public void releaseResources() {
    }
}
