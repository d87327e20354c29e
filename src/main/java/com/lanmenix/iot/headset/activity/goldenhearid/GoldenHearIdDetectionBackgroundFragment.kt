/*
 * Inflates FragmentGoldHearingDetectAnimatorBinding with no animation calls.
 * GoldenHearIdDetectionActivity places it in the animator container on releases before Android N.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lanmenix.iot.headset.databinding.FragmentGoldHearingDetectAnimatorBinding

class GoldenHearIdDetectionBackgroundFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val vb = FragmentGoldHearingDetectAnimatorBinding.inflate(inflater)
        return vb.root
    }
}
