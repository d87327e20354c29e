package com.lanmenix.iot.mydevice
