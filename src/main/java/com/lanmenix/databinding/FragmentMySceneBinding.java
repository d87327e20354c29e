/*
 * Gives typed access to the fragment_my_scene view tree, a LinearLayout root holding manual and
 * automatic scene sections, each with a list, an add icon, labels and a tips area, inside a
 * NestedScrollView. Both inflate overloads end in bind, which looks up seventeen ids in order and
 * stops at the first one absent. Several fields take their view from an id spelled differently
 * from the field name, so mapping a field back to the layout means reading the lookup in bind. The
 * object is built once with final fields.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

/**
 * {@link ViewBinding} for the {@code fragment_my_scene} layout.
 */
public final class FragmentMySceneBinding implements ViewBinding {
  
  
  /**
   * Private root, exposed by getRootLayout and getRoot. bind obtains it by casting its argument.
   */
  @NonNull
  private final LinearLayout rootLayout;
  
  /**
   * Bound to the view whose id is automaicSceneList, which is spelled differently from this field.
   */
  @NonNull
  public final RelativeLayout automaticSceneList;
  
  @NonNull
  public final ImageView automaticAdd;
  
  @NonNull
  public final LinearLayout automaticLayout;
  
  @NonNull
  public final TextView automaticTv;
  
  @NonNull
  public final ImageView ivAutomaticTips;
  
  @NonNull
  public final ImageView ivManualTips;
  
  /**
   * Bound to the view with id layout. No id named mainLayout is looked up.
   */
  @NonNull
  public final LinearLayout mainLayout;
  
  @NonNull
  public final LinearLayout llAutomaticTips;
  
  @NonNull
  public final LinearLayout llManualTips;
  
  @NonNull
  public final ImageView manualAdd;
  
  @NonNull
  public final TextView manualBt;
  
  @NonNull
  public final LinearLayout manualLayout;
  
  @NonNull
  public final RelativeLayout manualSceneList;
  
  @NonNull
  public final TextView manualTv;
  
  /**
   * Bound to id sceneAutomaticreCyclerView. The field below is likewise bound to
   * sceneManualreCyclerView.
   */
  @NonNull
  public final RecyclerView sceneAutomaticRecyclerView;
  
  @NonNull
  public final RecyclerView sceneManualRecyclerView;
  
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  @Override
  public View getRoot() {
    return getRootLayout();
  }
  
  private FragmentMySceneBinding(
      @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout automaticSceneList,
      @NonNull ImageView automaticAdd,
      @NonNull LinearLayout automaticLayout,
      @NonNull TextView automaticTv,
      @NonNull ImageView ivAutomaticTips,
      @NonNull ImageView ivManualTips,
      @NonNull LinearLayout mainLayout,
      @NonNull LinearLayout llAutomaticTips,
      @NonNull LinearLayout llManualTips,
      @NonNull ImageView manualAdd,
      @NonNull TextView manualBt,
      @NonNull LinearLayout manualLayout,
      @NonNull RelativeLayout manualSceneList,
      @NonNull TextView manualTv,
      @NonNull RecyclerView sceneAutomaticRecyclerView,
      @NonNull RecyclerView sceneManualRecyclerView,
      @NonNull NestedScrollView scrollView) {
    this.rootLayout = rootLayout;
    this.automaticSceneList = automaticSceneList;
    this.automaticAdd = automaticAdd;
    this.automaticLayout = automaticLayout;
    this.automaticTv = automaticTv;
    this.ivAutomaticTips = ivAutomaticTips;
    this.ivManualTips = ivManualTips;
    this.mainLayout = mainLayout;
    this.llAutomaticTips = llAutomaticTips;
    this.llManualTips = llManualTips;
    this.manualAdd = manualAdd;
    this.manualBt = manualBt;
    this.manualLayout = manualLayout;
    this.manualSceneList = manualSceneList;
    this.manualTv = manualTv;
    this.sceneAutomaticRecyclerView = sceneAutomaticRecyclerView;
    this.sceneManualRecyclerView = sceneManualRecyclerView;
    this.scrollView = scrollView;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout
    // parameters. The optional attach is done by addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_my_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMySceneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup stores its id before searching, so at a break id names the first view absent in
    // this order. For example, if iv_manual_tips is missing after five successful lookups, the
    // error names iv_manual_tips, and layout and everything after it are never searched.
    missingId: {
      id = R.id.automaicSceneList;
      RelativeLayout automaticSceneList = rootView.findViewById(id);
      if (automaticSceneList == null) {
        break missingId;
      }

      id = R.id.automaticAdd;
      ImageView automaticAdd = rootView.findViewById(id);
      if (automaticAdd == null) {
        break missingId;
      }

      id = R.id.automaticLayout;
      LinearLayout automaticLayout = rootView.findViewById(id);
      if (automaticLayout == null) {
        break missingId;
      }

      id = R.id.automaticTv;
      TextView automaticTv = rootView.findViewById(id);
      if (automaticTv == null) {
        break missingId;
      }

      id = R.id.iv_automatic_tips;
      ImageView ivAutomaticTips = rootView.findViewById(id);
      if (ivAutomaticTips == null) {
        break missingId;
      }

      id = R.id.iv_manual_tips;
      ImageView ivManualTips = rootView.findViewById(id);
      if (ivManualTips == null) {
        break missingId;
      }

      id = R.id.layout;
      // This local, named layout, becomes the mainLayout field through its position in the
      // constructor call, not through its name.
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.ll_automatic_tips;
      LinearLayout llAutomaticTips = rootView.findViewById(id);
      if (llAutomaticTips == null) {
        break missingId;
      }

      id = R.id.ll_manual_tips;
      LinearLayout llManualTips = rootView.findViewById(id);
      if (llManualTips == null) {
        break missingId;
      }

      id = R.id.manualAdd;
      ImageView manualAdd = rootView.findViewById(id);
      if (manualAdd == null) {
        break missingId;
      }

      id = R.id.manualBt;
      TextView manualBt = rootView.findViewById(id);
      if (manualBt == null) {
        break missingId;
      }

      id = R.id.manualLayout;
      LinearLayout manualLayout = rootView.findViewById(id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.manualSceneList;
      RelativeLayout manualSceneList = rootView.findViewById(id);
      if (manualSceneList == null) {
        break missingId;
      }

      id = R.id.manualTv;
      TextView manualTv = rootView.findViewById(id);
      if (manualTv == null) {
        break missingId;
      }

      id = R.id.sceneAutomaticreCyclerView;
      RecyclerView sceneAutomaticRecyclerView = rootView.findViewById(id);
      if (sceneAutomaticRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneManualreCyclerView;
      RecyclerView sceneManualRecyclerView = rootView.findViewById(id);
      if (sceneManualRecyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Arguments must match the constructor order. Adjacent parameters of the same type, such as
      // the two tip ImageViews, the three LinearLayouts from mainLayout to llManualTips, and the
      // two RecyclerViews, would still compile if swapped but bind the wrong views. The cast
      // throws ClassCastException if the root is not a LinearLayout.
      return new FragmentMySceneBinding((LinearLayout) rootView, automaticSceneList, automaticAdd,
          automaticLayout, automaticTv, ivAutomaticTips, ivManualTips, layout, llAutomaticTips,
          llManualTips, manualAdd, manualBt, manualLayout, manualSceneList, manualTv,
          sceneAutomaticRecyclerView, sceneManualRecyclerView, scrollView);
    }
    // getResourceName gives the package:type/entry form of the id, so the message shows a readable
    // name rather than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
