/*
 * Lets the user pick the home background from a list made of a built-in default plus entries
 * parsed from the "tab_homepage_backgrounds" rule JSON. Tapping an entry writes its path and
 * parsed colours to multi-process preferences and finishes with RESULT_OK. initData draws the
 * locally cached rule set right away, if there is one, and fetches the current set at the same
 * time; only a fetched JSON that differs from the cached snapshot is saved and the list rebuilt.
 * The custom button runs a chain of activities instead: pick or capture a photo, crop it (request
 * 4), then the palette step (request 11), whose success also finishes with RESULT_OK.
 */
package com.lanmenix.link.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanmenix.R;
import com.lanmenix.iot.common.api.rus.RusApiHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.link.bean.HomeBackgroundBean;
import com.lanmenix.link.home.palette.PaletteActivity;
import com.lanmenix.link.home.palette.PaletteImageCropActivity;
import com.lanmenix.link.util.PhotoHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeBackgroundActivity extends BaseActivity {
    /**
     * Created lazily in openPhotoPicker; it is assigned nowhere else, and both permission
     * callbacks in onRequestPermissionsResult call it.
     */
    PhotoHelper photoHelper;
    private RecyclerView recyclerView;
    private TitleView titleView;
    private CommonRecyclerViewAdapter<HomeBackgroundBean> adapter;
    /**
     * Background path read once in initViews, "localDefault" when none is stored. onBindItem
     * compares it with each item's localPath to show the selected marker, and onItemClick compares
     * it to detect a change.
     */
    private String currentBackgroundPath;
    /**
     * 上送本地当前规则json，用来对比服务器是有更新
     */
    private String cachedRusJson;
    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as a case
     * label in onActivityResult.
     */
    private final int paletteRequestCode = 11;
    private final String homepageBackgroundsKey = "tab_homepage_backgrounds";

    @Override
    public int getLayoutResID() {
        return R.layout.activity_change_background;
    }

    @Override
    public void initViews() {
        // The fallback equals the default item's localPath, so the default entry shows as selected
        // when no path has been stored yet.
        currentBackgroundPath = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).getString("home_background_path", "localDefault");
        List<HomeBackgroundBean> list = new ArrayList<>();
        // The list starts with only the default entry, so the screen has something to show before
        // any rule JSON is loaded.
        list.add(createDefaultBackground());
        titleView = findViewById(R.id.titleViewID);
        titleView.setLeftImgVisiable(true);
        titleView.setCenterText(getString(R.string.realme_main_change_bg));
        recyclerView = findViewById(R.id.recyclerViewID);
        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new CommonRecyclerViewAdapter<HomeBackgroundBean>(this, R.layout.main_change_bg_item, list) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, HomeBackgroundBean itemData, int p) {
                // The default entry is recognised by imageName and drawn from a bundled mipmap.
                // Every other entry is loaded by Glide from its localPath on disk, with corners
                // rounded by the sw_dp_5 dimension.
                if (TextUtils.equals(itemData.imageName, "localDefault")) {
                    holder.setImageResource(R.id.bgImageView, R.mipmap.link_home_bg1);
                } else {
                    Glide.with(ChangeBackgroundActivity.this)
                            .load(itemData.localPath)
                            .apply(new RequestOptions()
                                    .transform(new RoundedCorners(ChangeBackgroundActivity.this.getResources().getDimensionPixelOffset(R.dimen.sw_dp_5)))
                            )
                            .into((ImageView) holder.findView(R.id.bgImageView));
                }
                // The marker is set on every bind, so a recycled view holder cannot keep a stale
                // selected state.
                holder.findView(R.id.ivSelected).setSelected(TextUtils.equals(currentBackgroundPath, itemData.localPath));
            }
        };
        recyclerView.setAdapter(adapter);
        setupCustomButton();
    }

    @Override
    public void initData() {
        // Snapshot of the cached rule JSON. onBackgroundListLoaded compares the fetched JSON
        // against it, and this field is not updated after a new value is saved.
        cachedRusJson = RusManager.getServerRusConfig(homepageBackgroundsKey);
        // The dialog is dismissed by onBackgroundJsonDownloaded, by the unchanged branch of
        // onBackgroundListLoaded, or by onBackgroundListError.
        showLoadingDialog();
        // With a cached rule set, the list is built from it at once while the fetch below is still
        // running.
        if (!TextUtils.isEmpty(cachedRusJson)) {
            downloadBackgroundImages();
        }
        requestBackgroundList();
    }

    @Override
    public void initEvents() {
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Position indexes the adapter's current items, where index 0 is always the
                // default entry that onBackgroundJsonDownloaded inserts.
                HomeBackgroundBean backgroundBean = adapter.getItems().get(position);
                LogUtil.saveVerbose("select " + backgroundBean.toString());
                int color;
                int tintColor;
                try {
                    color = Color.parseColor(backgroundBean.color);
                    tintColor = Color.parseColor(backgroundBean.tintColor);
                } catch (IllegalArgumentException | NullPointerException e) {
                    LogUtil.saveVerbose("invalid color " + backgroundBean.toString());
                    return;
                }
                // TYPE_PAGE is written only when the chosen path differs from the one read in
                // initViews; tapping the current background again skips it.
                if (!currentBackgroundPath.equals(backgroundBean.localPath)){
                    SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
                }
                // The custom type is always 1 on this path, whichever entry was tapped.
                MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).put("home_background_custom_type", 1);
                MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).put("home_background_path", backgroundBean.localPath);
                // color and tintColor were parsed above; an item with a missing or malformed
                // value is ignored before anything is saved.
                MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).put("home_background_color", color);
                MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).put("home_background_tint_color", tintColor);
                // RESULT_OK is set only after all four preferences are written, so the caller
                // receives it only for a saved choice.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        titleView.setLeftClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void setupCustomButton() {
        findViewById(R.id.tv_custom).setOnClickListener(this::onCustomClicked);
    }

    private void onCustomClicked(View view) {
        openPhotoPicker();
    }

    private void openPhotoPicker() {
        if (photoHelper == null) {
            photoHelper = new PhotoHelper(this);
        }
        photoHelper.showPhotoDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step ends the pick, crop and palette chain without further action.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A request 2 result carries the picked image as data.getData(); a null Intent is
            // ignored.
            case 2:
                if (data == null) {
                    return;
                }
                startCropActivity(data.getData());
                break;
            // A request 1 result is not read; the image comes from the file in
            // PhotoHelper.tempFile.
            case 1:
                startCropActivity(Uri.fromFile(PhotoHelper.tempFile));
                break;
            // Request 4 is the crop started by startCropActivity. Its CROP_FILE_PATH extra is
            // passed on to the palette step.
            case 4:
                String path = IntentUtils.getStringExtra(data, "CROP_FILE_PATH");
                LogUtil.saveVerbose("crop " + path);
                startPaletteActivity(path);
                break;
            // The palette step succeeded, so the screen finishes with RESULT_OK just as a list tap
            // does.
            case paletteRequestCode:
                // 成功设置颜色
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void startCropActivity(Uri uri) {
        int[] size = PhoneInfoUtil.getScreenSize(this);
        int width = size[0];
        // 520 / 2 is integer division giving 260, and the multiplication happens before the
        // division by 360. For example, a width of 1080 gives 1080 * 260 / 360 = 780.
        int height = width * (520 / 2) / 360;
        Intent intent = new Intent(this, PaletteImageCropActivity.class);
        intent.putExtra("uri", uri);
        intent.putExtra("padding", 0);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("btn_right_text", getString(R.string.link_bg_preview));
        // Request code 4 matches the crop case in onActivityResult.
        startActivityForResult(intent, 4);
    }

    private void startPaletteActivity(String path) {
        Intent intent = new Intent(this, PaletteActivity.class);
        intent.putExtra("home_background_path", path);
        startActivityForResult(intent, paletteRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100 calls captureImage once the first permission is granted. Request 200 calls
        // pickImage only when every storage permission is granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.captureImage();
            }
        } else if (requestCode == 200) {
            if (PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermissions())) {
                photoHelper.pickImage();
            }
        }
    }

    private void requestBackgroundList() {
        RusApiHelper.fetchCommonRusConfig(this)
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(this::onBackgroundListLoaded, this::onBackgroundListError);
    }

    private void onBackgroundListLoaded(CommonRusBean commonRusBean) throws Exception {
        String json = commonRusBean.getTabHomepageBackgrounds();
        // Example: on a first launch with an empty cache, any non-empty fetched JSON differs, so
        // the old config is deleted, the new one saved and the images downloaded. When the JSON is
        // equal, initData has already started the download from the cache, so only the dialog is
        // closed.
        if (!TextUtils.equals(cachedRusJson, json)) {
            RusManager.deleteRusConfig(homepageBackgroundsKey);
            RusManager.saveServerRusConfig(homepageBackgroundsKey, json);
            downloadBackgroundImages();
        } else {
            dismissLoadingDialog();
        }
    }

    private void onBackgroundListError(Throwable throwable) throws Exception {
        dismissLoadingDialog();
        throwable.printStackTrace();
    }

    private void downloadBackgroundImages() {
        // The cast chooses DownloadCallback<String> as the target type of the method reference.
        RusManager.loadRusConfig(homepageBackgroundsKey, (RusManager.DownloadCallback<String>) this::onBackgroundJsonDownloaded);
    }

    private void onBackgroundJsonDownloaded(String jsonDir) {
        dismissLoadingDialog();
        // An empty result is logged to the bug log, and the adapter keeps its previous items.
        if (TextUtils.isEmpty(jsonDir)) {
            LogUtil.debugCallerAndSave("get json is null ", LogPath.bugDir);
            return;
        }
        String configDir = RusManager.getConfigDir(homepageBackgroundsKey);
        // The argument is parsed as a JSON array of HomeBackgroundBean. Each entry's localPath
        // becomes the rule set's config directory joined to its imageName.
        List<HomeBackgroundBean> list = GsonUtil.jsonToList(jsonDir, HomeBackgroundBean[].class);
        for (HomeBackgroundBean entity : list) {
            entity.localPath = configDir + File.separator + entity.imageName;
        }
        // setData replaces the whole list, so the default entry is put back at index 0.
        list.add(0, createDefaultBackground());
        adapter.setData(list);
    }

    /**
     * imageName and localPath are both "localDefault" so onBindItem and the selection check
     * recognise this entry, and both colours are valid for Color.parseColor.
     */
    private HomeBackgroundBean createDefaultBackground() {
        HomeBackgroundBean defaultBackground = new HomeBackgroundBean();
        defaultBackground.imageName = "localDefault";
        defaultBackground.localPath = "localDefault";
        defaultBackground.color = "#555A60";
        defaultBackground.tintColor = "#FFFFFF";
        return defaultBackground;
    }


}
