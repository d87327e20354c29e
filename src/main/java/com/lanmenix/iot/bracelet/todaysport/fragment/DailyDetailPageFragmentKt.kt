package com.lanmenix.iot.bracelet.todaysport.fragment

/**
 * Bundle keys that are private to this file, separate from DailyDetailFragment's.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_PARAM3 = "param3"

/**
 * A simple [Fragment] subclass.
 * Use the [DailyDetailPageFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
