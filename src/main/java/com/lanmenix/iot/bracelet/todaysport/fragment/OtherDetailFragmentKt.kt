package com.lanmenix.iot.bracelet.todaysport.fragment
