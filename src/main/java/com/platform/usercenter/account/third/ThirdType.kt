package com.platform.usercenter.account.third

/** The third-party sign-in services the account login offers. */
enum class ThirdType {
    WEI_XIN,
    LN,
    FB,
    KOU_KOU,
    GG
}
