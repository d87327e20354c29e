/*
 * Builds a full-screen overlay inside an activity's content view and shows subclass layouts in it
 * with enter and exit animations. The constructor inflates the root and loads animations for a
 * fixed bottom gravity, then inflates getLayoutId into contentContainer and calls initViews. show
 * attaches the root and plays the enter animation; dismiss plays the exit animation and, once it
 * ends, posts removal and the dismiss callback. The isShowing and isDismissing flags keep repeated
 * show or dismiss calls from acting twice, and the back key dismisses while shown.
 */
package com.lanmenix.iot.common.share.uikit.popview.base;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.share.utils.PopAnimatorUitls;

/**
 * 基本的PopView类
 * 实现 顶层容器layout的创建，入场，退场动画的设置与触发等操作
 * 扩展类只需要实现{@link #getLayoutId()}方法，并在{@link #initViews()}方法中初始化控件
 */

public abstract class BasePopView implements View.OnClickListener
{
    protected Context context;
    protected OnDismissListener dismissListener;

    /**
     * Set by show and cleared only in onDismissed, so it stays true through the exit animation.
     */
    private boolean isShowing;// 正在显示
    /**
     * Blocks a second dismiss until onDismissed runs; a dismiss while one is under way is ignored,
     * including its fromUser flag.
     */
    private boolean isDismissing;// 正在退出
    //顶部父容器
    private ViewGroup parentContainer;
    //当前popView根布局
    private ViewGroup popRoot;
    //内容容器
    protected ViewGroup contentContainer;//真正的contentView

    //内容参数
    private final FrameLayout.LayoutParams contentParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);
    //内容gravity
    private int gravity = Gravity.BOTTOM;
    //动画
    private Animation enterAnim;
    private Animation exitAnim;

    //触摸事件，点击退出
    private final View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view,
                               MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                dismiss(true);
            }
            return false;
        }
    };

    public BasePopView(Context context)
    {
        this.context = context;

        //初始化顶层根view
        initRoot();
        //初始化入场，退场动画
        initAnimations();
        //获得动画和gravity相关属性后，回调给子类的方法
        onInitExtra();
        //解析子类布局，添加到根布局上(此时dialogView未添加到Activity的布局上)
        LayoutInflater.from(context).inflate(getLayoutId(), contentContainer);
        // initViews runs inside this constructor, before subclass field initializers; a subclass
        // field assigned there must have no initializer, or the initializer would overwrite it
        // afterward.
        initViews();
    }

    //设置根布局popRoot属性和内容容器contentContainer
    protected void initRoot()
    {
        // context must be an AppCompatActivity, or the cast below throws ClassCastException; the
        // overlay is attached to its android.R.id.content view.
        LayoutInflater inflater = LayoutInflater.from(context);
        //查找最顶层的布局容器，触发显示时将dialog布局添加到该容器上
        parentContainer = (ViewGroup) ((AppCompatActivity) context)
                .getWindow().getDecorView().findViewById(android.R.id.content);
        //加载根布局
        popRoot = (ViewGroup) inflater.inflate(R.layout.share_layout_basepop, parentContainer, false);
        // popRoot is inflated against parentContainer for its layout params but not attached; show
        // adds it.
        popRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //dialog真正的布局容器contentContainer，往里面添加子view
        contentContainer = (ViewGroup) popRoot.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentParams);

        //点击返回键时退出dialog
        popRoot.setFocusable(true);
        // Focus is needed for the key listener to get the back key; addPopToParent requests it
        // once the root is attached.
        popRoot.setFocusableInTouchMode(true);
        popRoot.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v,
                                 int keyCode,
                                 KeyEvent event)
            {
                //监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && isShowing)
                {
                    dismiss(true);
                    return true;
                } else
                {
                    return false;
                }
            }
        });
    }

    //初始化动画（进入和退出）
    protected void initAnimations()
    {
        enterAnim = createEnterAnimation();
        exitAnim = createExitAnimation();
    }

    //添加顶部父view必须在主线程
    private void addPopToParent(View popRoot)
    {
        parentContainer.addView(popRoot);
        popRoot.requestFocus();
        // The enter animation plays on contentContainer, not on the whole root.
        contentContainer.startAnimation(enterAnim);
    }

    //显示时执行入场动画
    public void show()
    {
        // isShown is also true while a dismiss is animating, so show during the exit animation
        // does nothing.
        if (isShown()) return;
        isShowing = true;
        addPopToParent(popRoot);
    }

    //本次的dialogView是否显示
    public boolean isShown()
    {
        return popRoot.getParent() != null || isShowing;
    }

    //退场动画结束，将dialogView从Activity布局上移除
    public void dismiss(final boolean animate)
    {
        if (isDismissing) return;
        isDismissing = true;
        exitAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                final boolean fromUser = animate;
                // Removal is posted to the parent's queue so the view hierarchy changes after the
                // animation callback returns, not inside it.
                parentContainer.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onDismissed(fromUser);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        // The animation always runs; animate is only passed on as fromUser.
        contentContainer.startAnimation(exitAnim);
    }

    //关闭时将dialog布局从Activity布局上移除，同时回调出去
    public void onDismissed(boolean fromUser)
    {
        parentContainer.removeView(popRoot);
        isShowing = false;
        isDismissing = false;
        if (dismissListener != null)
        {
            dismissListener.onDismiss(this, fromUser);
        }
    }

    //动画初始化后回调给子类的扩展方法
    protected void onInitExtra()
    {

    }

    //入场动画
    public Animation createEnterAnimation()
    {
        int animResId = PopAnimatorUitls.getAnimationResId(gravity, true);
        return AnimationUtils.loadAnimation(context, animResId);
    }

    //退出动画
    public Animation createExitAnimation()
    {
        int animResId = PopAnimatorUitls.getAnimationResId(gravity, false);
        return AnimationUtils.loadAnimation(context, animResId);
    }

    public View findView(int id)
    {
        return contentContainer.findViewById(id);
    }

    protected abstract void initViews();

    @Override
    public void onClick(View v)
    {

    }

    public abstract int getLayoutId();
}
