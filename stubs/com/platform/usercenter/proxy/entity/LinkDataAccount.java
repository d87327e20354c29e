package com.platform.usercenter.proxy.entity;

/**
 * Stand-in for the account proxy library's link entity (where a red-dot node leads); the library
 * is not served. No member of it is read in this project; the server's JSON fills nothing here.
 */
public class LinkDataAccount {
}
