/*
 * Lets the user preview a custom home background and its colors. It shows an image path passed in
 * the launching intent, extracts up to six distinct swatch colors from it with the Palette
 * library, and offers them beside a fixed list of six grays used as a tint. Picking a swatch
 * paints the area below the image; picking a tint recolors the sample header. Palette generation
 * is asynchronous, so the swatch list starts empty and is filled and preselected in applyPalette.
 * Apply stores path, background color and tint in multi-process preferences, returns RESULT_OK and
 * finishes.
 */
package com.lanmenix.link.home.palette;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.heytap.nearx.uikit.widget.NearPopTipView;
import com.lanmenix.R;
import com.lanmenix.databinding.ActivityPaletteBinding;
import com.lanmenix.databinding.LayoutHomeHeaderBinding;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.link.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PaletteActivity extends BaseActivity {

    /**
     * Preference flag read as true when absent; setClickListeners clears it after the first
     * automatic tip, so the tip pops up by itself only once.
     */
    private final String tipsShownKey = "palette_tips_show";
    private ActivityPaletteBinding binding;
    private BaseQuickAdapter paletteAdapter;
    private BaseQuickAdapter tintAdapter;
    private LayoutHomeHeaderBinding headerBinding;
    private Palette palette;
    /**
     * Backing list shared by reference with paletteAdapter and mutated in place, which is why each
     * change is followed by notifyDataSetChanged.
     */
    private List<Integer> paletteColors = new ArrayList<>();
    private List<Integer> tintColors = new ArrayList<>();
    /**
     * Fully transparent until a swatch is picked; saved unchanged if no image was loaded.
     */
    private int backgroundColor = 0x00000000;
    /**
     * Starts as white, which is also the first tint entry, so white shows as selected initially.
     */
    private int tintColor = 0xFFFFFFFF;
    /**
     * Stays empty unless the intent carries the path extra, and is saved as it stands.
     */
    private String backgroundPath = "";

    @Override
    public int getLayoutResID() {
        // No layout id is returned; the content view comes from the view binding set in
        // initContentView.
        return 0;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        binding = ActivityPaletteBinding.inflate(getLayoutInflater());
        // The header is bound on the same root, so its views live inside the activity layout
        // rather than a separate inflation.
        headerBinding = LayoutHomeHeaderBinding.bind(binding.getRoot());
        setContentView(binding.getRoot());
        setTransparentStatusBar();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Status bar text starts matching the default white tint; pickTintColor passes true for
        // any other tint.
        changeStatusTextColor(false);
        initPaletteList();
        initTintList();
        // Without this extra no bitmap is decoded, no palette is generated and the swatch list
        // stays empty.
        if (getIntent().hasExtra("home_background_path")) {
            backgroundPath = IntentUtils.getStringExtra(getIntent(), "home_background_path");
            loadBackgroundImage(backgroundPath);
        }
        initHeader();
        setClickListeners();
    }

    // Fills the header preview with sample content.
    private void initHeader() {
        headerBinding.userName.setText(String.format(getString(R.string.realme_common_family_show_name), "JANEDOE"));
        headerBinding.homeDevice.setText(getResources().getQuantityString(R.plurals.link_home_device_number, 4, 4));
        headerBinding.homeAddress.setText(R.string.link_family_unset_address_tips);
        // Weather row visibility follows the stored home setting, defaulting to shown when unset.
        boolean isShowWeather = MultiProcessSharedPreferences.getInstance(this, null).get("LINK_HOME_IS_SHOW_WEATHER", true, true);
        headerBinding.topWeatherLayout.setVisibility(isShowWeather ? View.VISIBLE : View.GONE);
        if (isShowWeather) {
            headerBinding.weatherIcon.setImageResource(R.drawable.ic_family_weather_sunning);
            headerBinding.weatherCity.setText(R.string.link_home_my_home);
            headerBinding.currentTemplate.setText("25°");
            headerBinding.lowHighTemplate.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        binding.tvCancel.setOnClickListener(this::onCloseClick);
        binding.tvApply.setOnClickListener(this::onSaveClick);
        binding.tvQuestion.setOnClickListener(this::onHintClick);
        binding.ivQuestion.setOnClickListener(this::onInfoClick);

        if(MultiProcessSharedPreferences.getInstance(this, null).getBoolean(tipsShownKey, true)) {
            // Posted so the popup is shown after initialization returns, when the anchor view can
            // be laid out.
            binding.tvQuestion.post(this::showColorTips);
            MultiProcessSharedPreferences.getInstance(this, null).put(tipsShownKey, false);
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onSaveClick(View view) {
        saveHomeBackground();
    }

    /**
     * The text and the icon both anchor the same popup on the icon.
     */
    private void onHintClick(View view) {
        showTipPopup(binding.ivQuestion);
    }

    private void onInfoClick(View view) {
        showTipPopup(binding.ivQuestion);
    }

    private void showColorTips() {
        showTipPopup(binding.ivQuestion);
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content draw behind the status bar, which is then made fully transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        }
    }

    private void initPaletteList() {
        paletteAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.link_item_color, paletteColors) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Integer color) {
                bindColorSwatch(baseViewHolder, color);
            }

            protected void bindColorSwatch(BaseViewHolder baseViewHolder, Integer color) {
                ImageView view = baseViewHolder.findView(R.id.imageView);
                view.setColorFilter(color);
                // Comparing the int field with the Integer unboxes it, so selection is by color
                // value.
                view.setSelected(backgroundColor == color);
            }
        };
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(paletteAdapter);
        paletteAdapter.setOnItemClickListener(this::onPaletteItemClick);
    }

    private void onPaletteItemClick(BaseQuickAdapter adapter, View view, int position) {
        pickColor(paletteColors.get(position));
        // Rebinds every row so the old selection highlight clears and the new one shows.
        paletteAdapter.notifyDataSetChanged();
    }

    /**
     * 1. white: #FFFFFF
     * 2. gray: #C2C2C2
     * 3. gray: #797979
     * 4. gray: #474747
     * 5. gray: #292929
     * 6. black: #000000
     */
    private void initTintColors() {
        // Same value as the default tintColor, and equal to -1 as an int.
        tintColors.add(0xFFFFFFFF);
        tintColors.add(Color.parseColor("#C2C2C2"));
        tintColors.add(Color.parseColor("#797979"));
        tintColors.add(Color.parseColor("#474747"));
        tintColors.add(Color.parseColor("#292929"));
        tintColors.add(Color.parseColor("#000000"));
    }

    private void initTintList() {
        initTintColors();
        tintAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.link_item_color, tintColors) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, Integer color) {
                bindTintSwatch(baseViewHolder, color);
            }

            protected void bindTintSwatch(BaseViewHolder baseViewHolder, Integer color) {
                ImageView view = baseViewHolder.findView(R.id.imageView);
                view.setColorFilter(color);
                // Unboxed value comparison against the current tint marks the selected gray.
                view.setSelected(tintColor == color);
            }
        };
        binding.recyclerViewTint.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewTint.setAdapter(tintAdapter);
        tintAdapter.setOnItemClickListener(this::onTintItemClick);
    }

    private void onTintItemClick(BaseQuickAdapter adapter, View view, int position) {
        pickTintColor(tintColors.get(position));
        tintAdapter.notifyDataSetChanged();
    }

    private void loadBackgroundImage(String path) {
        LogUtil.saveVerbose("on select path : " + path);
        // Glide shows the image itself; the palette is computed from a separately decoded copy
        // bounded by 720 by 520.
        Glide.with(this).load(path).into(binding.ivBg);
        Bitmap bitmap = BitmapUtil.decodeSampledFile(path, 720, 520);
        extractPalette(bitmap);
    }

    private void extractPalette(Bitmap bitmap) {
        // clearFilters drops Palette's default filters, so near-white and near-black colors can
        // also become swatches; generate runs off the main thread and calls back on it.
        Palette.from(bitmap)
                .clearFilters()
                .generate(this::applyPalette);
    }

    private void applyPalette(Palette palette) {
        this.palette = palette;
        paletteColors.clear();
        // If the image has no muted swatch this adds light gray, while the later muted call falls
        // back to white, which addPaletteColor drops.
        addPaletteColor(this.palette.getMutedColor(0xFFCCCCCC));
        addPaletteColor(this.palette.getVibrantColor(0xFFFFFFFF));
        addPaletteColor(this.palette.getLightVibrantColor(0xFFFFFFFF));
        addPaletteColor(this.palette.getDarkVibrantColor(0xFFFFFFFF));
        addPaletteColor(this.palette.getMutedColor(0xFFFFFFFF));
        addPaletteColor(this.palette.getLightMutedColor(0xFFFFFFFF));
        addPaletteColor(this.palette.getDarkMutedColor(0xFFFFFFFF));
        paletteAdapter.notifyDataSetChanged();
        // Preselects the first color collected, normally the muted swatch or its gray fallback.
        pickColor(paletteColors.get(0));
    }

    private void addPaletteColor(int color) {
        // -1 is 0xFFFFFFFF, so every white fallback, and any real white swatch, is skipped;
        // contains also removes repeats such as the second muted lookup.
        if (color != -1 && !paletteColors.contains(color)) {
            paletteColors.add(color);
        }
    }

    private void pickColor(int color) {
        LogUtil.saveVerbose("pickColor " + color);
        backgroundColor = color;
        // Same RGB with zero alpha at the top: for 0xFF3366CC the gradient runs from 0x003366CC to
        // 0xFF3366CC, fading the image into the solid color below.
        int[] gradientColors = new int[]{Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)), color};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
        binding.ivGrea.setBackground(drawable);
        // The scroll area gets the opaque color so it continues seamlessly under the gradient.
        binding.scrollView.setBackgroundColor(color);
    }

    /**
     * on pick the tint color.
     */
    private void pickTintColor(int tintColor) {
        LogUtil.saveVerbose("pickTingColor " + tintColor);
        this.tintColor = tintColor;
        ColorStateList tintList = ColorStateList.valueOf(tintColor);
        // Any non-white tint passes true here, white passes false.
        changeStatusTextColor(this.tintColor != 0xFFFFFFFF);
        headerBinding.userName.setTextColor(this.tintColor);
        headerBinding.homeDevice.setTextColor(this.tintColor);
        headerBinding.homeAddress.setTextColor(this.tintColor);
        // Text color alone would leave the address icons untinted, so compound drawables are
        // tinted as well.
        Util.tintCompoundDrawables(headerBinding.homeAddress, this.tintColor);
        headerBinding.homeDivider.setBackgroundTintList(tintList);
        headerBinding.weatherIcon.setImageTintList(tintList);
        headerBinding.currentTemplate.setTextColor(this.tintColor);
        headerBinding.lowHighTemplate.setTextColor(this.tintColor);
        headerBinding.weatherCity.setTextColor(this.tintColor);
        headerBinding.addImage.setImageTintList(tintList);
        headerBinding.messageImage.setImageTintList(tintList);
        Util.tintCompoundDrawables(headerBinding.weatherCity, this.tintColor);
        headerBinding.messageImage.setImageTintList(tintList);
    }

    @Override
    public void initData() {

    }

    private void saveHomeBackground() {
        SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
        // Marks the saved background as type 2 alongside the path, color and tint that follow.
        MultiProcessSharedPreferences.getInstance(this, null).put("home_background_custom_type", 2);
        MultiProcessSharedPreferences.getInstance(this, null).put("home_background_path", backgroundPath);
        MultiProcessSharedPreferences.getInstance(this, null).put("home_background_color", backgroundColor);
        MultiProcessSharedPreferences.getInstance(this, null).put("home_background_tint_color", tintColor);
        // The caller learns through RESULT_OK that new values were stored.
        setResult(RESULT_OK);
        finish();
    }

    private void showTipPopup(View view) {
        int color = getResources().getColor(R.color.white);
        // Popup drawn on this window with a white background.
        NearPopTipView view1 = new NearPopTipView(mActivity.getWindow(), color, 0f);
        view1.setContent(getString(R.string.link_bg_color_tips));
        view1.setShowArrow(true);
        view1.setDismissOnTouchOutside(true);
        // Shifts the popup 6dp upward, converted to pixels for the current density.
        view1.setOffset(0, -PhoneInfoUtil.dpToPx(getContext(), 6f));
        view1.show(view);
        view1.setDismissOnContentClick(true);
    }
}
