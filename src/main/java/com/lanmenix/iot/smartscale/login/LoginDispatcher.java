/*
 * Holds no state or behaviour; the private constructor blocks instantiation.
 */
package com.lanmenix.iot.smartscale.login;

public class LoginDispatcher {

    private LoginDispatcher() {
    }

}
