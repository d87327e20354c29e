/*
 * Binds recyclerView, tvBind and llGoBind of a ThirdActivity by resource id and routes clicks on
 * tvBind to onViewClicked. unbind nulls those fields and removes the click listener, and it may
 * run only once.
 */
package com.lanmenix.link.googlefit;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class ThirdActivity_ViewBinding implements Unbinder {
    private ThirdActivity target;

    /**
     * Keeps the clicked view so unbind can remove its listener after the activity's field has been
     * nulled.
     */
    private View tvBindView;

    public ThirdActivity_ViewBinding(final ThirdActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The view is found once and used for both the field and the click handler; the quoted
        // text names both uses if the id is missing.
        View view = Utils.findRequiredView(source, R.id.tvBind, "field 'tvBind' and method 'onViewClicked'");
        // castView throws if the view under tvBind is not a TextView.
        target.tvBind = Utils.castView(view, R.id.tvBind, "field 'tvBind'", TextView.class);
        tvBindView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so rapid taps open the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llGoBind = Utils.findRequiredView(source, R.id.llGoBind, "field 'llGoBind'");
    }

    @Override
    public void unbind() {
        ThirdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvBind = null;
        target.llGoBind = null;

        // Removing the listener stops the view from keeping a reference to the activity through
        // the anonymous class.
        tvBindView.setOnClickListener(null);
        tvBindView = null;
    }
}
