package com.lanmenix.iot.headset.api
