/*
 * Builds a bottom sheet with a title above a single-choice list. The Builder only records the
 * title, entries, checked index and tap listener. create() reads them once: it builds a vertical
 * layout of a padded TextView and a ListView and sets it as the content of a new dialog. show()
 * runs create() if no dialog exists yet and then shows it, so setters take effect only when called
 * before create().
 */
package com.heytap.nearx.uikit.widget.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A bottom sheet holding a title and a single-choice list. */
public class NearListBottomSheetDialog extends NearBottomSheetDialog {

    public NearListBottomSheetDialog(Context context) {
        super(context);
    }

    /** Builds the sheet: setTitle, setSingleChoiceItems, then create. */
    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence[] items;
        /**
         * -1 means no entry starts checked; create() only checks indexes of 0 or more.
         */
        private int checkedItem = -1;
        private DialogInterface.OnClickListener listener;
        /**
         * Null until create() runs; show() uses this to decide whether it must create first.
         */
        private NearListBottomSheetDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /** Title from a string resource. */
        public Builder setTitle(int titleResId) {
            title = context.getText(titleResId);
            return this;
        }

        /** Title text. */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The entries, the checked one (or -1) and what a tap does. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.listener = listener;
            return this;
        }

        /** Creates the sheet. */
        public Builder create() {
            dialog = new NearListBottomSheetDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            // 16dp converted to pixels and truncated; at density 2.0 this is 32px on every side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding, padding, padding);
            titleView.setText(title);
            root.addView(titleView);
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // A null item array becomes an empty array, so the list simply shows no entries.
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice,
                    items == null ? new CharSequence[0] : items));
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            // The tap reports the dialog and the tapped position; the sheet does not close here,
            // so the listener decides whether to dismiss it.
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onClick(dialog, position);
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            return this;
        }

        /** Shows the created sheet and returns it. */
        public NearListBottomSheetDialog show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }
    }
}
