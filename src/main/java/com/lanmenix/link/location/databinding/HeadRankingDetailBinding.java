/*
 * Binds the head_ranking_detail layout, a ConstraintLayout holding three parallel sets of views
 * numbered 1, 2 and 3, plus two Guidelines. Each numbered set has deviceName, name, sportDataUnit
 * and sportDataValue TextViews, a head ShapeableImageView and a number ImageView. bind looks up
 * all twenty IDs in a fixed order, grouped by kind rather than by number, and then builds the
 * binding. The first lookup that returns null stops the walk, and bind throws NullPointerException
 * naming that ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.link.location.R;

public final class HeadRankingDetailBinding implements ViewBinding {
    /**
     * deviceName1Tv to deviceName3Tv are the first three fields and the first three lookups. Views
     * with the same number are not kept together, so adding a fourth set means a new field,
     * constructor parameter and lookup within each group.
     */
    @NonNull
    public final TextView deviceName1Tv;
    @NonNull
    public final TextView deviceName2Tv;
    @NonNull
    public final TextView deviceName3Tv;
    /**
     * gLinePercent33 and gLinePercent66 are ConstraintLayout Guidelines. This class only stores
     * them; it does not read or set their positions.
     */
    @NonNull
    public final Guideline gLinePercent33;
    @NonNull
    public final Guideline gLinePercent66;
    /**
     * head1Img to head3Img are Material ShapeableImageView. bind's cast needs that class or a
     * subclass at each ID, so a plain ImageView there throws ClassCastException.
     */
    @NonNull
    public final ShapeableImageView head1Img;
    @NonNull
    public final ShapeableImageView head2Img;
    @NonNull
    public final ShapeableImageView head3Img;
    @NonNull
    public final TextView name1Tv;
    @NonNull
    public final TextView name2Tv;
    @NonNull
    public final TextView name3Tv;
    /**
     * number1Img to number3Img are cast to plain ImageView, unlike the head images, so either kind
     * of ImageView satisfies these casts.
     */
    @NonNull
    public final ImageView number1Img;
    @NonNull
    public final ImageView number2Img;
    @NonNull
    public final ImageView number3Img;
    /**
     * Each numbered set has separate unit and value TextViews, all six required. Removing a unit
     * view from the layout makes bind throw even if the value views are present.
     */
    @NonNull
    public final TextView sportDataUnit1Tv;
    @NonNull
    public final TextView sportDataUnit2Tv;
    @NonNull
    public final TextView sportDataUnit3Tv;
    @NonNull
    public final TextView sportDataValue1Tv;
    @NonNull
    public final TextView sportDataValue2Tv;
    @NonNull
    public final TextView sportDataValue3Tv;
    /**
     * Private root: the ConstraintLayout passed to bind, reached through getRootView and getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root typed as View, as ViewBinding requires.
        return getRootView();
    }

    /**
     * Private, so only bind creates instances, after checking every view for null. Parameters are
     * the root followed by the twenty views in lookup order; a new view must be added here, as a
     * field and in bind, in matching positions.
     */
    private HeadRankingDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceName1Tv, @NonNull TextView deviceName2Tv, @NonNull TextView deviceName3Tv, @NonNull Guideline gLinePercent33, @NonNull Guideline gLinePercent66, @NonNull ShapeableImageView head1Img, @NonNull ShapeableImageView head2Img, @NonNull ShapeableImageView head3Img, @NonNull TextView name1Tv, @NonNull TextView name2Tv, @NonNull TextView name3Tv, @NonNull ImageView number1Img, @NonNull ImageView number2Img, @NonNull ImageView number3Img, @NonNull TextView sportDataUnit1Tv, @NonNull TextView sportDataUnit2Tv, @NonNull TextView sportDataUnit3Tv, @NonNull TextView sportDataValue1Tv, @NonNull TextView sportDataValue2Tv, @NonNull TextView sportDataValue3Tv) {
        this.rootView = rootView;
        this.deviceName1Tv = deviceName1Tv;
        this.deviceName2Tv = deviceName2Tv;
        this.deviceName3Tv = deviceName3Tv;
        this.gLinePercent33 = gLinePercent33;
        this.gLinePercent66 = gLinePercent66;
        this.head1Img = head1Img;
        this.head2Img = head2Img;
        this.head3Img = head3Img;
        this.name1Tv = name1Tv;
        this.name2Tv = name2Tv;
        this.name3Tv = name3Tv;
        this.number1Img = number1Img;
        this.number2Img = number2Img;
        this.number3Img = number3Img;
        this.sportDataUnit1Tv = sportDataUnit1Tv;
        this.sportDataUnit2Tv = sportDataUnit2Tv;
        this.sportDataUnit3Tv = sportDataUnit3Tv;
        this.sportDataValue1Tv = sportDataValue1Tv;
        this.sportDataValue2Tv = sportDataValue2Tv;
        this.sportDataValue3Tv = sportDataValue3Tv;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static HeadRankingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeadRankingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching, while parent can still supply layout
        // params. When attachToParent is true, parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.head_ranking_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadRankingDetailBinding bind(@NonNull View rootView) {
        // Lookups start with deviceName1Tv. When several IDs are missing, only the first in this
        // order is reported: with gLinePercent66 and name2Tv both absent, the error names
        // gLinePercent66.
        int id = R.id.deviceName1Tv;
        TextView deviceName1Tv = (TextView) rootView.findViewById(id);
        if (deviceName1Tv != null) {
            id = R.id.deviceName2Tv;
            TextView deviceName2Tv = (TextView) rootView.findViewById(id);
            if (deviceName2Tv != null) {
                id = R.id.deviceName3Tv;
                TextView deviceName3Tv = (TextView) rootView.findViewById(id);
                if (deviceName3Tv != null) {
                    // Guidelines are Views placed in the tree, so findViewById resolves them the
                    // same way as the text and image views.
                    id = R.id.gLinePercent33;
                    Guideline gLinePercent33 = (Guideline) rootView.findViewById(id);
                    if (gLinePercent33 != null) {
                        id = R.id.gLinePercent66;
                        Guideline gLinePercent66 = (Guideline) rootView.findViewById(id);
                        if (gLinePercent66 != null) {
                            // All three head images are resolved before any name text. A missing
                            // name1Tv is reported only after the Guidelines and the head images
                            // were found.
                            id = R.id.head1Img;
                            ShapeableImageView head1Img = (ShapeableImageView) rootView.findViewById(id);
                            if (head1Img != null) {
                                id = R.id.head2Img;
                                ShapeableImageView head2Img = (ShapeableImageView) rootView.findViewById(id);
                                if (head2Img != null) {
                                    id = R.id.head3Img;
                                    ShapeableImageView head3Img = (ShapeableImageView) rootView.findViewById(id);
                                    if (head3Img != null) {
                                        id = R.id.name1Tv;
                                        TextView name1Tv = (TextView) rootView.findViewById(id);
                                        if (name1Tv != null) {
                                            id = R.id.name2Tv;
                                            TextView name2Tv = (TextView) rootView.findViewById(id);
                                            if (name2Tv != null) {
                                                id = R.id.name3Tv;
                                                TextView name3Tv = (TextView) rootView.findViewById(id);
                                                if (name3Tv != null) {
                                                    id = R.id.number1Img;
                                                    ImageView number1Img = (ImageView) rootView.findViewById(id);
                                                    if (number1Img != null) {
                                                        id = R.id.number2Img;
                                                        ImageView number2Img = (ImageView) rootView.findViewById(id);
                                                        if (number2Img != null) {
                                                            id = R.id.number3Img;
                                                            ImageView number3Img = (ImageView) rootView.findViewById(id);
                                                            if (number3Img != null) {
                                                                // All unit texts are resolved before any value text,
                                                                // so a missing sportDataValue ID surfaces only after
                                                                // every unit ID has been found.
                                                                id = R.id.sportDataUnit1Tv;
                                                                TextView sportDataUnit1Tv = (TextView) rootView.findViewById(id);
                                                                if (sportDataUnit1Tv != null) {
                                                                    id = R.id.sportDataUnit2Tv;
                                                                    TextView sportDataUnit2Tv = (TextView) rootView.findViewById(id);
                                                                    if (sportDataUnit2Tv != null) {
                                                                        id = R.id.sportDataUnit3Tv;
                                                                        TextView sportDataUnit3Tv = (TextView) rootView.findViewById(id);
                                                                        if (sportDataUnit3Tv != null) {
                                                                            id = R.id.sportDataValue1Tv;
                                                                            TextView sportDataValue1Tv = (TextView) rootView.findViewById(id);
                                                                            if (sportDataValue1Tv != null) {
                                                                                id = R.id.sportDataValue2Tv;
                                                                                TextView sportDataValue2Tv = (TextView) rootView.findViewById(id);
                                                                                if (sportDataValue2Tv != null) {
                                                                                    id = R.id.sportDataValue3Tv;
                                                                                    TextView sportDataValue3Tv = (TextView) rootView.findViewById(id);
                                                                                    if (sportDataValue3Tv != null) {
                                                                                        // Reached only when all twenty lookups returned
                                                                                        // non-null. The root cast throws ClassCastException
                                                                                        // if the given view is not a ConstraintLayout.
                                                                                        return new HeadRankingDetailBinding((ConstraintLayout) rootView, deviceName1Tv, deviceName2Tv, deviceName3Tv, gLinePercent33, gLinePercent66, head1Img, head2Img, head3Img, name1Tv, name2Tv, name3Tv, number1Img, number2Img, number3Img, sportDataUnit1Tv, sportDataUnit2Tv, sportDataUnit3Tv, sportDataValue1Tv, sportDataValue2Tv, sportDataValue3Tv);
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
        // id holds the ID whose lookup returned null. getResourceName renders it as
        // package:id/name, so a missing head2Img yields a message ending in :id/head2Img.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
