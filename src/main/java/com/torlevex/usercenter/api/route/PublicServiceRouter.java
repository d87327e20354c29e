/*
 * Class that cannot be instantiated, with a private empty constructor and no members.
 */
package com.torlevex.usercenter.api.route;

public final class PublicServiceRouter {
    private PublicServiceRouter() {
        //Intentionally empty
    }
}
