package com.lanmenix.link.settings.personalinfo

import com.lanmenix.iot.common.base.BaseViewModel

/** View model of PersonalInfoActivity: the list screen only opens the group details, so it holds no state. */
class PersonalInfoViewModel : BaseViewModel()
