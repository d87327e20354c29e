/*
 * Shows a dialog that lists lottery code strings in a vertical RecyclerView. The constructor sets
 * a window animation style, builds the content through initView and makes the dialog cancelable.
 * The adapter is created over this dialog's own codes list, so setCodes refreshes the display by
 * rewriting that list in place and notifying the adapter. The close icon cancels the dialog.
 */
package com.rm.store.lottery.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * lottery code get - Dialog
 */
public class LotteryCodeGetDialog extends CommonBaseDialog {

    private TextView descText;

    /**
     * The adapter keeps a reference to this same list, so it must be changed in place (clear and
     * addAll), never reassigned; a new list would not reach the adapter.
     */
    private List<String> codes = new ArrayList<>();

    private Adapter adapter;

    public LotteryCodeGetDialog(Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        // initView runs inside the constructor, so adapter is already set when setCodes is first
        // called.
        setContentView(initView());
        setCancelable(true);
    }

    @Override
    public View initView() {
        // Inflated with a null parent, so the layout is detached until setContentView attaches it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_lottery_code_get, null, false);
        descText = contentView.findViewById(R.id.tv_desc);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getContext(), R.layout.store_item_lottery_code_get, codes);
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    /**
     * 点击关闭
     */
    private void onCloseClick(View view) {
        cancel();
    }

    /**
     * 设置抽奖码列表
     */
    public void setCodes(List<String> codes) {
        // A null or empty list returns early and leaves the codes already shown, so an empty list
        // cannot clear the dialog.
        if (codes == null || codes.size() == 0) {
            return;
        }
        this.codes.clear();
        this.codes.addAll(codes);
        // A full refresh is needed because the whole list is replaced at once.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * adapter
     */
    private class Adapter extends CommonAdapter {

        private Adapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object itemEntity, int position) {
            // The cast holds because only the String list from the dialog is given to this
            // adapter.
            bindCode(holder, (String) itemEntity, position);
        }

        /**
         * 绑定抽奖码
         */
        protected void bindCode(ViewHolder viewHolder, String item, int position) {
            viewHolder.setText(R.id.tv_lottery_code_text, item);
        }
    }
}
