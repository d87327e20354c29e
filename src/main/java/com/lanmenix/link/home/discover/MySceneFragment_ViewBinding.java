/*
 * Binds the views of a MySceneFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each required view by its resource id and casts it to the field's type.
 * unbind then nulls the same fields and drops the fragment reference, so it can succeed only once
 * per binding object.
 */
package com.lanmenix.link.home.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class MySceneFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks that the bindings have already been
     * cleared.
     */
    private MySceneFragment fragment;

    public MySceneFragment_ViewBinding(MySceneFragment mySceneFragment, View view) {
        this.fragment = mySceneFragment;
        // findRequiredViewAsType throws when the id is not found in the given view or the view is
        // not of the requested class, and the quoted field name appears in that error.
        mySceneFragment.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        mySceneFragment.manualLayout = Utils.findRequiredViewAsType(view, R.id.manualLayout, "field 'manualLayout'", LinearLayout.class);
        mySceneFragment.automaticLayout = Utils.findRequiredViewAsType(view, R.id.automaticLayout, "field 'automaticLayout'", LinearLayout.class);
        mySceneFragment.sceneManualreCyclerView = Utils.findRequiredViewAsType(view, R.id.sceneManualreCyclerView, "field 'sceneManualreCyclerView'", RecyclerView.class);
        mySceneFragment.sceneAutomaticreCyclerView = Utils.findRequiredViewAsType(view, R.id.sceneAutomaticreCyclerView, "field 'sceneAutomaticreCyclerView'", RecyclerView.class);
        mySceneFragment.manualAdd = Utils.findRequiredViewAsType(view, R.id.manualAdd, "field 'manualAdd'", ImageView.class);
        mySceneFragment.automaticAdd = Utils.findRequiredViewAsType(view, R.id.automaticAdd, "field 'automaticAdd'", ImageView.class);
        mySceneFragment.manualTv = Utils.findRequiredViewAsType(view, R.id.manualTv, "field 'manualTv'", TextView.class);
        mySceneFragment.automaticTv = Utils.findRequiredViewAsType(view, R.id.automaticTv, "field 'automaticTv'", TextView.class);
        mySceneFragment.mIvManualTips = Utils.findRequiredViewAsType(view, R.id.iv_manual_tips, "field 'mIvManualTips'", ImageView.class);
        mySceneFragment.mIvAutomaticTips = Utils.findRequiredViewAsType(view, R.id.iv_automatic_tips, "field 'mIvAutomaticTips'", ImageView.class);
        mySceneFragment.mLlManualTips = Utils.findRequiredViewAsType(view, R.id.ll_manual_tips, "field 'mLlManualTips'", LinearLayout.class);
        mySceneFragment.mLlAutomaticTips = Utils.findRequiredViewAsType(view, R.id.ll_automatic_tips, "field 'mLlAutomaticTips'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MySceneFragment mySceneFragment = this.fragment;
        // A second call finds the fragment reference already null and falls through to the
        // exception below.
        if (mySceneFragment != null) {
            this.fragment = null;
            // Nulling each field stops the fragment from holding the old view hierarchy after its
            // view is torn down, and any later use of these fields shows up as a null reference.
            mySceneFragment.scrollView = null;
            mySceneFragment.manualLayout = null;
            mySceneFragment.automaticLayout = null;
            mySceneFragment.sceneManualreCyclerView = null;
            mySceneFragment.sceneAutomaticreCyclerView = null;
            mySceneFragment.manualAdd = null;
            mySceneFragment.automaticAdd = null;
            mySceneFragment.manualTv = null;
            mySceneFragment.automaticTv = null;
            mySceneFragment.mIvManualTips = null;
            mySceneFragment.mIvAutomaticTips = null;
            mySceneFragment.mLlManualTips = null;
            mySceneFragment.mLlAutomaticTips = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
