/*
 * Wraps a newly created Model3DItemView as the content of a holder for Model3DItemInfo items.
 */
package com.lanmenix.iot.headset.adapter.viewholder

import android.content.Context
import com.lanmenix.iot.headset.model.Model3DItemInfo
import com.lanmenix.iot.headset.widget.modelview.Model3DItemView

class ViewHolderModel3D(context: Context) :
    BaseViewHolder<Model3DItemInfo, Model3DItemView>(Model3DItemView(context))
