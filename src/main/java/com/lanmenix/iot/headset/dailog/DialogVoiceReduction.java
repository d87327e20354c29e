/*
 * A dialog that lists noise-control modes, each as an icon, title and tip. initView turns items
 * into beans: one row per recognised item type, or a fixed three-row list when items is null. The
 * rows are shown through a vertical RecyclerView adapter. The adapter is built only once per
 * fragment instance, and the one button dismisses the dialog.
 */
package com.lanmenix.iot.headset.dailog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.model.rus.headset.HeadsetViewItem;
import com.lanmenix.iot.headset.R;

import java.util.ArrayList;
import java.util.List;

public class DialogVoiceReduction extends BaseDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private DialogVoiceReductionAdapter adapter;
    /**
     * Set through setItems before the view is built; only each entry's getItemType is read, and
     * null selects the default rows.
     */
    List<HeadsetViewItem> items;

    public void setItems(List<HeadsetViewItem> items) {
        this.items = items;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_noise_redution;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(R.drawable.dialog_bg_drawable);
        }

        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.btn_know).setOnClickListener(this);
        // The rows are built only while no adapter exists, so changes to items after the first
        // build never reach the list.
        if (null == adapter) {
            // Tips are read by fixed index 0 to 2, so the array needs at least three entries or an
            // ArrayIndexOutOfBoundsException is thrown.
            String[] noiseTips = getResources().getStringArray(R.array.voca_voice_reduction_tips_arrays);
            List<DialogVoiceReductionBean> beans = new ArrayList<>();
            if (null != items) {
                // Rows follow the order of items; unknown types are skipped and a repeated type
                // repeats its row. Example: [ITEM_NOISE_CLOSE, OTHER, ITEM_NOISE_REDUCTION] gives
                // two rows, close then reduction.
                for (int i = 0; i < items.size(); i++) {
                    String itemType = items.get(i).getItemType();
                    // A switch on a String throws NullPointerException if getItemType returns
                    // null.
                    switch (itemType) {
                        case "ITEM_NOISE_REDUCTION":
                            beans.add(new DialogVoiceReductionBean(R.drawable.realme_headset_ic_noise_reduction_off,
                                    getString(R.string.voca_main_voice_reduction_text),
                                    noiseTips[0]));
                            break;

                        case "ITEM_NOISE_NORMAL":
                            beans.add(new DialogVoiceReductionBean(R.drawable.realme_headset_ic_noise_default_off,
                                    getString(R.string.voca_main_voice_reduction_default),
                                    noiseTips[1]));
                            break;

                        case "ITEM_NOISE_TRANSPARENT":
                            // This icon comes from mipmap, unlike the drawable icons of the other
                            // rows.
                            beans.add(new DialogVoiceReductionBean(R.mipmap.realme_headset_ic_noise_transparent_off,
                                    getString(R.string.headset_voice_reduction_transparent),
                                    noiseTips[2]));
                            break;
                        // The close row reuses the normal row's icon and the tip at index 1, with
                        // its title taken from the common module's strings.
                        case "ITEM_NOISE_CLOSE":
                            beans.add(new DialogVoiceReductionBean(R.drawable.realme_headset_ic_noise_default_off,
                                    getString(com.lanmenix.iot.common.R.string.realme_common_close),
                                    noiseTips[1]));
                            break;

                        default:
                            break;
                    }
                }
            } else {
                // Null items give three rows (reduction, normal, transparent) and no close row; a
                // non-null empty list gives no rows at all.
                beans.add(new DialogVoiceReductionBean(R.drawable.realme_headset_ic_noise_reduction_off,
                        getString(R.string.voca_main_voice_reduction_text),
                        noiseTips[0]));
                beans.add(new DialogVoiceReductionBean(R.drawable.realme_headset_ic_noise_default_off,
                        getString(R.string.voca_main_voice_reduction_default),
                        noiseTips[1]));
                beans.add(new DialogVoiceReductionBean(R.mipmap.realme_headset_ic_noise_transparent_off,
                        getString(R.string.headset_voice_reduction_transparent),
                        noiseTips[2]));
            }
            // The adapter's constructor also installs the layout manager on recyclerView, so this
            // call must come before the list can lay out.
            adapter = new DialogVoiceReductionAdapter(getContext(), recyclerView, beans);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // btn_know is the only view registered with this listener.
        if (view.getId() == R.id.btn_know) {
            dismiss();
        }
    }

    /**
     * Plain holder for one row; the view holder reads its fields directly.
     */
    private static class DialogVoiceReductionBean {
        //图标
        private int iconRes;
        //标题
        private String title;
        //副标题
        private String subtitle;

        private DialogVoiceReductionBean(int iconRes, String title, String subtitle) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * A raw adapter with a single view type. Its constructor has a side effect: it sets a
     * vertical, non-reversed LinearLayoutManager on the given RecyclerView.
     */
    private static class DialogVoiceReductionAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private LinearLayoutManager layoutManager;
        private RecyclerView recyclerView;
        private List<DialogVoiceReductionBean> beans;

        private DialogVoiceReductionAdapter(Context context, RecyclerView recyclerView, List<DialogVoiceReductionBean> beans) {
            this.inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            this.beans = beans;
            this.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing recyclerView with attach false gives the row layout params from its parent
            // while leaving the attach to RecyclerView.
            View itemView = inflater.inflate(R.layout.item_dialog_noise_reduction, recyclerView, false);
            return new DialogVoiceReductionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DialogVoiceReductionBean bean = beans.get(position);
            // This cast holds because onCreateViewHolder only ever creates this holder type.
            DialogVoiceReductionViewHolder viewHolder = (DialogVoiceReductionViewHolder) holder;
            viewHolder.bind(bean);
        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows rather than throwing.
            return null == beans ? 0 : beans.size();
        }

        private static class DialogVoiceReductionViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private TextView titleView;
            private TextView subtitleView;

            private DialogVoiceReductionViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.image_logo);
                titleView = itemView.findViewById(R.id.text_title);
                subtitleView = itemView.findViewById(R.id.text_subtitle);
            }

            private void bind(DialogVoiceReductionBean bean) {
                // A null bean leaves the holder showing whatever it was last bound to.
                if (null == bean) {
                    return;
                }
                icon.setImageResource(bean.iconRes);
                titleView.setText(bean.title);
                subtitleView.setText(bean.subtitle);
            }
        }
    }
}
