package com.lanmenix.link.settings.userinfo;

import android.view.View;

import com.lanmenix.R;
import com.lanmenix.databinding.ActivitySetheight2Binding;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for setting user height.
 * <p>
 * Provides a UI for selecting height in metric (cm) or imperial (ft/in) units.
 * Users can toggle between unit modes using radio buttons.
 */
public class SetHeight2Activity extends SetUserInBasefoActivity implements View.OnClickListener {
    
    /**
     * View binding instance for the activity's layout
     */
    private ActivitySetheight2Binding binding;
    /**
     * Height value in centimeters (used for metric mode)
     */
    float heightCm;
    /**
     * Height value in inches (used for imperial mode)
     */
    float heightImperial;
    /**
     * User information domain object containing profile data.
     */
    UserInfoDomain userInfo;
    /**
     * Current unit mode (1 for metric, 2 for imperial)
     */
    private int unitMode;
    
    /**
     * Initializes the content view for the activity.
     * <p>
     * Inflates the view binding and sets the content view to the root layout.
     */
    @Override
    protected void initContentView() {
        binding = ActivitySetheight2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
    
    /**
     * Sets up the UI components and their properties.
     * <p>
     * Configures radio buttons for unit mode selection with initial labels.
     */
    @Override
    public void setupViews() {
        binding.unitMode.rbModeBritish.setText(R.string.unit_select_metric);
        binding.unitMode.rbModeMetric.setText(R.string.unit_metric);
    }
    
    /**
     * Initializes event listeners for UI interactions.
     * <p>
     * Sets up click listeners, wheel item selection listeners, and radio button change listeners.
     */
    @Override
    public void initEvents() {
        binding.nextLayout.tvNext.setOnClickListener(this);
        userInfo = CacheHelper.getInstance().getUserInfo();
        unitMode = userInfo.getDistUnit();
        // A stored 1 shows the centimetre layout; any other value shows the feet-and-inch layout.
        if (1 == unitMode) {
            binding.unitMode.rbModeMetric.setChecked(true);
            binding.rlMi.setVisibility(View.VISIBLE);
            binding.rlIn.setVisibility(View.GONE);
        } else {
            binding.unitMode.rbModeBritish.setChecked(true);
            binding.rlMi.setVisibility(View.GONE);
            binding.rlIn.setVisibility(View.VISIBLE);
        }
        
        // A stored height of 0 means unset and gives 170 cm and 67 in. A missing inch value is
        // derived from the stored centimetres.
        heightCm = userInfo.getHeight() == 0 ? 170.0F : userInfo.getHeight();
        heightImperial = userInfo.getHeight() == 0 ? 67.0F : (userInfo.getHeightLb() == 0 ? UnitUtil.cmToInchRounded((int) userInfo.getHeight()) : userInfo.getHeightLb());
        setupWheelData();
        updateWheelSelection();
        // Both units are kept in step: picking one recomputes the other, so switching mode shows
        // the same height. The recompute is skipped when the wheel reports the value already held,
        // so a repeated selection does not replace the other unit with a rounded conversion.
        binding.wvHeight.setOnItemSelectedListener((wheelView, data, position) -> {
            if (2 == unitMode) {
                if (heightImperial != FloatUtil.parseFloat((String) data)) {
                    heightImperial = FloatUtil.parseFloat((String) data);
                    heightCm = UnitUtil.inchToCm((int) heightImperial);
                }
            } else if (heightCm != FloatUtil.parseFloat((String) data)) {
                heightCm = FloatUtil.parseFloat((String) data);
                heightImperial = UnitUtil.cmToInchRounded((int) heightCm);
            }
            
        });
        
        // The feet wheel's position is the feet count. At 0 feet the inch list starts at 4, so 4
        // is added to its index. Example: feet 5 with inch index 7 gives 67 in; feet 0 with inch
        // index 0 gives 4 in.
        binding.wvIn1.setOnItemSelectedListener((wheelView, data, position) -> {
            int selectedIndex = binding.wvIn2.getSelectedItemPosition() + 0;
            int height = 12 * (position + 0);
            if (0 == position) {
                height += (selectedIndex + 4);
            } else {
                height += selectedIndex;
            }
            
            if (heightImperial != (float) height) {
                heightImperial = (float) height;
                heightCm = UnitUtil.inchToCm((int) heightImperial);
            }
            
            // The inch list depends on the feet value, so it is rebuilt for the new feet.
            binding.wvIn2.setData(DialogUtil.buildNumberList(position));
        });
        
        binding.wvIn2.setOnItemSelectedListener((wheelView, data, position) -> {
            int selectedIndex = binding.wvIn1.getSelectedItemPosition() + 0;
            int selectedIn = binding.wvIn2.getSelectedItemPosition() + 0;
            // This is the same feet-and-inch sum as the feet listener, read from both wheels'
            // current positions.
            int mi = 12 * selectedIndex + (0 == binding.wvIn1.getSelectedItemPosition() ? (selectedIn + 4) : selectedIn);
            if (heightImperial != (float) mi) {
                heightImperial = (float) mi;
                heightCm = UnitUtil.inchToCm((int) heightImperial);
            }
            
        });
        
        binding.unitMode.rgChoice.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_mode_british:
                    unitMode = 2;
                    binding.rlMi.setVisibility(View.GONE);
                    binding.rlIn.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_mode_metric:
                    unitMode = 1;
                    binding.rlMi.setVisibility(View.VISIBLE);
                    binding.rlIn.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            
            // Data must be set for the new mode before positions are applied, because the wheel
            // range changes between 10–300 and 4–118.
            setupWheelData();
            updateWheelSelection();
        });
        
    }
    
    /**
     * Updates the wheel selection and unit mode UI for the current unit mode.
     * <p>
     * Clamps the height values, adjusts the wheel selection positions and
     * updates the unit mode indicator visibility and radio button colors.
     */
    private void updateWheelSelection() {
        if (1 == unitMode) {
            // Clamping to the wheel's range keeps the position from going negative or past the
            // end. The position is the rounded value minus the minimum: 170 cm gives 160, and 300
            // cm gives 290.
            if (heightCm < 10.0F) {
                heightCm = 10.0F;
            }
            
            heightCm = (double) heightCm > 300.0D ? 300.0F : heightCm;
            binding.unitMode.line1.setVisibility(View.INVISIBLE);
            binding.unitMode.line2.setVisibility(View.VISIBLE);
            binding.unitMode.rbModeBritish.setTextColor(getResColor(R.color.normal_font_color));
            binding.unitMode.rbModeMetric.setTextColor(getResColor(R.color.select_color));
            binding.wvHeight.setSelectedItemPosition((int) Math.round((double) heightCm) - 10);
        } else {
            int[] heights;
            // The same rule applies for inches: 4 maps to position 0, 67 to 63, and 118 to 114.
            if (heightImperial < 4.0F) {
                heightImperial = 4.0F;
            }
            
            heightImperial = heightImperial > 118.0F ? 118.0F : heightImperial;
            binding.unitMode.line1.setVisibility(View.VISIBLE);
            binding.unitMode.line2.setVisibility(View.INVISIBLE);
            binding.unitMode.rbModeBritish.setTextColor(getResColor(R.color.select_color));
            binding.unitMode.rbModeMetric.setTextColor(getResColor(R.color.normal_font_color));
            binding.wvHeight.setSelectedItemPosition((int) Math.round((double) heightImperial) - 4);
            heights = UnitUtil.toFeetAndInches((int) Math.round((double) heightImperial));
            binding.wvIn1.setSelectedItemPosition(heights[0] - 0);
            // At 0 feet the inch wheel starts at 4 inches, so its position is shifted down by 4.
            if (0 == heights[0]) {
                binding.wvIn2.setSelectedItemPosition(heights[1] - 4);
            } else {
                binding.wvIn2.setSelectedItemPosition(heights[1]);
            }
        }
        
    }
    
    /**
     * Populates the wheel views with the appropriate data based on the current unit mode.
     * <p>
     * For metric mode, sets up height values in centimeters.
     * For imperial mode, sets up height values in inches.
     * The feet and inch wheels are filled in either mode.
     */
    private void setupWheelData() {
        int minHeight;
        int maxHeight;
        if (2 == unitMode) {
            minHeight = 4;
            maxHeight = 118;
        } else {
            minHeight = 10;
            maxHeight = 300;
        }
        
        List<String> data = new ArrayList<>();
        int i = minHeight;
        
        // i counts the entries while h2 supplies their values. Both start at minHeight, so the
        // list runs from min to max inclusive, e.g. 291 entries for 10 to 300.
        for (int h2 = minHeight; i <= maxHeight; ++i) {
            data.add(String.valueOf(h2++));
        }
        
        List<String> heightData = new ArrayList<>();
        
        // Feet choices run from 0 to 9.
        for (i = 0; i <= 9; ++i) {
            heightData.add(i + "");
        }
        
        binding.wvHeight.setData(data);
        binding.wvIn1.setData(heightData);
        // minHeight is reused here to hold the feet part of the current inch height, which selects
        // the matching inch list.
        minHeight = UnitUtil.toFeetAndInches((int) Math.round((double) heightImperial))[0];
        binding.wvIn2.setData(DialogUtil.buildNumberList(minHeight));
    }
    
    /**
     * Initializes the activity's data.
     * <p>
     * Retrieves the {@link com.lanmenix.iot.common.LibSDK} user profile information.
     */
    @Override
    public void initData() {
        super.initData();
        userInfo = LibSDK.getUserInfo();
    }
    
    @Override
    public void onWindowFocusChanged(boolean connected) {
        super.onWindowFocusChanged(connected);
    }
    
    /**
     * Handles click events for UI buttons.
     * <p>
     * Saves the selected height values and unit preferences when the next button is clicked.
     * Navigates to the weight setting screen.
     *
     * @param v The view that was clicked
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_next) {
            // Both units and the chosen mode are stored; setHeightLb receives the inch value.
            userInfo.setHeight(heightCm);
            userInfo.setHeightLb(heightImperial);
            userInfo.setDistUnit(unitMode);
            presenter.updateHeight(userInfo);
            super.startActionWithDevice("com.lanmenix.iot.ACTION_SET_WEIGHT", device);
        }
    }
    
    /**
     * Gets the resource ID for the activity's layout.
     *
     * @return The layout resource ID
     */
    @Override
    public int layoutId() {
        return R.layout.activity_setheight2;
    }
    
    @Override
    public void showTargetSetResult(boolean fromPairing) {
    }
}
