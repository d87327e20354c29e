/*
 * Dialog that shows an image with a message and a close icon. The image comes from a URL through
 * ImageManager or from a drawable resource. Tapping the content frame cancels it, and the dialog
 * can also be cancelled by the usual cancel actions.
 */
package com.rm.base.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.base.R;
import com.rm.base.image.ImageManager;

public class RmImageDialog extends CommonBaseDialog {

    private TextView mMsgTv;
    private ImageView mCloseIv;
    private ImageView mContentIv;

    public RmImageDialog(Context context) {
        super(context);
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rmbase_dialog_rm_image, null, false);

        mContentIv = view.findViewById(R.id.iv_content);
        mMsgTv = view.findViewById(R.id.tv_message);
        mCloseIv = view.findViewById(R.id.iv_close);

        // Any tap on fl_content cancels the dialog, so click handling for inner views must be set
        // on those views themselves.
        view.findViewById(R.id.fl_content).setOnClickListener(v -> cancel());
        return view;
    }

    public void refreshView(String msgStr,String imageUrl) {
        if (!TextUtils.isEmpty(msgStr)) {
            mMsgTv.setText(msgStr);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // The owner activity is passed to ImageManager as the load context. An empty URL
            // leaves the current image unchanged.
            ImageManager.getInstance().load(getOwnerActivity(),imageUrl,mContentIv);
        }
    }
    /**
     * Unlike the URL overloads, the resource is applied even when it is 0, and ImageView then
     * shows no image.
     */
    public void refreshView(String msgStr,int imageRes) {
        if (!TextUtils.isEmpty(msgStr)) {
            mMsgTv.setText(msgStr);
        }
        mContentIv.setImageResource(imageRes);
    }
    /**
     * This overload keeps the spans of a styled message. Otherwise it behaves like the String
     * version.
     */
    public void refreshView(SpannableString msgStr,String imageUrl) {
        if (!TextUtils.isEmpty(msgStr)) {
            mMsgTv.setText(msgStr);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageManager.getInstance().load(getOwnerActivity(),imageUrl,mContentIv);
        }
    }

    public void refreshView(SpannableString msgStr,int imageRes) {
        if (!TextUtils.isEmpty(msgStr)) {
            mMsgTv.setText(msgStr);
        }
        mContentIv.setImageResource(imageRes);
    }

    /**
     * The close icon has no handler of its own. Until a listener is set here, tapping it does
     * nothing.
     */
    public void setOnCloseClickListener(View.OnClickListener onClickdListener) {
        if (null != mCloseIv) {
            mCloseIv.setOnClickListener(onClickdListener);
        }
    }

    public void setCloseVisible(boolean visible) {
        mCloseIv.setVisibility(visible?View.VISIBLE:View.GONE);
    }

}
