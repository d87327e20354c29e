/*
 * Full-screen pager that previews local media paths passed in the "urlList" extra, starting at the
 * "position" extra. Paths ending in mp4 show as video pages and all others as image pages. The
 * current path drives the title, sharing and deletion. Deleting asks for confirmation, looks up
 * the MediaStore Uri for the path, then either asks the system to delete it (Android 11 and above)
 * or deletes it directly, asking the user for access when a recoverable security exception is
 * raised. Rotation switches between a portrait layout with a title bar and a full-screen landscape
 * layout. On tablets the orientation follows the sensor between onStart and onStop.
 */
package com.lanmenix.iot.camera.activity.preview.view;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.camera.utils.storage.AndroidQStorageQueryUtils;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.statusbar.StatusBarHelper;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPreviewActivity extends BaseActivity {
    private ViewPager2 viewPager;
    private ConstraintLayout rootLayout;
    private TextView shareView;
    private TextView deleteView;
    private TextView titleView;
    private ImageView rotateButton;
    private FragmentStateAdapter pagerAdapter;

    /**
     * Paths shown by the pager. The adapter count, the item ids and the current path all read this
     * list, and deletions remove from it.
     */
    private List<String> urlList;
    /**
     * MediaStore Uris waiting for deletion. refreshUris fills it with at most the current item's
     * Uri, and the delete steps use it up from the front.
     */
    private List<Uri> uriList;

    /**
     * Path of the page on screen, kept in step with the pager by onPageSelected and
     * removeCurrentItem.
     */
    private String currentPath;
    private int position = 0;
    /**
     * Page fragments used only to pass rotation on to video pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private final int recoverRequestCode = 11;
    private final int deleteRequestCode = 12;
    private OrientationEventListener orientationListener;
    /**
     * Passed to each video page from the "isAutoPlay" extra.
     */
    private boolean autoPlay = false;

    @Override
    public void initViews() {
        // With no list, or an empty one, there is nothing to page through, so the activity closes
        // before it touches any view.
        if (!parseIntent()) {
            LogUtil.saveVerbose(" mediaUrlList is null , activity finish");
            finish();
            return;
        }
        rootLayout = findViewById(R.id.cl);
        viewPager = findViewById(R.id.viewPager);
        shareView = findViewById(R.id.tv_share);
        deleteView = findViewById(R.id.tv_delete);
        titleView = findViewById(R.id.tv_back);
        rotateButton = findViewById(R.id.iv_change_protrait);
        StatusBarHelper.Companion.setStatusBarLightMode(this, true);
        initShare();
        initDelete();
        bindListeners();
        initPager();
        // Posted to the pager's queue so the orientation layout is applied after the current setup
        // finishes.
        viewPager.post(this::applyInitialLayout);
    }

    private void applyInitialLayout() {
        applyLayout(isLandscape());
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.realme_camera_activity_media_preview;
    }

    private boolean parseIntent() {
        urlList = IntentUtils.getStringArrayListExtra(getIntent(), "urlList");
        position = IntentUtils.getIntExtra(getIntent(), "position", 0);
        autoPlay = IntentUtils.getBooleanExtra(getIntent(), "isAutoPlay", false);
        if (urlList == null || urlList.isEmpty()) {
            return false;
        }
        currentPath = urlList.get(position);
        return true;
    }

    private void bindListeners() {
        titleView.setOnClickListener(this::onBackClick);
        rotateButton.setOnClickListener(this::onRotateClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRotateClick(View view) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initPager() {
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return urlList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                return createPageFragment(position);
            }

            @Override
            public long getItemId(int position) {
                String path = urlList.get(position);
                // Stable ids come from the path hash, so a page keeps its fragment when other
                // items are removed. An empty path maps to 0.
                return TextUtils.isEmpty(path) ? 0 : path.hashCode();
            }

            @Override
            public boolean containsItem(long itemId) {
                // Tells the adapter whether a saved fragment's id still matches a path in the
                // list. After a deletion the removed path's id is no longer found, so its fragment
                // is discarded. Two equal paths share one id.
                long id = 0;
                for (String s : MediaPreviewActivity.this.urlList) {
                    id = TextUtils.isEmpty(s) ? 0 : s.hashCode();
                    if (id == itemId) {
                        return true;
                    }
                }
                return false;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position < urlList.size()) {
                    currentPath = urlList.get(position);
                    updateTitle(currentPath);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Jumps to the starting page without animation.
        viewPager.setCurrentItem(position, false);
    }

    private Fragment createPageFragment(int position) {
        // A path ending in "mp4" gets a video page with the auto-play flag; anything else opens as
        // an image.
        return urlList.get(position).endsWith("mp4")
                ? VideoViewFragment.newInstance(urlList.get(position),autoPlay)
                : ImageFragment.newInstance(urlList.get(position));

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Tablets reapply their dialog-style window on each configuration change, before the video
        // pages and the layout are updated.
        if (PhoneInfoUtil.isTablet(this)){
            PhoneModeKt.applyDialogWindow(this);
        }
        notifyVideoOrientation(isLandscape);
        applyLayout(isLandscape);
    }


    @Override
    public void onBackPressed() {
        final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape, back first returns to portrait instead of leaving the screen; only a back
        // press in portrait closes it.
        if (isLandscape){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.onBackPressed();
        }
    }

    private void updateTitle(String currentPath) {
        // Landscape keeps the title empty. Otherwise the file name is shown without its last
        // extension, so "/media/clip_01.mp4" becomes "clip_01", and a name with no dot is shown
        // whole.
        if (isLandscape()) return;
        final String fileName = new File(currentPath).getName();
        int index = fileName.lastIndexOf(".");
        final String title =  index > -1 ? fileName.substring(0,index) : fileName;
        titleView.setText(title);
    }


    private void initShare() {
        findViewById(R.id.tv_share).setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View view) {
        if (currentPath.endsWith("mp4")) {
            ShareUtils.shareVideo(this, currentPath);
        } else {
            ShareUtils.shareImage(this, currentPath);
        }
    }

    private void onDeleteClick(View view) {
        new CommonDialog.Builder(this)
                .setCancelable(true)
                .setVertical(isLandscape())
                .setMessage(getString(R.string.realme_camera_confirm_delete))
                .ignoreLegacyOption(17)
                .setNegativeButton(R.string.realme_camera_cancel, null)
                .setNegativeColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .setPositiveButton(android.R.string.ok, this::onDeleteConfirmed)
                .setPositiveColor(com.lanmenix.iot.common.R.color.common_theme_blue)
                .create()
                .show();
    }

    private void initDelete() {
        findViewById(R.id.tv_delete).setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteCurrent();
    }

    private void removeCurrentItem() {
        final int position = viewPager.getCurrentItem();
        // Uses the pager's current page rather than currentPath, so the entry removed is the one
        // on screen.
        urlList.remove(position);
        if (urlList.isEmpty()) {
            finish();
        } else {
            pagerAdapter.notifyItemRemoved(position);
            // When the last entry was removed, the pager falls back one page. With three paths and
            // index 2 removed, two remain and the path at index 1 becomes current.
            final int currentPosition = position >= urlList.size() ? position - 1: position;
            currentPath = urlList.get(currentPosition);
            updateTitle(currentPath);
        }
    }


    private void deleteCurrent() {
        // refreshUris must run first because both delete paths read uriList.
        refreshUris();
        // MediaStore.createDeleteRequest exists only from Android 11, so older versions delete
        // through the content resolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestSystemDelete();
        } else {
            deleteFirst();
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void applyLayout(boolean isLandscape){

        final ConstraintLayout.LayoutParams deleteParams = (ConstraintLayout.LayoutParams) deleteView.getLayoutParams();
        final ConstraintLayout.LayoutParams shareParams = (ConstraintLayout.LayoutParams) shareView.getLayoutParams();

        if (isLandscape) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleView.setBackgroundColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.transparent));
            titleView.setSelected(true);
            titleView.setText("");
            rotateButton.setVisibility(View.VISIBLE);
            // The buttons sit at the side margin beside the 16:9 content, and the rotate button is
            // pulled 20 pixels further toward the edge.
            int marginSize = computeSideMargin();
            final ConstraintLayout.LayoutParams sizeParams = (ConstraintLayout.LayoutParams) rotateButton.getLayoutParams();
            sizeParams.rightMargin = marginSize - 20;
            rotateButton.setLayoutParams(sizeParams);

            // Landscape anchors delete and share to the top of the root with an end margin,
            // instead of the start-anchored bottom position used in portrait.
            deleteParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            deleteParams.topToTop = rootLayout.getId();
            deleteParams.setMargins(0, 0, marginSize, 0);
            deleteView.setLayoutParams(deleteParams);


            shareParams.topToTop = rootLayout.getId();
            shareParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            shareParams.setMargins(0,0,marginSize,0);
            shareView.setLayoutParams(shareParams);

            setNavigationBar(com.lanmenix.iot.common.R.color.black);

        } else {
            setNavigationBar(com.lanmenix.iot.common.R.color.white);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleView.setSelected(false);
            titleView.setBackgroundColor(ContextCompat.getColor(this, com.lanmenix.iot.common.R.color.white));
            // Restores the title that landscape cleared.
            updateTitle(currentPath);
            rotateButton.setVisibility(View.GONE);
            deleteParams.startToStart = rootLayout.getId();
            deleteParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            // Both buttons go back to start-anchored positions with a 68dp bottom margin converted
            // to pixels.
            deleteParams.setMargins(0,0,0, CameraUtils.dpToPx(this,68f));
            deleteView.setLayoutParams(deleteParams);

            shareParams.startToStart = rootLayout.getId();
            shareParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            shareParams.setMargins(0,0,0,CameraUtils.dpToPx(this,68f));
            shareView.setLayoutParams(shareParams);
        }
    }

    private void notifyVideoOrientation(boolean isLandscape) {
        // Only video pages among the registered fragments receive the rotation.
        for (Fragment fragment : fragments) {
            if (fragment instanceof VideoViewFragment){
                ((VideoViewFragment) fragment).onScreenRotation(isLandscape);
            }
        }
    }

    /**
     * The list changes only through addFragment and removeFragment; the adapter does not fill it.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
    }

    private void refreshUris() {
        if (uriList == null) {
            uriList = new ArrayList<>();
        } else {
            uriList.clear();
        }
        // Only the current path is looked up. A null Uri is skipped, which leaves uriList empty,
        // so neither delete step does anything and the page stays.
        Uri urlForPath = AndroidQStorageQueryUtils.getMediaUri(this, currentPath);
        addUri(uriList, urlForPath);
        // Below Android 10, the jpg file named like the video (".mp4" replaced by ".jpg") is
        // removed directly from the file system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && currentPath.endsWith(".mp4")) {
            FileUtil.deleteFile(currentPath.replace(".mp4", ".jpg"));
        }
    }

    private void addUri(List<Uri> uriList, Uri urlForPath) {
        if (urlForPath != null) {
            LogUtil.saveVerbose("---- addList " + urlForPath.getPath());
            uriList.add(urlForPath);
        }
    }


    private void requestSystemDelete() {
        if (uriList == null || uriList.isEmpty()) {
            return;
        }
        // The system shows its own confirmation. Request code 12 brings the outcome to
        // onActivityResult, where success removes the page.
        final PendingIntent deleteRequest = MediaStore.createDeleteRequest(getContentResolver(), uriList);
        try {
            startIntentSenderForResult(deleteRequest.getIntentSender(), 12, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }


    private void deleteFirst() {
        if (uriList == null || uriList.isEmpty()) {
            return;
        }
        // Deletes from the front of uriList and recurses on the rest. Because refreshUris adds at
        // most one Uri, the recursive call returns at once and removeCurrentItem runs once per
        // delete.
        final Uri uri = uriList.get(0);
        LogUtil.saveVerbose("--- delete " + uri.getPath());

        try {
            getContentResolver().delete(uri, null, null);
            removeFirstUri();
            deleteFirst();
            removeCurrentItem();
        } catch (SecurityException securityException) {
            // From Android 10, a RecoverableSecurityException carries a user action that can grant
            // access. Any other security exception is rethrown, as is any security exception on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final RecoverableSecurityException recoverableSecurityException;
                if (securityException instanceof RecoverableSecurityException) {
                    recoverableSecurityException =
                            (RecoverableSecurityException) securityException;
                    LogUtil.saveVerbose("delete fail by security , request delete " + uri.getPath());
                } else {
                    throw securityException;
                }
                final IntentSender intentSender =
                        recoverableSecurityException.getUserAction()
                                .getActionIntent()
                                .getIntentSender();
                try {
                    // Request code 11 resumes in onActivityResult, which retries this Uri if the
                    // user approves and drops it otherwise.
                    startIntentSenderForResult(intentSender, 11, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    // If the permission screen can't be launched, the Uri is dropped and the next
                    // one is tried, leaving the page in place.
                    removeFirstUri();
                    deleteFirst();
                }
            } else {
                throw securityException;
            }
        }
    }

    private void removeFirstUri() {
        if (uriList != null && !uriList.isEmpty()) {
            uriList.remove(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // Approval retries the same first Uri. Refusal drops it, so the page stays.
            if (resultCode == RESULT_OK) {
                deleteFirst();
            } else {
                removeFirstUri();
                deleteFirst();
            }
        } else if (requestCode == 12) {
            // Only a confirmed system delete removes the page; a cancel keeps it.
            if (resultCode == RESULT_OK) {
                removeCurrentItem();
            }
        }
    }

    public interface ScreenRotationListener{
        void onScreenRotation(boolean isLandscape);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    // Half of the space left beside 16:9 content on the long side of the screen
    private int computeSideMargin() {
        // On a 2400 x 1080 screen the short side scales to 1080 * 16 / 9 = 1920, leaving (2400 -
        // 1920) / 2 = 240 pixels. A screen closer to square than 16:9 gives a negative margin.
        int target16v9Height = getResources().getDisplayMetrics().heightPixels;
        int target16v9Width = getResources().getDisplayMetrics().widthPixels;
        // Tablets in phone mode measure the target window instead of the whole display.
        if (PhoneInfoUtil.isTablet(mActivity) && PhoneModeKt.isPhoneModeSupported(mActivity)){
            target16v9Height = PhoneModeKt.getTargetWindowHeight();
            target16v9Width = PhoneModeKt.getTargetWindowWidth();
        }
        final int minSize = Math.min(target16v9Width,target16v9Height);
        final int maxSize = Math.max(target16v9Width, target16v9Height);
        final int scaledSize = minSize * 16 / 9;
        return (maxSize - scaledSize) / 2;
    }

    private void enableOrientationListener(){
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                LogUtil.saveVerbose("onOrientationChanged ---- " + rotation);
                // Angles within 10 degrees of 0, 90, 180 or 270 snap to that value. Other angles,
                // such as 45, stay as they are and request nothing.
                if (rotation ==  OrientationEventListener.ORIENTATION_UNKNOWN) return;
                if (rotation > 350 || rotation < 10){

                    rotation = 0;
                }else if (rotation > 80  && rotation < 100){
                    rotation = 90;
                } else if (rotation > 170  && rotation < 190){
                    rotation = 180;
                } else if (rotation > 260  && rotation < 280){
                    rotation = 270;
                }
                // Either side-on angle allows sensor landscape and upright allows sensor portrait;
                // 180 changes nothing.
                if (rotation == 90 || rotation == 270 ){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }else if (rotation == 0){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        };
        orientationListener.enable();
    }

    private void disableOrientationListener(){
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only tablets follow the sensor, and only while started; onStop disables the listener
        // created here.
        if (PhoneInfoUtil.isTablet(this)){
            enableOrientationListener();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PhoneInfoUtil.isTablet(this)){
            disableOrientationListener();
        }
    }
}
