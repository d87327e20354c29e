/*
 * Shows a bottom sheet that previews a shareable card and a grid of share targets, then shares a
 * screenshot of that card. bindData fills the target list and the card images from a ShareParam,
 * keeps the param and listener in fields, and shows the sheet. Tapping a target captures the card
 * view and saves it asynchronously. On the UI thread it then points the param at the saved file
 * and hands it to LSShareManager. Cancel reports code 3 and a failed save reports code 1 to the
 * listener; onItemClick relies on bindData having run first.
 */
package com.lanmenix.iot.common.share.uikit.popview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Task;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.share.ShareApp;
import com.lanmenix.iot.common.share.comment.SaveBitmapTask;
import com.lanmenix.iot.common.share.listener.OnShareStateListener;
import com.lanmenix.iot.common.share.manager.LSShareManager;
import com.lanmenix.iot.common.share.param.Result;
import com.lanmenix.iot.common.share.param.ShareError;
import com.lanmenix.iot.common.share.param.ShareParam;
import com.lanmenix.iot.common.share.uikit.model.ShareItemHelper;
import com.lanmenix.iot.common.share.uikit.popview.adapter.LSAdapterClickListener;
import com.lanmenix.iot.common.share.uikit.popview.adapter.ShareItemAdapter;
import com.lanmenix.iot.common.share.uikit.popview.base.BasePopView;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.share.utils.FileUtil;
import com.lanmenix.iot.common.share.utils.ScreenShot;

public class LSShareScreenUI extends BasePopView implements LSAdapterClickListener
{
    private RecyclerView rvList;
    private ImageView imgBook;
    private ImageView imgQrCode;
    private ImageView imgAutoSave;
    private View layoutShare;// 用于截屏的View
    private View layShareContent;

    private ShareItemAdapter shareAdapter;
    private ShareParam shareParam;
    private OnShareStateListener stateListener;

    public LSShareScreenUI(Context context)
    {
        super(context);
    }

    @Override
    protected void initViews()
    {
        imgBook = (ImageView) findView(R.id.img_book);
        imgQrCode = (ImageView) findView(R.id.img_ercode);
        imgAutoSave = (ImageView) findView(R.id.img_autosave);
        // Auto-save starts selected, so unless the user taps it off, the share is not silent and
        // the saved file goes to the media scanner.
        imgAutoSave.setSelected(true);

        layoutShare = findView(R.id.layout_share);
        layShareContent = findView(R.id.lay_shareContent);

        rvList = (RecyclerView) findView(R.id.rv_list);
        shareAdapter = new ShareItemAdapter();
        shareAdapter.setClickListener(this);

        // Five targets per row.
        GridLayoutManager glm = new GridLayoutManager(context, 5);
        rvList.setLayoutManager(glm);
        rvList.setAdapter(shareAdapter);

        imgAutoSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imgAutoSave.setSelected(!imgAutoSave.isSelected());
            }
        });
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 3：取消分享
                if (stateListener != null)  stateListener.onState(v.getContext(), Result.create(3));
                // true reaches onDismissed as fromUser; the exit animation plays either way.
                dismiss(true);
            }
        });
    }

    public void bindData(ShareParam param, OnShareStateListener stateListener)
    {
        shareAdapter.setItems(ShareItemHelper.getScreenShotItems(context));
        this.shareParam = param;
        this.stateListener = stateListener;

        if (param.image != null)
            imgBook.setImageBitmap(param.image);
        // A supplied thumbnail wins over the link; the link image is loaded only when there is no
        // thumbnail and the link is non-empty.
        if (param.thumbnail != null)
            imgQrCode.setImageBitmap(param.thumbnail);
        else if (!TextUtils.isEmpty(param.getLink()))
            ShareApp.getInstance().loadImage(imgQrCode, param.getLink());

        // Visibility follows enabled alone, whichever source filled the image.
        if (param.enabled) {
            imgQrCode.setVisibility(View.VISIBLE);
        } else {
            imgQrCode.setVisibility(View.GONE);
        }
        show();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.share_screenshot;
    }

    @Override
    public void onItemClick(final View view, final int position)
    {
        // Captures only layoutShare, not the whole screen; the save returns a Task, and the
        // continuation runs on the UI thread because it reads views and dismisses the sheet.
        BitmapUtil.saveBitmap(ScreenShot.capture(layoutShare))
                .continueWith(new SaveBitmapTask()
                {
                    @Override
                    public void onSuccess(String path)
                    {
                        // Clearing the bitmap and setting the saved path as target URL makes the
                        // share carry the file rather than any image bound earlier.
                        shareParam.setImageData((Bitmap) null);
                        shareParam.setTargetUrl(path);

                        // The item is looked up when the save completes, using the position from
                        // the click.
                        int shareTo = shareAdapter.getItem(position).getShareCode();
                        // silent is the inverse of auto-save: with auto-save on, silent is false
                        // and the media scanner is told about the file.
                        shareParam.silent = !imgAutoSave.isSelected();

                        if (!shareParam.silent) FileUtil.notifyMediaScanner(view.getContext(), path);

                        LSShareManager.share(shareTo, shareParam, stateListener);
                        dismiss(false);
                    }

                    @Override
                    public void onFail(ShareError error)
                    {
                        notifyError(error);
                        // A failed save still closes the sheet, after the listener has been told.
                        dismiss(false);
                    }

                }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Reports result code 1 with the error to stateListener, if bindData set one.
     */
    public void notifyError(ShareError error)
    {
        // 1：分享失败
        Result result = Result.create(1);
        result.setError(error);
        if (stateListener != null) stateListener.onState(context, result);
    }

}
