/*
 * Wraps the inflated lx_sp_view_four_data layout and holds direct references to its named
 * children: eight label TextViews, eight XTypeTextView value views, and the LinearLayout rows and
 * parent rows around them. The inflate overloads build the view tree and hand it to bind. bind
 * finds each child by resource id and builds the instance through the private constructor, so
 * every instance has all twenty-eight child references set and non-null. Callers then read the
 * public final fields to change text or visibility, and getRoot gives the hosting code the root
 * LinearLayout.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.XTypeTextView;

/**
 * A view binding class for the layout 'lx_sp_view_four_data.xml'.
 */
public final class LxSpViewFourDataBinding implements ViewBinding {

  /**
   * Root of the inflated tree. It stays private and is reached through getRootLayout as a
   * LinearLayout or through getRoot as a plain View.
   */
  private final LinearLayout rootLayout;

  /**
   * Row containers for the numbered slots. A separate parent layout is bound only for slots one to
   * four; slots five to eight have just their own row layout.
   */
  public final LinearLayout eightLayout;

  public final LinearLayout fiveLayout;

  public final LinearLayout fourLayout;

  public final LinearLayout fourParentLayout;

  public final LinearLayout oneLayout;

  public final LinearLayout oneParentLayout;

  public final LinearLayout sevenLayout;

  public final LinearLayout sixLayout;

  public final LinearLayout threeLayout;

  public final LinearLayout threeParentLayout;

  public final XTypeTextView dataEight;

  public final XTypeTextView dataFirst;

  public final XTypeTextView dataFive;

  public final XTypeTextView dataFour;

  public final XTypeTextView dataSecond;

  public final XTypeTextView dataSeven;

  public final XTypeTextView dataSix;

  public final XTypeTextView dataThree;

  /**
   * Label views that pair with the data views. They are bound from tv_item_* ids that use the same
   * suffix pattern as the tv_data_* ids.
   */
  public final TextView itemEight;

  public final TextView itemFirst;

  public final TextView itemFive;

  public final TextView itemFour;

  public final TextView itemSecond;

  public final TextView itemSeven;

  public final TextView itemSix;

  public final TextView itemThree;

  /**
   * The slot-two row and parent layouts come last here, matching the order in which bind looks
   * them up and the constructor takes them.
   */
  public final LinearLayout twoLayout;

  public final LinearLayout twoParentLayout;

  /**
   * Being private, this constructor is reached only through bind. Its null checks guarantee every
   * argument is non-null, so the constructor does no checking of its own.
   */
  private LxSpViewFourDataBinding(LinearLayout rootView, LinearLayout eightLayout,
      LinearLayout fiveLayout, LinearLayout fourLayout,
      LinearLayout fourParentLayout, LinearLayout oneLayout,
      LinearLayout oneParentLayout, LinearLayout sevenLayout,
      LinearLayout sixLayout, LinearLayout threeLayout,
      LinearLayout threeParentLayout, XTypeTextView dataEight,
      XTypeTextView dataFirst, XTypeTextView dataFive,
      XTypeTextView dataFour, XTypeTextView dataSecond,
      XTypeTextView dataSeven, XTypeTextView dataSix,
      XTypeTextView dataThree, TextView itemEight, TextView itemFirst,
      TextView itemFive, TextView itemFour, TextView itemSecond,
      TextView itemSeven, TextView itemSix, TextView itemThree,
      LinearLayout twoLayout, LinearLayout twoParentLayout) {
    this.rootLayout = rootView;
    this.eightLayout = eightLayout;
    this.fiveLayout = fiveLayout;
    this.fourLayout = fourLayout;
    this.fourParentLayout = fourParentLayout;
    this.oneLayout = oneLayout;
    this.oneParentLayout = oneParentLayout;
    this.sevenLayout = sevenLayout;
    this.sixLayout = sixLayout;
    this.threeLayout = threeLayout;
    this.threeParentLayout = threeParentLayout;
    this.dataEight = dataEight;
    this.dataFirst = dataFirst;
    this.dataFive = dataFive;
    this.dataFour = dataFour;
    this.dataSecond = dataSecond;
    this.dataSeven = dataSeven;
    this.dataSix = dataSix;
    this.dataThree = dataThree;
    this.itemEight = itemEight;
    this.itemFirst = itemFirst;
    this.itemFive = itemFive;
    this.itemFour = itemFour;
    this.itemSecond = itemSecond;
    this.itemSeven = itemSeven;
    this.itemSix = itemSix;
    this.itemThree = itemThree;
    this.twoLayout = twoLayout;
    this.twoParentLayout = twoParentLayout;
  }

  @Override
  public View getRoot() {
    // Delegates to getRootLayout, so both accessors return the same instance.
    return getRootLayout();
  }

  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a parent and stays
   * unattached until the caller adds it.
   */
  public static LxSpViewFourDataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LxSpViewFourDataBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params; attaching is done
    // explicitly below, so the root is added exactly once. If attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lx_sp_view_four_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  public static LxSpViewFourDataBinding bind(View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, skipping the return,
    // while id still holds the id that was not found. For example, if eightLayout is present but
    // fiveLayout is absent, id is R.id.fiveLayout at the break and the message names that
    // resource.
    missingId: {
      id = R.id.eightLayout;
      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth in the layout.
      LinearLayout eightLayout = rootView.findViewById(id);
      if (eightLayout == null) {
        break missingId;
      }

      id = R.id.fiveLayout;
      LinearLayout fiveLayout = rootView.findViewById(id);
      if (fiveLayout == null) {
        break missingId;
      }

      id = R.id.fourLayout;
      LinearLayout fourLayout = rootView.findViewById(id);
      if (fourLayout == null) {
        break missingId;
      }

      // The parent-layout ids are snake_case while the row ids are camelCase, so id names differ
      // in style within this one layout.
      id = R.id.four_parent_layout;
      LinearLayout fourParentLayout = rootView.findViewById(id);
      if (fourParentLayout == null) {
        break missingId;
      }

      id = R.id.oneLayout;
      LinearLayout oneLayout = rootView.findViewById(id);
      if (oneLayout == null) {
        break missingId;
      }

      id = R.id.one_parent_layout;
      LinearLayout oneParentLayout = rootView.findViewById(id);
      if (oneParentLayout == null) {
        break missingId;
      }

      id = R.id.sevenLayout;
      LinearLayout sevenLayout = rootView.findViewById(id);
      if (sevenLayout == null) {
        break missingId;
      }

      id = R.id.sixLayout;
      LinearLayout sixLayout = rootView.findViewById(id);
      if (sixLayout == null) {
        break missingId;
      }

      id = R.id.threeLayout;
      LinearLayout threeLayout = rootView.findViewById(id);
      if (threeLayout == null) {
        break missingId;
      }

      id = R.id.three_parent_layout;
      LinearLayout threeParentLayout = rootView.findViewById(id);
      if (threeParentLayout == null) {
        break missingId;
      }

      id = R.id.tv_data_eight;
      XTypeTextView dataEight = rootView.findViewById(id);
      if (dataEight == null) {
        break missingId;
      }

      // The field names spell the ordinals out, but the ids shorten the first four to fir, sec,
      // thr and fou; match by id, not field name, when editing the layout.
      id = R.id.tv_data_fir;
      XTypeTextView dataFirst = rootView.findViewById(id);
      if (dataFirst == null) {
        break missingId;
      }

      id = R.id.tv_data_five;
      XTypeTextView dataFive = rootView.findViewById(id);
      if (dataFive == null) {
        break missingId;
      }

      id = R.id.tv_data_fou;
      XTypeTextView dataFour = rootView.findViewById(id);
      if (dataFour == null) {
        break missingId;
      }

      id = R.id.tv_data_sec;
      XTypeTextView dataSecond = rootView.findViewById(id);
      if (dataSecond == null) {
        break missingId;
      }

      id = R.id.tv_data_seven;
      XTypeTextView dataSeven = rootView.findViewById(id);
      if (dataSeven == null) {
        break missingId;
      }

      id = R.id.tv_data_six;
      XTypeTextView dataSix = rootView.findViewById(id);
      if (dataSix == null) {
        break missingId;
      }

      id = R.id.tv_data_thr;
      XTypeTextView dataThree = rootView.findViewById(id);
      if (dataThree == null) {
        break missingId;
      }

      id = R.id.tv_item_eight;
      TextView itemEight = rootView.findViewById(id);
      if (itemEight == null) {
        break missingId;
      }

      id = R.id.tv_item_fir;
      TextView itemFirst = rootView.findViewById(id);
      if (itemFirst == null) {
        break missingId;
      }

      id = R.id.tv_item_five;
      TextView itemFive = rootView.findViewById(id);
      if (itemFive == null) {
        break missingId;
      }

      id = R.id.tv_item_fou;
      TextView itemFour = rootView.findViewById(id);
      if (itemFour == null) {
        break missingId;
      }

      id = R.id.tv_item_sec;
      TextView itemSecond = rootView.findViewById(id);
      if (itemSecond == null) {
        break missingId;
      }

      id = R.id.tv_item_seven;
      TextView itemSeven = rootView.findViewById(id);
      if (itemSeven == null) {
        break missingId;
      }

      id = R.id.tv_item_six;
      TextView itemSix = rootView.findViewById(id);
      if (itemSix == null) {
        break missingId;
      }

      id = R.id.tv_item_thr;
      TextView itemThree = rootView.findViewById(id);
      if (itemThree == null) {
        break missingId;
      }

      id = R.id.twoLayout;
      LinearLayout twoLayout = rootView.findViewById(id);
      if (twoLayout == null) {
        break missingId;
      }

      id = R.id.two_parent_layout;
      LinearLayout twoParentLayout = rootView.findViewById(id);
      if (twoParentLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeed. The root is cast to LinearLayout here,
      // so a view whose root is another type throws ClassCastException after every child was
      // found, not the missing-view message.
      return new LxSpViewFourDataBinding((LinearLayout) rootView, eightLayout, fiveLayout,
          fourLayout, fourParentLayout, oneLayout, oneParentLayout, sevenLayout, sixLayout,
          threeLayout, threeParentLayout, dataEight, dataFirst, dataFive, dataFour, dataSecond,
          dataSeven, dataSix, dataThree, itemEight, itemFirst, itemFive, itemFour, itemSecond,
          itemSeven, itemSix, itemThree, twoLayout, twoParentLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
