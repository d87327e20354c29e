/*
 * Binds one inflated copy of the lx_sp_activity_music_control layout to six final typed view
 * fields, including a RecyclerView, under a RelativeLayout root. inflate creates the tree and
 * passes it to bind. bind looks up every required id in turn and returns a binding only when all
 * are present; otherwise it throws naming the first absent one.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class LxSpActivityMusicControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ItemCommonToggleLayout musicControlToggle;

  @NonNull
  public final RecyclerView musicRecyclerView;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TextView selectPlayText;

  @NonNull
  public final TitleView titleView;

  private LxSpActivityMusicControlBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView labelText, @NonNull ItemCommonToggleLayout musicControlToggle,
      @NonNull RecyclerView musicRecyclerView, @NonNull TextView saveText,
      @NonNull TextView selectPlayText, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.musicControlToggle = musicControlToggle;
    this.musicRecyclerView = musicRecyclerView;
    this.saveText = saveText;
    this.selectPlayText = selectPlayText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityMusicControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the layout parameters; addView below
    // attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lx_sp_activity_music_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityMusicControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout id is spelled lable while the field is labelText, so the lookup must keep using
      // the id as it appears in the layout. Example: if lable is absent, this first check breaks
      // at once and the error names lable.
      id = com.lanmenix.iot.bracelet.R.id.lable;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.music_control;
      ItemCommonToggleLayout musicControlToggle = rootView.findViewById(id);
      if (musicControlToggle == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.recyclerViewMusic;
      RecyclerView musicRecyclerView = rootView.findViewById(id);
      if (musicRecyclerView == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.saveTv;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.select_play_tv;
      TextView selectPlayText = rootView.findViewById(id);
      if (selectPlayText == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.view_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All six lookups have succeeded here. The root cast to RelativeLayout happens now, so a
      // root of another type throws ClassCastException at this point.
      return new LxSpActivityMusicControlBinding((RelativeLayout) rootView, labelText,
          musicControlToggle, musicRecyclerView, saveText, selectPlayText, titleView);
    }
    // id holds the id whose lookup returned null, and getResourceName converts it into the
    // readable name placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
