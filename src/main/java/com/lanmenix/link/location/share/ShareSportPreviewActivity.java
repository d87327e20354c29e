/*
 * Previews a finished workout as a shareable poster. initData reads the workout from the intent,
 * crops the static poster bitmap and puts two fragments in a tabbed pager; when their selection
 * changes they call onFragmentEntityChanged, which swaps the data layout and poster background.
 * User info arrives asynchronously and fills the data view through bindSportData. Tapping the
 * title's right text renders that view with a QR footer into a bitmap, saves it on a worker thread
 * and shares it; onDestroy removes the saved images from MediaStore. A camera or gallery photo
 * goes through an image-clip route and comes back as a custom background.
 */
package com.lanmenix.link.location.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.share.ShareUtils;
import com.lanmenix.iot.common.share.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.databinding.ActivityShareSportPreviewBinding;
import com.lanmenix.link.location.share.entity.ShareSportEntity;
import com.lanmenix.link.location.share.fragment.ShareSportCustomFragment;
import com.lanmenix.link.location.share.fragment.ShareSportStandFragment;
import com.lanmenix.link.location.share.presenter.ShareSportPreActPresent;
import com.lanmenix.link.location.sport.SportDataItemManager;
import com.lanmenix.link.location.utils.TransFerObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>分享预览界面<p/>
 */

@CreatePresenter(presenter = ShareSportPreActPresent.class)
public class ShareSportPreviewActivity extends BaseActivity<ShareSportPreActPresent> {

    private static final String TAG = "ShareSportPreviewActivity";
    private View dataView;

    /**
     * Layout currently shown in shareStyleLayout; stays 0 until updateEntity receives an entity
     * with a nonzero data layout, even though dataView starts as share_datalayout_type1.
     */
    private int dataLayoutId;
    /**
     * Full display width; with shareHeight it sets the measured size of the share image and the
     * clip output size.
     */
    private int screenWidth;
    private int shareHeight;
    private ActivityShareSportPreviewBinding binding;
    private Uri imageUri;
    private File tempFile = null;
    /**
     * Written on a worker thread in saveBitmapAndShare and read in onDestroy, so both accesses
     * hold the lock on this activity.
     */
    private List<String> savedImagePaths;
    private SportHistoryDetailDomain sportDetail;
    private ShareSportEntity shareEntity;
    private String filePath;
    private ShareSportStandFragment standFragment;
    private ShareSportCustomFragment customFragment;
    private UserInfoDomain userInfo;
    private SportDataItemManager itemManager;
    /**
     * Static so the caller can hand over a bitmap through setPosterBitmap before the activity
     * starts; it is shared by every instance and recycled in onDestroy.
     */
    private static Bitmap posterBitmap;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_share_sport_preview;
    }

    @Override
    protected void initContentView() {

        binding = ActivityShareSportPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initViews() {
        binding.titleView.setLeftClickListener(leftClickListener);
        binding.titleView.setCenterText(getResStr(R.string.band_preview));
        // Placeholder data view shown before either fragment picks an entity.
        dataView = getLayoutInflater().inflate(R.layout.share_datalayout_type1, null);

        binding.shareStyleLayout.addView(dataView);
        binding.titleView.setRightTextSize(R.dimen.sp_16);

        binding.titleView.setRightString(getString(com.lanmenix.iot.common.R.string.realme_common_share_target_title));
        binding.titleView.setRightTvListener(this::onRightClick);
    }

    private void onRightClick(View v) {
        shareSportImage();
    }

    private final View.OnClickListener leftClickListener = v -> {
        if (v.getId() == R.id.left) {
            finish();
        }
    };


    @Override
    public void initData() {
        sportDetail = (SportHistoryDetailDomain) TransFerObjectUtils.createHelper()
                .getSerializable("KEY_SPORT_HISTORY_DETAIL_DOMAIN", getIntent());
        itemManager = new SportDataItemManager(this);
        itemManager.setHistoryDetail(sportDetail);
        // Must run before the fragments get posterBitmap, so that they receive the cropped copy.
        cropPosterBitmap();
        List<Fragment> temp = new ArrayList<>();
        standFragment = new ShareSportStandFragment();
        standFragment.setCustomBitmap(posterBitmap);
        temp.add(standFragment);
        customFragment = new ShareSportCustomFragment();
        customFragment.setCustomBitmap(posterBitmap);
        temp.add(customFragment);

        ShareSportPreActPresent.FragPageAdapaer adapaer = new ShareSportPreActPresent.FragPageAdapaer(
                this, getSupportFragmentManager(), 1, temp);
        binding.previewPager.setAdapter(adapaer);
        binding.tabLayout.setupWithViewPager(binding.previewPager);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        screenWidth = metric.widthPixels;
        // Height of the data area in the share image; the QR footer height is added in
        // shareSportImage.
        shareHeight = getResources().getDimensionPixelSize(R.dimen.sw_dp_382);
        // Disposed with the activity lifecycle; each emission rebinds the current data view with
        // the latest user info.
        UserInfoDataSourceHelper.observeCurrentUser().as(AutoDisposeUtils.autoDispose(this))
                .subscribe(userInfo -> {
                    this.userInfo = userInfo;
                    itemManager.setUserInfo(userInfo);
                    bindSportData(dataView);
                });


    }

    private void bindSportData(View view) {

        if (view == null) {
            return;
        }
        if (sportDetail == null) {
            return;
        }
        // The no-data layout has none of the views looked up below.
        if (dataLayoutId == R.layout.share_datalayout_type_nodata) {
            return;
        }

        TextView unitTv = view.findViewById(R.id.unitTv);
        unitTv.setText(getString(R.string.realme_common_km));
        TextView distance = view.findViewById(R.id.distance);
        // Distance is divided by 1000 and rounded to two places, e.g. 5234 gives 5.23 km.
        distance.setText(String.valueOf(FloatUtil.round(sportDetail.getDistance() / 1000.0F, 2)));

        // Without user info the unit falls back to 1, kilometres; 2 switches the label and value
        // to miles.
        int distUnit = userInfo != null ? userInfo.getDistUnit() : 1;
        if (2 == distUnit) {
            //mile
            unitTv.setText(getString(R.string.link_unit_mile));
            float km = sportDetail.getDistance() / 1000.0F;
            float mile = UnitUtil.kilometerToMile(km);
            distance.setText(String.format(Locale.ENGLISH, "%.2f", NumUtil.roundToTwoDecimals(mile)));

        }

        int sportType = SportType.getTypeByKey(sportDetail.getType()).getType();
        // Hides the distance block for sport types that itemManager does not treat as calories
        // items.
        if (!itemManager.isCaloriesItem(sportType)) {

            view.findViewById(R.id.distanceLayout).setVisibility(View.GONE);

        }

        ImageView headImg = view.findViewById(R.id.iv_head);
        //头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.lx_sp_personal_user)
                .error(R.mipmap.lx_sp_personal_user)
                .circleCrop();
        if (userInfo != null) {
            Glide.with(this).load(userInfo.getImage()).apply(options).into(headImg);
            String nick = StringUtil.isValidString(userInfo.getShowName()) ? userInfo.getShowName() : getResources().getString(R.string.band_default_setting_nick);
            TextView userName = view.findViewById(R.id.tv_user_nick);
            userName.setText(nick);
        }


        // Takes fixed positions: year 0–3, month 5–6, day 8–9, hour 11–12, minute 14–15, so the
        // datetime string must have at least 16 characters in that layout.
        String date = sportDetail.getDatetime();
        String sYear = date.substring(0, 4);
        String sMonth = date.substring(5, 7);
        String sDay = date.substring(8, 10);
        String sHour = date.substring(11, 13);
        String sMinute = date.substring(14, 16);
        TextView dateTv = view.findViewById(R.id.date);
        // Each data layout shows a different date format; layout 3 also puts the day in its own
        // view.
        if (dataLayoutId == R.layout.share_datalayout_type1) {
            dateTv.setText(sMonth + "." + sDay);
        } else if (dataLayoutId == R.layout.share_datalayout_type2) {
            dateTv.setText(sMonth + "/" + sDay + " " + sHour + ":" + sMinute);
        } else if (dataLayoutId == R.layout.share_datalayout_type3) {
            dateTv.setText(sYear + "/" + sMonth);
            TextView day = view.findViewById(R.id.day);
            day.setText(sDay);
        } else if (dataLayoutId == R.layout.share_datalayout_type4) {
            dateTv.setText(sMonth + "." + sDay);
        } else if (dataLayoutId == R.layout.share_datalayout_type5) {
            dateTv.setText(sMonth + "." + sDay);
        }


        TextView week = view.findViewById(R.id.week);
        week.setText(sportDetail.getDayOfWeek());
        week.setText(TimeUtil.getWeekdayRes(sportDetail.getDatetime()));

        TextView sportType1 = view.findViewById(R.id.sportType);
        sportType1.setText(SportType.getTypeNameByKey(sportDetail.getType()));


        TextView sportTimeTv = view.findViewById(R.id.sportTime);
        // Total seconds split into zero-padded fields, e.g. 3725 gives 1 hour, 125/60=2 minutes, 5
        // seconds, shown as "01:02:05"; hours of 100 or more keep all their digits.
        long duration = sportDetail.getTotalSeconds();
        long hours = duration / 3600;
        long minute = (duration % 3600) / 60;
        long seconds = duration % 60;
        String mHourTxt = hours < 10 ? ("0" + hours) : ("" + hours);
        String mMinText = minute < 10 ? ("0" + minute) : ("" + minute);
        String mSecTxt = seconds < 10 ? ("0" + seconds) : ("" + seconds);

        sportTimeTv.setText(mHourTxt + ":" + mMinText + ":" + mSecTxt);
        TextView calories = view.findViewById(R.id.calories);
        calories.setText(String.valueOf(sportDetail.getNumCalories()));

    }

    /**
     * Needs shareEntity set and a posterImg view in the current data view; every branch lays the
     * same translucent black mask over the image.
     */
    private void loadPosterBackground() {
        ImageView dataLayout = (ImageView) dataView.findViewById(R.id.posterImg);
        FrameLayout mMaskShape = dataView.findViewById(R.id.fbg);
        dataLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        switch (shareEntity.getItemType()) {
            // -101 is a user photo returned by the clip screen, loaded from filePath.
            case -101:
                Glide.with(this).load(filePath).into(dataLayout);
                if (mMaskShape != null) {
                    mMaskShape.setBackgroundColor(0x4D000000);
                }
                break;
            // -100 uses the cropped poster bitmap passed in before launch, scaled with center crop
            // instead of stretched.
            case -100:
                dataLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (posterBitmap != null) {
                    Glide.with(this).load(posterBitmap).into(dataLayout);
                }
                if (mMaskShape != null) {
                    mMaskShape.setBackgroundColor(0x4D000000);
                }
                break;
            default:
                // Any other type uses the entity's built-in poster drawable, skipped when it is 0.
                if (shareEntity.getPosterResource() != 0) {
                    dataLayout.setImageResource(shareEntity.getPosterResource());
                }
                if (mMaskShape != null) {
                    mMaskShape.setBackgroundColor(0x4D000000);
                }
                break;
        }
    }

    /**
     * Clears the other fragment's selection so only one item is selected across both tabs, then
     * applies the entity.
     */
    public void onFragmentEntityChanged(Fragment fragment, ShareSportEntity entity) {
        if (fragment.equals(standFragment)) {
            customFragment.resetSelection();
        } else if (fragment.equals(customFragment)) {
            standFragment.clearSelection();
        }
        updateEntity(entity);
    }

    public void updateEntity(ShareSportEntity entity) {
        shareEntity = entity;
        // Re-inflates only when the entity asks for a different, nonzero layout, so data is
        // rebound only on a layout change; the background is reloaded every time.
        if (shareEntity.getDataViewResource() != dataLayoutId
                && shareEntity.getDataViewResource() != 0) {
            binding.shareStyleLayout.removeAllViews();
            dataLayoutId = shareEntity.getDataViewResource();
            dataView = getLayoutInflater().inflate(dataLayoutId, null);
            binding.shareStyleLayout.addView(dataView);
            bindSportData(dataView);
        }
        loadPosterBackground();
    }

    /**
     * The camera option returns request code 1 and the gallery option code 2; both results go
     * through clipImage.
     */
    public void showPhotoPicker() {
        DialogUtil.showPhotoDialog(this, new DialogUtil.PhotoDialogListen() {
            @Override
            public void onTakePhoto() {
                //判断是否开启权限
                boolean checkCallPhonePermission = ContextCompat.checkSelfPermission(ShareSportPreviewActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                // Without camera permission it asks for it with code 100 and returns; the camera
                // opens only on a later tap.
                if (checkCallPhonePermission) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    }
                    return;
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                int sdk = Build.VERSION.SDK_INT;
                // Both branches have the camera write into this file, and onActivityResult later
                // clips the photo from its path.
                tempFile = new File(LogPath.picDir, System.currentTimeMillis() + "_temp.png");
                // Below API 24 a plain file Uri is passed to the camera app.
                if (sdk < 24) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, 1);
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                    // From API 28 a FileProvider URI with read permission is used; API 24–27
                    // inserts a MediaStore row pointing at the temp file path.
                    if (sdk >= 28) {

                        imageUri = FileProvider.getUriForFile(LibApp.getContext(),
                                LibApp.getContext().getPackageName() + ".fileprovider",
                                tempFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onSelectPhotos() {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
            }
        });
    }


    /**
     * Turns off the share button until shareImagePath turns it back on, so repeated taps do not
     * start overlapping renders.
     */
    private void shareSportImage() {
        if (dataView != null) {
            binding.titleView.setRightTextClickable(false);
            dataView.setDrawingCacheEnabled(true);
            dataView.buildDrawingCache();
            // Copies the drawing cache before the cache is turned off on the next line.
            Bitmap sportBitmap = Bitmap.createBitmap(dataView.getDrawingCache());
            dataView.setDrawingCacheEnabled(false);
            View scannerLayout = LayoutInflater.from(this)
                    .inflate(R.layout.compose_share_layout, null);
            ImageView shareImg = scannerLayout.findViewById(R.id.contentShareImg);
            TextView qrcodeDes = scannerLayout.findViewById(R.id.qrCodeDesTv);
            qrcodeDes.setText(getResStr(com.lanmenix.iot.common.R.string.link_qrcode_scan) + "\n" + getResStr(com.lanmenix.iot.common.R.string.link_watch_sports_share_description));
            shareImg.setImageBitmap(sportBitmap);
            int scanHeight = getResources().getDimensionPixelSize(R.dimen.sw_dp_68);
            // The compose layout is never attached to a window, so it is measured and laid out by
            // hand at screenWidth × (shareHeight + scanHeight) before drawing.
            scannerLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(shareHeight + scanHeight, View.MeasureSpec.EXACTLY));
            scannerLayout.layout(0, 0, scannerLayout.getMeasuredWidth(), scannerLayout.getMeasuredHeight());

            Bitmap shareBitmap = Bitmap.createBitmap(scannerLayout.getWidth(), scannerLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas shareOut = new Canvas(shareBitmap);
            shareOut.drawColor(Color.TRANSPARENT);
            scannerLayout.draw(shareOut);
            // Saving is moved off the UI thread; sharing returns to it in saveBitmapAndShare.
            ThreadUtil.runWithTag(() -> saveBitmapAndShare(shareBitmap), "preShareTask");
        }

    }

    /**
     * Runs on the worker thread; records the saved path so onDestroy can remove it, then posts the
     * share to the UI thread.
     */
    private void saveBitmapAndShare(final Bitmap bitmap) {
        final String fileName = BitmapUtil.doSaveBitmap(bitmap);
        synchronized (this) {
            if (savedImagePaths == null) {
                savedImagePaths = new ArrayList<>();
            }
            savedImagePaths.add(fileName);
        }
        runOnUiThread(() -> shareImagePath(fileName));

    }

    private void shareImagePath(String imagePath) {
        ShareUtils.shareImage(this, imagePath);
        binding.titleView.setRightTextClickable(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to tempFile, so its path is clipped rather than the
                    // returned intent data.
                    clipImage(Uri.fromFile(tempFile));
                }
                break;
            case 2:
                if (data == null) {
                    return;
                }
                clipImage(data.getData());
                break;
            case 3:
                if (data == null) {
                    return;
                }
                // The clip screen returns the cropped image path; the custom fragment's default
                // item is switched to type -101 and applied as if that fragment had changed, which
                // also clears the stand fragment's selection.
                filePath = data.getStringExtra("filePath");
                ShareSportEntity item = customFragment.selectDefaultItems();
                item.setItemType(-101);
                onFragmentEntityChanged(customFragment, item);
                break;
            default:
                break;
        }
    }

    private void clipImage(Uri uri) {
        // Asks the clip screen for an image exactly the size of the share data area, with no
        // transition animation, and waits for it under request code 3.
        ARouter.getInstance().build("/bracelet/ACTION__IMAGE_CLIP").withParcelable("uri", uri)
                .withInt("outputX", screenWidth).withInt("outputY", shareHeight)
                .withTransition(0, 0).navigation(this, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageUri = null;
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        // Clears the static bitmap so a later instance does not reuse a recycled one.
        if (posterBitmap != null) {
            posterBitmap.recycle();
            posterBitmap = null;
        }
        synchronized (this) {
            // Looks up each saved share image in MediaStore by its file path and deletes its row.
            if (savedImagePaths != null && savedImagePaths.size() > 0) {
                for (String imagePath : savedImagePaths) {
                    Uri uri = findMediaUri(imagePath);
                    if (uri != null) {
                        getContentResolver().delete(uri, null, null);
                    }
                }
            }
        }
    }

    /**
     * Returns the content URI of the first image row whose DATA column equals path, or null when
     * none matches.
     */
    private Uri findMediaUri(String path) {

        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{path}, null);

        Uri uri = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        cursor.close();
        return uri;
    }

    public static void setPosterBitmap(Bitmap pBitmap) {
        posterBitmap = pBitmap;

    }

    private void cropPosterBitmap() {
        if (posterBitmap == null) {
            return;
        }
        int oW = posterBitmap.getWidth();

        int oH = posterBitmap.getHeight();
        // Keeps a centred band of this height, e.g. a 1000-pixel-tall source and a 720-pixel band
        // give top offset 140 and rows 140 to 859.
        int height = getResources().getDimensionPixelSize(R.dimen.sw_dp_360);
        posterBitmap = Bitmap.createBitmap(posterBitmap,
                0, (oH - height) / 2,
                oW, height);

        // Mutable RGB_565 copy, which uses 2 bytes per pixel instead of 4 and drops alpha.
        posterBitmap = posterBitmap.copy(Bitmap.Config.RGB_565, true);
    }
}
