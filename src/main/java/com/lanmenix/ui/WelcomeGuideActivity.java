/*
 * Runs a three-page image guide that moves ahead by itself every two seconds until the last page,
 * with a row of dots marking the current page. initData fills the pager from pics, links the dots,
 * checks permissions, wires the listeners and schedules the first autoNext. autoNext and the page
 * listener both write selectPosition, so swipes and timed moves stay in step. Touching the pager
 * pauses the timer, and lifting the finger resumes it after one second. Reaching the last page
 * reveals tvUseNow, which records that the guide was seen and opens MainActivity.
 */
package com.lanmenix.ui;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.R;
import com.lanmenix.iot.common.mvp.BaseActivity;

import java.util.ArrayList;

public class WelcomeGuideActivity extends BaseActivity {
    /**
     * One image per page; its length sets the page count, the dot count and which page counts as
     * last.
     */
    private static final int[] pics = { R.mipmap.smsh1, R.mipmap.smsh2,
                                        R.mipmap.smsh3 };
    public int num = 0;
    /**
     * Created together with the activity on the main thread, so autoNext runs there and may touch
     * views.
     */
    Handler handler = new Handler();
    Runnable autoNext = new Runnable() {
        @Override
        public void run() {
            LogUtil.d( "autoNext........." );
            // Moves at most one page per run and reschedules only while another page remains: with
            // three pages, runs at 0 and 1 move to 1 and 2, and the run that reaches 2 posts
            // nothing more.
            if( selectPosition < views.size() - 1 ) {
                viewPager.setCurrentItem( ++selectPosition );
            }
            if( selectPosition < views.size() - 1 ) {
                handler.postDelayed( this, 2000 );
            }

        }
    };
    private ArrayList<View> views;
    private ViewPagerAdapter viewPagerAdapter;
    private ImageView[] points;
    private int currentIndex;
    @BindView( R.id.view_pager )
    ViewPager viewPager;
    @BindView( R.id.ll_dots )
    LinearLayout llDots;
    @BindView( R.id.tv_use_now )
    TextView tvUseNow;
    /**
     * Index of the page on screen, kept in sync both by onPageSelected and by autoNext's
     * pre-increment.
     */
    public int selectPosition;
    private Activity activity;
    private Dialog mDialog;

    @Override
    public void initData() {
        activity = this;
        views = new ArrayList<>();
        viewPagerAdapter = new ViewPagerAdapter( views );

        for( int i = 0 ; i < pics.length ; i++ ) {
            ImageView imageView = new ImageView( this );
            imageView.setScaleType( ImageView.ScaleType.FIT_XY );
            imageView.setImageResource( pics[i] );
            views.add( imageView );
        }
        viewPager.setAdapter( viewPagerAdapter );
        //添加小点
        initBottomDot();
        //判断权限
        checkPermission();
        //初始化事件,轮询，或者事件
        initEvent();
        //启动自动轮播
        handler.postDelayed( autoNext, 2000 );
    }

    //==============================================================================================
    //判断权限
    //==============================================================================================
    private void checkPermission() {
        // Passes the storage-write and fine-location permissions to the base checkSelfPermission
        // helper; no result is read here.
        checkSelfPermission( permission.WRITE_EXTERNAL_STORAGE,
            permission.ACCESS_FINE_LOCATION
        );
    }

    public void initEvent() {

        viewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected( int position ) {
                LogUtil.d( "selectPosition:" + selectPosition );
                LogUtil.d( "position:" + position );
                // A manual swipe updates selectPosition too, so the next autoNext continues from
                // the swiped page.
                selectPosition = position;
                //改变小点
                setCursonDotState( position );
                // Only the last page shows the enter button, and swiping back hides it again.
                if( position == pics.length - 1 ) {
                    //显示立即使用按钮
                    tvUseNow.setVisibility( View.VISIBLE );
                } else {
                    //隐藏立即使用按钮
                    tvUseNow.setVisibility( View.GONE );
                }
            }

            @Override
            public void onPageScrolled( int position,
                                        float positionOffset,
                                        int positionOffsetPixels
            ) {

            }

            @Override
            public void onPageScrollStateChanged( int position ) {

            }

        } );
        viewPager.setOnTouchListener( ( view, motionEvent ) -> {

            switch( motionEvent.getActionMasked() ) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing down cancels any pending auto-advance so the page does not move
                    // under the finger.
                    handler.removeCallbacks( autoNext );
                    break;
                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks( autoNext );
                    // Removing first keeps at most one autoNext queued, even after repeated taps.
                    handler.postDelayed( autoNext, 1000 );
                    break;
            }

            // Returning false leaves the event to ViewPager so swiping still works.
            return false;
        } );

        //进入
        tvUseNow.setOnClickListener( view -> {
            // Clearing this flag marks the guide as done before MainActivity replaces this screen.
            SPUtils.put( "IS_FIRST_INSTALLER_KEY", false );
            startActivityAndSelfFinish( MainActivity.class );
        } );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        LogUtil.d( "onActivityResult====> requestCode = " + requestCode + " ;code = " + resultCode + " ;data = " + ( data == null ? null : data.getData() ) );

    }

    //==============================================================================================
    //初始化下方的小点
    //==============================================================================================
    private void initBottomDot() {
        // Expects llDots to already hold at least pics.length ImageView children in page order;
        // each one is cast, never created.
        points = new ImageView[pics.length];
        for( int i = 0 ; i < pics.length ; i++ ) {
            points[i] = (ImageView) llDots.getChildAt( i );
            //点未选中
            points[i].setEnabled( true );
            //为每一个小点打上tag值
            points[i].setTag( i );
        }

        // A disabled dot marks the selected page, so page 0 starts as the only disabled dot.
        currentIndex = 0;
        //点被选中
        points[currentIndex].setEnabled( false );
    }

    //==============================================================================================
    //设置当前选中的小点
    //==============================================================================================
    private void setCursonDotState( int position ) {
        // Out-of-range positions and re-selecting the current dot are ignored, so currentIndex
        // always names the single disabled dot.
        if( position < 0 || position > pics.length - 1 || currentIndex == position ) {
            return;
        }
        //新选中的点
        points[position].setEnabled( false );
        //之前选中的点恢复未选中
        points[currentIndex].setEnabled( true );
        //重新标记当前的点
        currentIndex = position;
    }

    @Override
    protected void onDestroy() {
        // The pending autoNext is removed before teardown so it cannot move the pager after the
        // activity is destroyed.
        handler.removeCallbacks( autoNext );
        super.onDestroy();
        //退出页面把对话框清除掉
        if( mDialog != null ) {
            mDialog.dismiss();
        }
    }

    private void goToNextActivity() {
        Intent intent = new Intent( activity, MainActivity.class );
        startActivity( intent );
    }

    @Override
    protected void setNavigationBar( Activity activity ) {
        // Replaces the base navigation-bar setup with a fullscreen window so the guide images fill
        // the screen.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_welcome_guide;
    }
}
