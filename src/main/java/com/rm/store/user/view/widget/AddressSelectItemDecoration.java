/*
 * Separates the address dialog's horizontal level titles: it reserves 20 px at each item's right
 * and draws a light gray ">" in that gap after every visible child except the last.
 */
package com.rm.store.user.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.store.R;

public class AddressSelectItemDecoration extends RecyclerView.ItemDecoration {
    Paint paint;

    public AddressSelectItemDecoration(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.LTGRAY);
        int textSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_18);
        paint.setTextSize(textSize);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = 20;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // One less than the child count, so no arrow follows the final title.
        int parentCount = parent.getChildCount() - 1;
        for (int i = 0; i < parentCount; i++) {
            View firstView = parent.getChildAt(i);
            // The arrow sits 8 px right of the child, and its baseline (height + textSize) / 2 - 4
            // roughly centers it: a height of 100 and text size 36 give 64.
            c.drawText(">", firstView.getRight() + 8, (parent.getHeight() + paint.getTextSize()) / 2 - 4, paint);
        }
    }
}
