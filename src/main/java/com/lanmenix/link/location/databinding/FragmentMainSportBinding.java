/*
 * Binds the fragment_main_sport layout. inflate builds the tree under a NestedScrollView root, and
 * bind resolves twenty-one required child views by ID into public final fields. The lookups run in
 * a fixed order and stop at the first miss, throwing NullPointerException with that ID's resource
 * name. A layout edit that drops or renames any one of these IDs therefore makes every bind and
 * inflate call fail at runtime. Views are only read from the tree; no listener, text or visibility
 * is set here.
 */
package com.lanmenix.link.location.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.link.location.R;

public final class FragmentMainSportBinding implements ViewBinding {
    /**
     * addressBar and noPermisstionLayout are cast to RelativeLayout in bind. If the layout changes
     * either element to another ViewGroup type, bind throws ClassCastException instead of the
     * missing-view error.
     */
    @NonNull
    public final RelativeLayout addressBar;
    @NonNull
    public final TextView addressDateTv;
    @NonNull
    public final TextView goSportTv;
    /**
     * The horseRaceLamp fields come from IDs spelled horse_race_lamp_img, horse_race_lamp_text and
     * horse_race_lamp_warning. The field names are the camelCase forms of those IDs, so search the
     * layout by the snake_case spelling.
     */
    @NonNull
    public final ImageView horseRaceLampImg;
    @NonNull
    public final TextView horseRaceLampText;
    @NonNull
    public final ImageView horseRaceLampWarning;
    /**
     * indoorRun, outdoorRun, outdoorsRiding and outdoorsWalk are all LinearLayout. Only
     * outdoorRun's ID is camelCase; the others are indoor_run, outdoors_riding and outdoors_walk.
     */
    @NonNull
    public final LinearLayout indoorRun;
    @NonNull
    public final LinearLayout leaderBoardLayout;
    @NonNull
    public final RelativeLayout noPermisstionLayout;
    @NonNull
    public final LinearLayout openLeaderBoardLayout;
    @NonNull
    public final LinearLayout outdoorRun;
    @NonNull
    public final LinearLayout outdoorsRiding;
    @NonNull
    public final LinearLayout outdoorsWalk;
    /**
     * rankingAddress, rankingOpen and rankingSetting come from snake_case IDs (ranking_address,
     * ranking_open, ranking_setting), while rankingTv's ID is camelCase.
     */
    @NonNull
    public final TextView rankingAddress;
    @NonNull
    public final TextView rankingOpen;
    @NonNull
    public final ImageView rankingSetting;
    @NonNull
    public final TextView rankingTv;
    /**
     * Private root: the same NestedScrollView that bind received, exposed through getRootView and,
     * typed as View, through getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final ImageView sportRecord;
    /**
     * viewEmpty is the custom DetailEmptyView type from the common widgets package. The cast in
     * bind needs that class or a subclass at ID view_empty.
     */
    @NonNull
    public final DetailEmptyView viewEmpty;
    /**
     * viewPager and viewTabLayout are only stored here. This class does not connect them, so any
     * linking of tabs to pages must be done by the code that uses the binding.
     */
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout viewTabLayout;

    @Override
    @NonNull
    public View getRoot() {
        // Returns the NestedScrollView root, typed as View to match ViewBinding.
        return getRootView();
    }

    /**
     * Private, so instances come only from bind, which has checked every argument for null. The
     * root comes first, then the views in the same order bind looks them up.
     */
    private FragmentMainSportBinding(@NonNull NestedScrollView rootView, @NonNull RelativeLayout addressBar, @NonNull TextView addressDateTv, @NonNull TextView goSportTv, @NonNull ImageView horseRaceLampImg, @NonNull TextView horseRaceLampText, @NonNull ImageView horseRaceLampWarning, @NonNull LinearLayout indoorRun, @NonNull LinearLayout leaderBoardLayout, @NonNull RelativeLayout noPermisstionLayout, @NonNull LinearLayout openLeaderBoardLayout, @NonNull LinearLayout outdoorRun, @NonNull LinearLayout outdoorsRiding, @NonNull LinearLayout outdoorsWalk, @NonNull TextView rankingAddress, @NonNull TextView rankingOpen, @NonNull ImageView rankingSetting, @NonNull TextView rankingTv, @NonNull ImageView sportRecord, @NonNull DetailEmptyView viewEmpty, @NonNull ViewPager2 viewPager, @NonNull TabLayout viewTabLayout) {
        this.rootView = rootView;
        this.addressBar = addressBar;
        this.addressDateTv = addressDateTv;
        this.goSportTv = goSportTv;
        this.horseRaceLampImg = horseRaceLampImg;
        this.horseRaceLampText = horseRaceLampText;
        this.horseRaceLampWarning = horseRaceLampWarning;
        this.indoorRun = indoorRun;
        this.leaderBoardLayout = leaderBoardLayout;
        this.noPermisstionLayout = noPermisstionLayout;
        this.openLeaderBoardLayout = openLeaderBoardLayout;
        this.outdoorRun = outdoorRun;
        this.outdoorsRiding = outdoorsRiding;
        this.outdoorsWalk = outdoorsWalk;
        this.rankingAddress = rankingAddress;
        this.rankingOpen = rankingOpen;
        this.rankingSetting = rankingSetting;
        this.rankingTv = rankingTv;
        this.sportRecord = sportRecord;
        this.viewEmpty = viewEmpty;
        this.viewPager = viewPager;
        this.viewTabLayout = viewTabLayout;
    }

    @NonNull
    public NestedScrollView getRootView() {
        return this.rootView;
    }

    @NonNull
    public static FragmentMainSportBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainSportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root while still letting parent
        // supply layout params. attachToParent true with a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.fragment_main_sport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainSportBinding bind(@NonNull View rootView) {
        // addressBar is looked up first. When several IDs are missing at once, the error names
        // only the earliest in this order: with both addressBar and view_tab_layout absent, the
        // message names addressBar.
        int id = R.id.addressBar;
        RelativeLayout addressBar = (RelativeLayout) rootView.findViewById(id);
        if (addressBar != null) {
            id = R.id.addressDateTv;
            TextView addressDateTv = (TextView) rootView.findViewById(id);
            if (addressDateTv != null) {
                id = R.id.goSportTv;
                TextView goSportTv = (TextView) rootView.findViewById(id);
                if (goSportTv != null) {
                    // From here many resource IDs are snake_case while the locals stay camelCase.
                    // id always holds the resource ID, and the error message reports that resource
                    // name, not the field name.
                    id = R.id.horse_race_lamp_img;
                    ImageView horseRaceLampImg = (ImageView) rootView.findViewById(id);
                    if (horseRaceLampImg != null) {
                        id = R.id.horse_race_lamp_text;
                        TextView horseRaceLampText = (TextView) rootView.findViewById(id);
                        if (horseRaceLampText != null) {
                            id = R.id.horse_race_lamp_warning;
                            ImageView horseRaceLampWarning = (ImageView) rootView.findViewById(id);
                            if (horseRaceLampWarning != null) {
                                id = R.id.indoor_run;
                                LinearLayout indoorRun = (LinearLayout) rootView.findViewById(id);
                                if (indoorRun != null) {
                                    // leaderBoardLayout and openLeaderBoardLayout are separate
                                    // lookups with separate IDs; both must exist in the layout
                                    // even if only one is shown at a time.
                                    id = R.id.leaderBoardLayout;
                                    LinearLayout leaderBoardLayout = (LinearLayout) rootView.findViewById(id);
                                    if (leaderBoardLayout != null) {
                                        id = R.id.noPermisstionLayout;
                                        RelativeLayout noPermisstionLayout = (RelativeLayout) rootView.findViewById(id);
                                        if (noPermisstionLayout != null) {
                                            id = R.id.openLeaderBoardLayout;
                                            LinearLayout openLeaderBoardLayout = (LinearLayout) rootView.findViewById(id);
                                            if (openLeaderBoardLayout != null) {
                                                id = R.id.outdoorRun;
                                                LinearLayout outdoorRun = (LinearLayout) rootView.findViewById(id);
                                                if (outdoorRun != null) {
                                                    id = R.id.outdoors_riding;
                                                    LinearLayout outdoorsRiding = (LinearLayout) rootView.findViewById(id);
                                                    if (outdoorsRiding != null) {
                                                        id = R.id.outdoors_walk;
                                                        LinearLayout outdoorsWalk = (LinearLayout) rootView.findViewById(id);
                                                        if (outdoorsWalk != null) {
                                                            id = R.id.ranking_address;
                                                            TextView rankingAddress = (TextView) rootView.findViewById(id);
                                                            if (rankingAddress != null) {
                                                                id = R.id.ranking_open;
                                                                TextView rankingOpen = (TextView) rootView.findViewById(id);
                                                                if (rankingOpen != null) {
                                                                    id = R.id.ranking_setting;
                                                                    ImageView rankingSetting = (ImageView) rootView.findViewById(id);
                                                                    if (rankingSetting != null) {
                                                                        id = R.id.rankingTv;
                                                                        TextView rankingTv = (TextView) rootView.findViewById(id);
                                                                        if (rankingTv != null) {
                                                                            id = R.id.sport_record;
                                                                            ImageView sportRecord = (ImageView) rootView.findViewById(id);
                                                                            if (sportRecord != null) {
                                                                                // view_empty, view_pager and view_tab_layout are
                                                                                // resolved last. findViewById searches the whole
                                                                                // subtree, so these may sit at any depth below the
                                                                                // NestedScrollView.
                                                                                id = R.id.view_empty;
                                                                                DetailEmptyView viewEmpty = (DetailEmptyView) rootView.findViewById(id);
                                                                                if (viewEmpty != null) {
                                                                                    id = R.id.view_pager;
                                                                                    ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
                                                                                    if (viewPager != null) {
                                                                                        id = R.id.view_tab_layout;
                                                                                        TabLayout viewTabLayout = (TabLayout) rootView.findViewById(id);
                                                                                        if (viewTabLayout != null) {
                                                                                            // Reached only when all twenty-one lookups returned
                                                                                            // non-null. The root cast expects the given view to
                                                                                            // be a NestedScrollView and throws
                                                                                            // ClassCastException otherwise.
                                                                                            return new FragmentMainSportBinding((NestedScrollView) rootView, addressBar, addressDateTv, goSportTv, horseRaceLampImg, horseRaceLampText, horseRaceLampWarning, indoorRun, leaderBoardLayout, noPermisstionLayout, openLeaderBoardLayout, outdoorRun, outdoorsRiding, outdoorsWalk, rankingAddress, rankingOpen, rankingSetting, rankingTv, sportRecord, viewEmpty, viewPager, viewTabLayout);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is the last value assigned, which is the first ID whose lookup returned null.
        // getResourceName renders it as package:id/name, so a missing sport_record yields a
        // message ending in :id/sport_record.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
