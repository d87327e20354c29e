/*
 * Shows a dialog with a list of LotteryRankEntity rows and, optionally, a block for the current
 * user's own rank. setData is the entry point: it sets the title, stores the showRank and showDesc
 * flags that the inner adapter reads while binding each row, fills the own-rank block, then
 * replaces the shared rankList and notifies the adapter. In rank mode each row shows a position
 * badge and a code count; otherwise it shows the raw lottery code. countFormat is loaded from
 * resources in the constructor and is used both for the own-rank block and for each row.
 */
package com.rm.store.lottery.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.image.ImageManager;
import com.rm.base.widget.CommonBaseDialog;
import com.rm.base.widget.RoundView;
import com.rm.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.lottery.model.entity.LotteryRankEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * lottery code rank - Dialog
 */
public class LotteryCodeRankDialog extends CommonBaseDialog {

    private TextView titleText;

    private ConstraintLayout rankLayout;

    private ImageView avatarView;
    private TextView userNameText;
    private TextView rankText;
    private TextView lotteryCountText;

    /**
     * The adapter holds this same list, so setData clears and refills it rather than assigning a
     * new one.
     */
    private List<LotteryRankEntity> rankList = new ArrayList<>();

    private Adapter adapter;
    /**
     * Read by the adapter at bind time, so a change only reaches visible rows after
     * notifyDataSetChanged, which setData calls after setting both flags.
     */
    private boolean showRank;
    private boolean showDesc;

    /**
     * Kept for the string lookup and for image loading in bindMyRank and in the rows.
     */
    private Context context;
    private String countFormat;

    public LotteryCodeRankDialog(Context context) {
        super(context);
        this.context = context;
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.rmbase_DialogAnimTranslateFromBottom;
        }
        setContentView(initView());
        setCancelable(true);

        // Loaded after setContentView; nothing in initView reads it, and it is only used once data
        // is bound.
        this.countFormat = this.context.getString(R.string.store_lottery_dialog_code_text);
    }

    @Override
    public View initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_lottery_code_rank, null, false);
        titleText = contentView.findViewById(R.id.tv_lottery_dialog_title);
        rankLayout = contentView.findViewById(R.id.cl_lottery_my_rank_layout);
        avatarView = contentView.findViewById(R.id.iv_rank_user_avatar);
        userNameText = contentView.findViewById(R.id.tv_user_name);
        rankText = contentView.findViewById(R.id.tv_rank_text);
        lotteryCountText = contentView.findViewById(R.id.tv_lottery_count);
        RoundView roundView = contentView.findViewById(R.id.iv_rank_user_avatar_round);
        roundView.setRadius(R.dimen.dp_18);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter(getContext(), R.layout.store_item_lottery_code_rank, rankList);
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
     * 设置数据
     */
    public void setData(List<LotteryRankEntity> rankList, String title, boolean showRank, boolean showDesc, LotteryRankEntity myRank) {
        // A null or empty title becomes an empty string, so a title from an earlier setData call
        // is cleared.
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        this.showRank = showRank;
        this.showDesc = showDesc;
        rankLayout.setVisibility(this.showRank ? View.VISIBLE : View.GONE);
        // myRank is only read in rank mode, and there it must be non-null because bindMyRank reads
        // its fields directly.
        if (this.showRank) {
            bindMyRank(myRank);
        }
        // Unlike LotteryCodeGetDialog.setCodes, a null list still clears the rows, leaving the
        // list empty.
        this.rankList.clear();
        if (rankList != null) {
            this.rankList.addAll(rankList);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 绑定我的排名
     */
    private void bindMyRank(LotteryRankEntity rankEntity){
        userNameText.setText(rankEntity.userName);
        rankText.setText(rankEntity.myRank);
        // countFormat must hold a specifier that fits the type of lotteryCodeNums, or
        // String.format throws.
        lotteryCountText.setText(String.format(countFormat, rankEntity.lotteryCodeNums));

        // The same default image is given as both the placeholder and the fallback.
        ImageManager.getInstance().loadInto(context, rankEntity.userAvatar, avatarView,
                R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
    }

    /**
     * adapter
     */
    private class Adapter extends CommonAdapter {

        private Adapter(Context context, int layoutId, List<LotteryRankEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object itemEntity, int position) {
            bindItem(holder, (LotteryRankEntity) itemEntity, position);
        }

        /**
         * 绑定列表
         */
        protected void bindItem(ViewHolder viewHolder, LotteryRankEntity item, int position) {
            // The rank text is always set; only its visibility follows showRank.
            viewHolder.setVisible(R.id.tv_rank_text, showRank);
            viewHolder.setText(R.id.tv_rank_text, String.valueOf(position + 1));
            // Positions 0 to 2 get the top-three badge backgrounds. For example, position 4 shows
            // "5" with background 0, which also clears a badge left on a recycled holder that had
            // shown a top-three row.
            switch (position){
                case 0:
                    viewHolder.setBackgroundRes(R.id.tv_rank_text, R.drawable.store_lottery_rank_ic_1);
                    break;
                case 1:
                    viewHolder.setBackgroundRes(R.id.tv_rank_text, R.drawable.store_lottery_rank_ic_2);
                    break;
                case 2:
                    viewHolder.setBackgroundRes(R.id.tv_rank_text, R.drawable.store_lottery_rank_ic_3);
                    break;
                default:
                    viewHolder.setBackgroundRes(R.id.tv_rank_text, 0);
                    break;
            }
            RoundView roundView = (RoundView) viewHolder.getView(R.id.iv_rank_user_avatar_round);
            roundView.setRadius(R.dimen.dp_18);
            // Uses the dialog's saved context, the same one used for the own-rank avatar.
            ImageManager.getInstance().loadInto(LotteryCodeRankDialog.this.context, item.userAvatar,
                    viewHolder.getView(R.id.iv_rank_user_avatar),
                    R.drawable.store_common_default_img_168x168, R.drawable.store_common_default_img_168x168);
            viewHolder.setText(R.id.tv_user_name, item.userName);

            viewHolder.setVisible(R.id.tv_lottery_desc, showDesc);
            // The text is set even when hidden, so flipping showDesc needs no rebind of the text.
            viewHolder.setText(R.id.tv_lottery_desc, getSourceDesc(item.source));

            // 抽奖码
            viewHolder.setVisible(R.id.tv_lottery_code, !showRank);
            // The code and the count at tv_lottery_code_count are shown in turn: exactly one is
            // visible, depending on showRank.
            viewHolder.setText(R.id.tv_lottery_code, item.lotteryCode);

            // 抽奖码数量
            viewHolder.setVisible(R.id.tv_lottery_code_count, showRank);
            viewHolder.setText(
                    R.id.tv_lottery_code_count, String.format(countFormat, item.lotteryCodeNums)
            );
        }

        /**
         * 获取来源描述
         */
        private String getSourceDesc(int source) {
            // Sources 1 to 3 map to their invite descriptions; any other value gives an empty
            // string, so the row shows no description text.
            switch (source) {
                case 3:
                    return mContext.getString(R.string.store_lottery_task_invite_join_desc_3);
                case 2:
                    return mContext.getString(R.string.store_lottery_task_invite_join_desc_2);
                case 1:
                    return mContext.getString(R.string.store_lottery_task_invite_join_desc_1);
                default:
                    return "";
            }
        }
    }
}
