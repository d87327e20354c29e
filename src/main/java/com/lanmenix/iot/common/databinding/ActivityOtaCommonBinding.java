/*
 * Wraps the root of the activity_ota_common layout and holds final references to its nineteen
 * child views (TextViews, an ImageView, LinearLayouts and a WaveLoadingView), so callers can reach
 * them without doing their own lookups. An instance comes from inflate, which builds the view tree
 * from the layout resource and passes it to bind, or from bind on a tree that already exists. bind
 * resolves each id in a fixed order. It then either builds the object or throws an exception that
 * names the first id it could not find. The private constructor sets every field once, so the
 * references never change after binding.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.WaveLoadingView;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/activity_ota_common.xml}.
 */
public final class ActivityOtaCommonBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it receives to RelativeLayout, so a root of any other type
   * fails with ClassCastException. It is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceOtaTimeText;

  @NonNull
  public final TextView deviceOtaVersionText;

  @NonNull
  public final ImageView leftBackImage;

  @NonNull
  public final LinearLayout linLayout;

  @NonNull
  public final LinearLayout llBottomBtn;

  @NonNull
  public final LinearLayout llBottomNotice;

  @NonNull
  public final LinearLayout llPromptBottom;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final TextView tvHintDes;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvNewVersionTip;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvPromptBottom;

  @NonNull
  public final TextView tvPromptImportant;

  @NonNull
  public final TextView tvPromptTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final WaveLoadingView waveView;

  /**
   * This constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null. The constructor only stores the arguments.
   */
  private ActivityOtaCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceOtaTimeText, @NonNull TextView deviceOtaVersionText,
      @NonNull ImageView leftBackImage, @NonNull LinearLayout linLayout,
      @NonNull LinearLayout llBottomBtn, @NonNull LinearLayout llBottomNotice,
      @NonNull LinearLayout llPromptBottom, @NonNull LinearLayout llTitle,
      @NonNull LinearLayout noticeLayout, @NonNull TextView tvHintDes,
      @NonNull TextView tvNewVersion, @NonNull TextView tvNewVersionTip, @NonNull TextView tvNotice,
      @NonNull TextView tvPromptBottom, @NonNull TextView tvPromptImportant,
      @NonNull TextView tvPromptTop, @NonNull TextView tvTitle, @NonNull TextView tvUpgrade,
      @NonNull WaveLoadingView waveView) {
    this.rootView = rootView;
    this.deviceOtaTimeText = deviceOtaTimeText;
    this.deviceOtaVersionText = deviceOtaVersionText;
    this.leftBackImage = leftBackImage;
    this.linLayout = linLayout;
    this.llBottomBtn = llBottomBtn;
    this.llBottomNotice = llBottomNotice;
    this.llPromptBottom = llPromptBottom;
    this.llTitle = llTitle;
    this.noticeLayout = noticeLayout;
    this.tvHintDes = tvHintDes;
    this.tvNewVersion = tvNewVersion;
    this.tvNewVersionTip = tvNewVersionTip;
    this.tvNotice = tvNotice;
    this.tvPromptBottom = tvPromptBottom;
    this.tvPromptImportant = tvPromptImportant;
    this.tvPromptTop = tvPromptTop;
    this.tvTitle = tvTitle;
    this.tvUpgrade = tvUpgrade;
    this.waveView = waveView;
  }

  /**
   * Returns the same object bind received; every bound child view is found inside this tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form has no parent, so it passes null and false and no parent supplies layout params for
   * the root.
   */
  @NonNull
  public static ActivityOtaCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, the addView call below throws NullPointerException.
   */
  @NonNull
  public static ActivityOtaCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always giving false lets the inflater build the root's layout params from
    // the parent without attaching the root. With true, the inflater would return the parent
    // instead, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_ota_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaCommonBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup uses the labeled block to jump straight to the error code after it, and
    // id always holds the last id tried. Example: if device_ota_time and device_ota_version are
    // found but left_back_img is not, the break leaves id at R.id.left_back_img, and the later ids
    // are never looked up.
    missingId: {
      id = R.id.device_ota_time;
      TextView deviceOtaTimeText = rootView.findViewById(id);
      if (deviceOtaTimeText == null) {
        break missingId;
      }

      id = R.id.device_ota_version;
      TextView deviceOtaVersionText = rootView.findViewById(id);
      if (deviceOtaVersionText == null) {
        break missingId;
      }

      id = R.id.left_back_img;
      ImageView leftBackImage = rootView.findViewById(id);
      if (leftBackImage == null) {
        break missingId;
      }

      id = R.id.lin_layout;
      LinearLayout linLayout = rootView.findViewById(id);
      if (linLayout == null) {
        break missingId;
      }

      id = R.id.ll_bottom_btn;
      LinearLayout llBottomBtn = rootView.findViewById(id);
      if (llBottomBtn == null) {
        break missingId;
      }

      id = R.id.ll_bottom_notice;
      LinearLayout llBottomNotice = rootView.findViewById(id);
      if (llBottomNotice == null) {
        break missingId;
      }

      id = R.id.ll_prompt_bottom;
      LinearLayout llPromptBottom = rootView.findViewById(id);
      if (llPromptBottom == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.notice_layout;
      LinearLayout noticeLayout = rootView.findViewById(id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.tv_hint_des;
      TextView tvHintDes = rootView.findViewById(id);
      if (tvHintDes == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = rootView.findViewById(id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_new_version_tip;
      TextView tvNewVersionTip = rootView.findViewById(id);
      if (tvNewVersionTip == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_prompt_bottom;
      TextView tvPromptBottom = rootView.findViewById(id);
      if (tvPromptBottom == null) {
        break missingId;
      }

      id = R.id.tv_prompt_important;
      TextView tvPromptImportant = rootView.findViewById(id);
      if (tvPromptImportant == null) {
        break missingId;
      }

      id = R.id.tv_prompt_top;
      TextView tvPromptTop = rootView.findViewById(id);
      if (tvPromptTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all nineteen child views were
      // found.
      id = R.id.wave_view;
      WaveLoadingView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing view is reported before a
      // root of the wrong type could raise ClassCastException.
      return new ActivityOtaCommonBinding((RelativeLayout) rootView, deviceOtaTimeText,
          deviceOtaVersionText, leftBackImage, linLayout, llBottomBtn, llBottomNotice,
          llPromptBottom, llTitle, noticeLayout, tvHintDes, tvNewVersion, tvNewVersionTip, tvNotice,
          tvPromptBottom, tvPromptImportant, tvPromptTop, tvTitle, tvUpgrade, waveView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding: it either returns a complete object above or
    // throws here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
