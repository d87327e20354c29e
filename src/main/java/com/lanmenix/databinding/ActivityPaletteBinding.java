/*
 * Gives typed access to the twelve identified child views of R.layout.activity_palette so callers
 * can skip their own findViewById calls. Either inflate overload loads the layout and passes its
 * root to bind. bind checks each id in turn and then builds the instance through the private
 * constructor. bind can also be called directly on a view inflated elsewhere. After that, getRoot
 * and the public final fields return the same view objects for the life of the binding, and
 * nothing is fetched again.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityPaletteBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the root to ConstraintLayout, so a
   * layout with any other root type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivGrea;

  @NonNull
  public final ImageView ivGroup;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewTint;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvTintColor;

  /**
   * Private so that instances come only from bind, which passes every argument after its null
   * checks; each field is assigned once here and never changes.
   */
  private ActivityPaletteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivGrea, @NonNull ImageView ivGroup, @NonNull ImageView ivQuestion,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewTint,
      @NonNull NestedScrollView scrollView, @NonNull TableLayout tableLayout,
      @NonNull TextView tvApply, @NonNull TextView tvCancel, @NonNull TextView tvQuestion,
      @NonNull TextView tvTintColor) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivGrea = ivGrea;
    this.ivGroup = ivGroup;
    this.ivQuestion = ivQuestion;
    this.recyclerView = recyclerView;
    this.recyclerViewTint = recyclerViewTint;
    this.scrollView = scrollView;
    this.tableLayout = tableLayout;
    this.tvApply = tvApply;
    this.tvCancel = tvCancel;
    this.tvQuestion = tvQuestion;
    this.tvTintColor = tvTintColor;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaletteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a detached root whose own layout_ attributes
    // are not resolved against any parent; the caller must attach it, for example with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root, while the explicit addView below decides attachment; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_palette, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns what bind gives, so a layout missing one of the ids throws from here before any
    // caller sees a binding.
    return bind(root);
  }

  @NonNull
  public static ActivityPaletteBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    // Lookups run in field order and stop at the first miss. If iv_bg is found but iv_grea is not,
    // id still holds R.id.iv_grea when the break fires, so the message names iv_grea and the ten
    // later ids are never checked.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_grea;
      ImageView ivGrea = rootView.findViewById(id);
      if (ivGrea == null) {
        break missingId;
      }

      id = R.id.iv_group;
      ImageView ivGroup = rootView.findViewById(id);
      if (ivGroup == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = rootView.findViewById(id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView_tint;
      RecyclerView recyclerViewTint = rootView.findViewById(id);
      if (recyclerViewTint == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tableLayout;
      TableLayout tableLayout = rootView.findViewById(id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      TextView tvApply = rootView.findViewById(id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_tintColor;
      TextView tvTintColor = rootView.findViewById(id);
      if (tvTintColor == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the cast needs the root itself to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityPaletteBinding((ConstraintLayout) rootView, ivBg, ivGrea, ivGroup,
          ivQuestion, recyclerView, recyclerViewTint, scrollView, tableLayout, tvApply, tvCancel,
          tvQuestion, tvTintColor);
    }
    // getResourceName turns the int id into its package:type/entry form, ending for example in
    // id/tv_apply, so the exception names a layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
