/*
 * Class that cannot be instantiated, with a private empty constructor and no members.
 */
package com.torlevex.usercenter.route;

public final class OpenRouter {
    private OpenRouter() {
        //Intentionally empty
    }
}
