/*
 * Plain holder for FeatureStatusAdapter's TextView rows, carrying no extra state.
 */
package com.lanmenix.iot.headset.activity.featurestatus

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class InnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
