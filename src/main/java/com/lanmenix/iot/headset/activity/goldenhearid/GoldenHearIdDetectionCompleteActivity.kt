package com.lanmenix.iot.headset.activity.goldenhearid
