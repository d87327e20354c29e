/*
 * Wraps the inflated lx_sp_view_four_data_describe layout. It exposes five numbered entries, each
 * with an icon ImageView, a number TextView, a title TextView and a RelativeLayout container, plus
 * a separate themeLayout. inflate creates the tree and passes it to bind, which resolves all
 * twenty-one child views by id before calling the private constructor, so a returned instance
 * never holds a null child reference. Callers fill the entries through the public fields and place
 * getRoot in their own hierarchy.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

/**
 * A view binding class for the layout 'lx_sp_view_four_data_describe.xml'.
 */
public final class LxSpViewFourDataDescribeBinding implements ViewBinding {

  /**
   * Root LinearLayout; bind casts the given root view to this type.
   */
  private final LinearLayout rootLayout;

  /**
   * Fields are grouped by kind rather than by entry: the five icons, then the numbers, titles and
   * containers, all indexed 1 to 5 by the same suffix.
   */
  public final ImageView desIcon1;

  public final ImageView desIcon2;

  public final ImageView desIcon3;

  public final ImageView desIcon4;

  public final ImageView desIcon5;

  public final TextView desNum1;

  public final TextView desNum2;

  public final TextView desNum3;

  public final TextView desNum4;

  public final TextView desNum5;

  public final TextView desTitle1;

  public final TextView desTitle2;

  public final TextView desTitle3;

  public final TextView desTitle4;

  public final TextView desTitle5;

  public final RelativeLayout layout1;

  public final RelativeLayout layout2;

  public final RelativeLayout layout3;

  public final RelativeLayout layout4;

  public final RelativeLayout layout5;

  /**
   * A sixth RelativeLayout bound alongside layout1 to layout5 but outside the numbered set.
   */
  public final RelativeLayout themeLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LxSpViewFourDataDescribeBinding(LinearLayout rootView, ImageView desIcon1,
      ImageView desIcon2, ImageView desIcon3, ImageView desIcon4,
      ImageView desIcon5, TextView desNum1, TextView desNum2,
      TextView desNum3, TextView desNum4, TextView desNum5,
      TextView desTitle1, TextView desTitle2, TextView desTitle3,
      TextView desTitle4, TextView desTitle5, RelativeLayout layout1,
      RelativeLayout layout2, RelativeLayout layout3, RelativeLayout layout4,
      RelativeLayout layout5, RelativeLayout themeLayout) {
    this.rootLayout = rootView;
    this.desIcon1 = desIcon1;
    this.desIcon2 = desIcon2;
    this.desIcon3 = desIcon3;
    this.desIcon4 = desIcon4;
    this.desIcon5 = desIcon5;
    this.desNum1 = desNum1;
    this.desNum2 = desNum2;
    this.desNum3 = desNum3;
    this.desNum4 = desNum4;
    this.desNum5 = desNum5;
    this.desTitle1 = desTitle1;
    this.desTitle2 = desTitle2;
    this.desTitle3 = desTitle3;
    this.desTitle4 = desTitle4;
    this.desTitle5 = desTitle5;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.themeLayout = themeLayout;
  }

  @Override
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View for the ViewBinding contract.
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  public static LxSpViewFourDataDescribeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LxSpViewFourDataDescribeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached by hand after inflation
    // when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_view_four_data_describe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already attached.
    return bind(root);
  }

  public static LxSpViewFourDataDescribeBinding bind(View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // On a failed lookup, control leaves this block at the break and skips the constructor call,
    // and id then names the absent view. For example, if all five icons and des_num1 and des_num2
    // are found but des_num3 is not, the message names des_num3.
    missingId: {
      // Lookups run icons first, then numbers, titles, containers and themeLayout, so when several
      // views are missing the one reported is the earliest in this order.
      id = R.id.des_icon1;
      ImageView desIcon1 = rootView.findViewById(id);
      if (desIcon1 == null) {
        break missingId;
      }

      id = R.id.des_icon2;
      ImageView desIcon2 = rootView.findViewById(id);
      if (desIcon2 == null) {
        break missingId;
      }

      id = R.id.des_icon3;
      ImageView desIcon3 = rootView.findViewById(id);
      if (desIcon3 == null) {
        break missingId;
      }

      id = R.id.des_icon4;
      ImageView desIcon4 = rootView.findViewById(id);
      if (desIcon4 == null) {
        break missingId;
      }

      id = R.id.des_icon5;
      ImageView desIcon5 = rootView.findViewById(id);
      if (desIcon5 == null) {
        break missingId;
      }

      id = R.id.des_num1;
      TextView desNum1 = rootView.findViewById(id);
      if (desNum1 == null) {
        break missingId;
      }

      id = R.id.des_num2;
      TextView desNum2 = rootView.findViewById(id);
      if (desNum2 == null) {
        break missingId;
      }

      id = R.id.des_num3;
      TextView desNum3 = rootView.findViewById(id);
      if (desNum3 == null) {
        break missingId;
      }

      id = R.id.des_num4;
      TextView desNum4 = rootView.findViewById(id);
      if (desNum4 == null) {
        break missingId;
      }

      id = R.id.des_num5;
      TextView desNum5 = rootView.findViewById(id);
      if (desNum5 == null) {
        break missingId;
      }

      id = R.id.des_title1;
      TextView desTitle1 = rootView.findViewById(id);
      if (desTitle1 == null) {
        break missingId;
      }

      id = R.id.des_title2;
      TextView desTitle2 = rootView.findViewById(id);
      if (desTitle2 == null) {
        break missingId;
      }

      id = R.id.des_title3;
      TextView desTitle3 = rootView.findViewById(id);
      if (desTitle3 == null) {
        break missingId;
      }

      id = R.id.des_title4;
      TextView desTitle4 = rootView.findViewById(id);
      if (desTitle4 == null) {
        break missingId;
      }

      id = R.id.des_title5;
      TextView desTitle5 = rootView.findViewById(id);
      if (desTitle5 == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      RelativeLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      RelativeLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      RelativeLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.theme_layout;
      RelativeLayout themeLayout = rootView.findViewById(id);
      if (themeLayout == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view message.
      return new LxSpViewFourDataDescribeBinding((LinearLayout) rootView, desIcon1, desIcon2,
          desIcon3, desIcon4, desIcon5, desNum1, desNum2, desNum3, desNum4, desNum5, desTitle1,
          desTitle2, desTitle3, desTitle4, desTitle5, layout1, layout2, layout3, layout4, layout5,
          themeLayout);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
