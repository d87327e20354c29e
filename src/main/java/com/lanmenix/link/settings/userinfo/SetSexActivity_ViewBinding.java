/*
 * Binds SetSexActivity's radio group, arrow image and the female and male radio buttons. Both
 * buttons send clicks to onViewClicked, which must tell them apart by the view it gets. Unbind
 * nulls the fields, detaches both listeners, and throws if called twice.
 */
package com.lanmenix.link.settings.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class SetSexActivity_ViewBinding implements Unbinder {
    private SetSexActivity target;

    private View viewFemale;

    private View viewMale;

    public SetSexActivity_ViewBinding(final SetSexActivity target, View source) {
        this.target = target;

        View view;
        target.sexRadioGroup = Utils.findRequiredViewAsType(source, R.id.sexRadioGroup, "field 'sexRadioGroup'", RadioGroup.class);
        target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
        // This view is both a field and a click target, so one required lookup serves both.
        // castView checks that it is a RadioButton and throws with the quoted field name if not.
        // The same view is kept in viewFemale so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'onViewClicked'");
        target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
        viewFemale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Mirrors the female button: one lookup, a checked cast into rbMale, and the view kept in
        // viewMale for unbind.
        view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'onViewClicked'");
        target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
        viewMale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetSexActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sexRadioGroup = null;
        target.imgArrow = null;
        target.rbFemale = null;
        target.rbMale = null;

        viewFemale.setOnClickListener(null);
        viewFemale = null;
        viewMale.setOnClickListener(null);
        viewMale = null;
    }
}
