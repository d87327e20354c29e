/*
 * Binds the daily step detail layout, rooted in a ConstraintLayout, to a RecyclerView, the
 * NestedScrollableHost around it and a ViewPager2. inflate builds the tree from
 * R.layout.fragment_step_daily_detail and passes it to bind; bind resolves the three IDs in order
 * and throws, naming the first missing one, so no field is ever left null.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.todaysport.NestedScrollableHost;

public final class FragmentStepDailyDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dailySportRv;

  @NonNull
  public final NestedScrollableHost dailySportRvLayout;

  @NonNull
  public final ViewPager2 vpg2;

  private FragmentStepDailyDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dailySportRv, @NonNull NestedScrollableHost dailySportRvLayout,
      @NonNull ViewPager2 vpg2) {
    this.rootView = rootView;
    this.dailySportRv = dailySportRv;
    this.dailySportRvLayout = dailySportRvLayout;
    this.vpg2 = vpg2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepDailyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDailyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters; attaching is done
    // separately so bind always receives the new root itself. attachToParent set to true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_step_daily_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepDailyDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the shared error path below; only getting past all three
    // checks reaches the return.
    missingId: {
      id = R.id.dailySportRv;
      RecyclerView dailySportRv = rootView.findViewById(id);
      if (dailySportRv == null) {
        break missingId;
      }

      id = R.id.dailySportRvLayout;
      // The host is found from the root by its own ID, not through dailySportRv, so it must carry
      // the dailySportRvLayout ID in the layout.
      NestedScrollableHost dailySportRvLayout = rootView.findViewById(id);
      if (dailySportRvLayout == null) {
        break missingId;
      }

      id = R.id.vpg2;
      ViewPager2 vpg2 = rootView.findViewById(id);
      if (vpg2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentStepDailyDetailBinding((ConstraintLayout) rootView, dailySportRv,
          dailySportRvLayout, vpg2);
    }
    // id still holds the ID of the lookup that failed, turned here into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
