/*
 * Binds UserFragment's views into its fields from a root view and routes clicks on eleven of them
 * to the fragment's one onClick(View) method. The constructor does all lookups, each of which must
 * succeed. It keeps each clicked view in its own field, and unbind later uses those fields to
 * detach the listeners. unbind also clears the eighteen fragment fields. It must be called once,
 * after construction; the target field records whether that has happened.
 */
package com.lanmenix.link.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmenix.R;
import com.lanmenix.link.widgets.MainAdvertiseView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the fragment and every view that got a listener, so unbind can still reach them after the
 * constructor returns.
 */
public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null and relies on that to reject
     * a second call.
     */
    private UserFragment target;

    /**
     * One field per view with a click listener. rlProblems, rlMoreSet and rlPrivate have no
     * fragment field, so these fields are the only way unbind can detach their listeners.
     */
    private View viewMineHeader;
    private View viewMineHeaderEmpty;
    private View viewStvEdit;
    private View viewTvUserName;
    private View viewRlThree;
    private View viewMeHTabLayout1;
    private View viewMeHTabLayout2;
    private View viewRlFeedBack;
    private View viewRlProblems;
    private View viewRlMoreSet;
    private View viewRlPrivate;

    /**
     * Every lookup is required: findRequiredView throws if the id is absent from source, and its
     * quoted description names the field or method in that error. A layout missing any of these
     * ids therefore fails here, at bind time, not later on a click.
     */
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        // A view that both fills a field and gets a listener is found once and then cast. castView
        // checks that the view is of the field's type before it is assigned.
        view = Utils.findRequiredView(source, R.id.mine_header, "field 'mine_header' and method 'onClick'");
        target.mine_header = Utils.castView(view, R.id.mine_header, "field 'mine_header'", CircleImageView.class);
        viewMineHeader = view;
        // Butterknife's debouncing listener ignores further clicks on any bound view until its
        // pending reset has run on the main thread. A fast double tap therefore reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each listener forwards to the same onClick, so inside the fragment the views can
                // only be told apart by the View passed in.
                target.onClick(v);
            }
        });
        // A view with no listener is looked up and type-checked in one call.
        target.meHeadLayout = Utils.findRequiredViewAsType(source, R.id.me_head_layout, "field 'meHeadLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mine_header_empty, "field 'mine_header_empty' and method 'onClick'");
        target.mine_header_empty = Utils.castView(view, R.id.mine_header_empty, "field 'mine_header_empty'", ImageView.class);
        viewMineHeaderEmpty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.stvEdit, "field 'stvEdit' and method 'onClick'");
        target.stvEdit = Utils.castView(view, R.id.stvEdit, "field 'stvEdit'", TextView.class);
        viewStvEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
        target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        viewTvUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlThree, "field 'rlThree' and method 'onClick'");
        // rlThree is held as a plain View, so it is assigned without a cast.
        target.rlThree = view;
        viewRlThree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_h_tab1_layout, "field 'meHTabLayout1' and method 'onClick'");
        target.meHTabLayout1 = Utils.castView(view, R.id.me_h_tab1_layout, "field 'meHTabLayout1'", LinearLayout.class);
        viewMeHTabLayout1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.meHTabImg1 = Utils.findRequiredViewAsType(source, R.id.me_h_tab1_img, "field 'meHTabImg1'", ImageView.class);
        target.meHTabTv1 = Utils.findRequiredViewAsType(source, R.id.me_h_tab1_tv, "field 'meHTabTv1'", TextView.class);
        target.meHTabDot1 = Utils.findRequiredViewAsType(source, R.id.me_h_tab1_dot, "field 'meHTabDot1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.me_h_tab2_layout, "field 'meHTabLayout2' and method 'onClick'");
        target.meHTabLayout2 = Utils.castView(view, R.id.me_h_tab2_layout, "field 'meHTabLayout2'", LinearLayout.class);
        viewMeHTabLayout2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.meHTabImg2 = Utils.findRequiredViewAsType(source, R.id.me_h_tab2_img, "field 'meHTabImg2'", ImageView.class);
        target.meHTabTv2 = Utils.findRequiredViewAsType(source, R.id.me_h_tab2_tv, "field 'meHTabTv2'", TextView.class);
        target.meHTabDot2 = Utils.findRequiredViewAsType(source, R.id.me_h_tab2_dot, "field 'meHTabDot2'", TextView.class);
        target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlFeedBack, "field 'rlFeedBack' and method 'onClick'");
        target.rlFeedBack = Utils.castView(view, R.id.rlFeedBack, "field 'rlFeedBack'", TextView.class);
        viewRlFeedBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.meAdvertiseView = Utils.findRequiredViewAsType(source, R.id.me_AdvertiseView, "field 'meAdvertiseView'", MainAdvertiseView.class);
        // These three descriptions name only the method: the views are never stored on the
        // fragment and live only in this binding's fields.
        view = Utils.findRequiredView(source, R.id.rlProblems, "method 'onClick'");
        viewRlProblems = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlMoreSet, "method 'onClick'");
        viewRlMoreSet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlPrivate, "method 'onClick'");
        viewRlPrivate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every fragment field set in the constructor, so the fragment holds no view
        // references past this point.
        target.mine_header = null;
        target.meHeadLayout = null;
        target.mine_header_empty = null;
        target.stvEdit = null;
        target.tvNumber = null;
        target.tvUserName = null;
        target.rlThree = null;
        target.meHTabLayout1 = null;
        target.meHTabImg1 = null;
        target.meHTabTv1 = null;
        target.meHTabDot1 = null;
        target.meHTabLayout2 = null;
        target.meHTabImg2 = null;
        target.meHTabTv2 = null;
        target.meHTabDot2 = null;
        target.mLayoutHeader = null;
        target.rlFeedBack = null;
        target.meAdvertiseView = null;

        // Each listener is removed before its view field is dropped. The anonymous listeners
        // capture the fragment, so a view left with one would keep the fragment reachable.
        viewMineHeader.setOnClickListener(null);
        viewMineHeader = null;
        viewMineHeaderEmpty.setOnClickListener(null);
        viewMineHeaderEmpty = null;
        viewStvEdit.setOnClickListener(null);
        viewStvEdit = null;
        viewTvUserName.setOnClickListener(null);
        viewTvUserName = null;
        viewRlThree.setOnClickListener(null);
        viewRlThree = null;
        viewMeHTabLayout1.setOnClickListener(null);
        viewMeHTabLayout1 = null;
        viewMeHTabLayout2.setOnClickListener(null);
        viewMeHTabLayout2 = null;
        viewRlFeedBack.setOnClickListener(null);
        viewRlFeedBack = null;
        viewRlProblems.setOnClickListener(null);
        viewRlProblems = null;
        viewRlMoreSet.setOnClickListener(null);
        viewRlMoreSet = null;
        viewRlPrivate.setOnClickListener(null);
        viewRlPrivate = null;
    }
}
