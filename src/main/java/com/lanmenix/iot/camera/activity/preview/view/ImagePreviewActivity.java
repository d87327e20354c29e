/*
 * Shows one image file at full size with share and delete actions, and uses a separate layout when
 * the screen is landscape. onCreate checks the path from the intent first, then picks the layout
 * from the current orientation. initLayout binds only views that exist in that layout: landscape
 * gets back and small-screen icons that request portrait, and portrait gets a toolbar titled with
 * the file name. Deleting goes through a confirmation dialog that removes the file and closes the
 * screen.
 */
package com.lanmenix.iot.camera.activity.preview.view;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.utils.storage.CameraStorageUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentExtras;

import java.io.File;

public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Path of the image read from the intent extra KEY_IMAGE_PATH; every action below works on
     * this one path.
     */
    private String imagePath;

    /**
     * 是否屏幕方向为横屏
     */
    private boolean landscape;

    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra or a path that does not exist closes the screen before any layout is
        // set, so no view code runs on a bad path.
        if (!loadImagePath()) {
            finish();
            return;
        }

        orientation = getResources().getConfiguration().orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        setupWindowFlags();

        // Landscape hides the status bar with the fullscreen flag and loads a layout without the
        // toolbar, which is why initViewsByOrientation branches on the same flag.
        if (landscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_image_preview_landscape);
        } else {
            setContentView(R.layout.activity_image_preview);
        }
        initLayout();
    }

    /**
     * 根据Android版本设置不同的状态栏外观。
     */
   private void setupWindowFlags() {
        // Android M and later get dark status bar icons. On Lollipop and Lollipop MR1, where that
        // flag does not exist, the bar is drawn opaque in a gray color instead. Older versions
        // keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(com.lanmenix.iot.common.R.color.color_text_gray));
        }
    }

    private boolean loadImagePath() {
        imagePath = IntentExtras.getString(getIntent(), "KEY_IMAGE_PATH");
        if (imagePath == null) {
            return false;
        }
        return new File(imagePath).exists();
    }

    /**
     * 初始化视图
     */
    private void initLayout() {
        initViewsByOrientation();
    }

    /**
     * 初始化方法，配置预览UI元素和处理相应的布局变化。
     */
    private void initViewsByOrientation() {
        if (landscape) {
            // 横屏时设置监听
            bindLandscapeListeners();
        } else {
            // 竖屏时初始化Toolbar
            initPortraitToolbar();
        }
        // 加载预览图像并绑定分享和删除按钮的监听事件。
        loadPreviewImage();
        bindShareButton();
        bindDeleteButton();
    }


    private void bindLandscapeListeners() {
        // Both landscape icons only request portrait orientation; neither one closes the screen.
        findViewById(R.id.image_back).setOnClickListener(this::onBackButtonClick);
        // 设置小屏幕图标的点击事件
        findViewById(R.id.image_small_screen).setOnClickListener(this::onSmallScreenClick);
    }

    //返回按钮
    private void onBackButtonClick(View v) {
        setPortraitOrientation();
    }

    //小屏幕图标
    private void onSmallScreenClick(View v) {
        setPortraitOrientation();
    }

    private void initPortraitToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        String fileName = new File(imagePath).getName();
        // The title drops the text from the last dot on: "IMG_01.jpg" shows "IMG_01", "a.b.png"
        // shows "a.b", and a name without a dot is shown whole.
        int pointIndex = fileName.lastIndexOf(".");
        toolbar.setTitle(pointIndex > -1 ? fileName.substring(0, pointIndex) : fileName);
    }

    private void onNavigationClick(View view) {
        finish();
    }

    private void loadPreviewImage() {
        ImageView imageView = findViewById(R.id.image_preview);
        CameraStorageUtils.loadThumbnail(this, imagePath, imageView);
    }

    private void bindShareButton() {
        findViewById(R.id.tv_share).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        ShareUtils.shareImage(this, imagePath);
    }

    /**
     * 用户点击删除按钮时的回调
     *
     * @param view 按钮
     */
    private void onDeleteClick(View view) {
        // Only the OK button acts on the file, through onConfirmDelete. The landscape flag is
        // passed on to the dialog builder.
        new CommonDialog.Builder(this)
                .setCancelable(true)
                .setLandscape(landscape)
                .setMessage(getString(R.string.realme_camera_confirm_delete))
                .setMessageGravity(Gravity.CENTER)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, this::onConfirmDelete)
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create().show();
    }

    /**
     * 绑定删除按钮的点击事件。
     */
    private void bindDeleteButton() {
        findViewById(R.id.tv_delete).setOnClickListener(this::onDeleteClick);
    }

    private void onConfirmDelete(DialogInterface dialog, int which) {
        // The screen closes right after the delete call, so nothing shown keeps using the removed
        // path.
        FileUtil.deleteFile(imagePath);
        finish();
    }

    /**
     * 将屏幕方向设置为竖屏方向的方法。
     */
    private void setPortraitOrientation() {
        // This only requests portrait. The layout and the landscape flag are chosen in onCreate,
        // so they follow this change only when the activity is created again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
