/*
 * Shows a share sheet of target icons in a four-column grid and forwards the chosen target to
 * LSShareManager. Each of the three show methods stores the param and listener, loads an item list
 * from ShareItemHelper and shows the sheet; they differ only in that list. Share results pass
 * through innerListener, which toasts any error before forwarding to the caller's listener, while
 * cancel reports code 3 directly.
 */
package com.lanmenix.iot.common.share.uikit.popview;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.manager.LSShareManager;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.uikit.model.ShareItemHelper;
import com.lanmenix.iot.common.share.uikit.popview.adapter.LSAdapterClickListener;
import com.lanmenix.iot.common.share.uikit.popview.adapter.ShareItemAdapter;
import com.lanmenix.iot.common.share.uikit.popview.base.BasePopView;

public class LSShareUI extends BasePopView implements LSAdapterClickListener
{

    private OnShareStateListener stateListener;
    private ShareParam shareParam;
    private ShareItemAdapter adapter;

    public LSShareUI(Context context)
    {
        super(context);
    }

    @Override
    protected void initViews()
    {
        adapter = new ShareItemAdapter();
        adapter.setClickListener(this);
        RecyclerView rv = (RecyclerView) findView(R.id.rv);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);

        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 3：取消分享
                if (stateListener != null)  stateListener.onState(v.getContext(), Result.create(3));
                // Cancel reports before dismissing, and passes true as fromUser to onDismissed.
                dismiss(true);
            }
        });
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.share_popview;
    }

    /**
     * 指定分享目标类型
     */
    public void showWithTypes(ShareParam param, OnShareStateListener listener, int... types)
    {
        // Each show method overwrites the param and listener from any earlier call. If the sheet
        // is already shown, show returns early, but the items are still replaced.
        this.shareParam = param;
        this.stateListener = listener;
        adapter.setItems(ShareItemHelper.buildItems(context, types));
        show();

    }

    /**
     * 显示默认分享目标
     */
    public void showDefault(ShareParam param, OnShareStateListener listener)
    {
        this.shareParam = param;
        this.stateListener = listener;
        // Unlike showWithTypes, the item list here is fixed by ShareItemHelper rather than chosen
        // by the caller.
        adapter.setItems(ShareItemHelper.getItemsWithSave(context));
        show();
    }

    /**
     * 自定义分享目标
     */
    public void showCustom(ShareParam param, OnShareStateListener stateListener)
    {
        this.shareParam = param;
        this.stateListener = stateListener;
        adapter.setItems(ShareItemHelper.getItemsWithClipboard(context));
        show();

    }

    @Override
    public void onItemClick(View view, int position)
    {
        // The caller's listener is wrapped by innerListener, so errors are toasted here before the
        // caller sees them; the sheet closes right after the share call returns.
        LSShareManager.share(adapter.getItem(position).getShareCode(), shareParam, innerListener);
        dismiss(false);
    }

    public OnShareStateListener innerListener = new OnShareStateListener()
    {
        @Override
        public void onState(Context context, Result result)
        {
            // The toast text comes from the error's code lookup; the result is forwarded whether
            // or not it carries an error.
            if (result.getError() != null)
                Toast.makeText(context, result.getError().getMsgByCode(), Toast.LENGTH_SHORT).show();
            stateListener.onState(context, result);
        }
    };


}
