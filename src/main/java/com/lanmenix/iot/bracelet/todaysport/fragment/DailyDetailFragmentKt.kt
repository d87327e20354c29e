package com.lanmenix.iot.bracelet.todaysport.fragment

/**
 * A simple [Fragment] subclass.
 * Use the [DailyDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
