/*
 * Groups constant holders by area: common, environment, network, home, user, push, cache, request
 * codes, bus events, buying, exchange, recommend, active and live; every nested class is empty.
 */
package com.rm.store.app.base;

public class RmStoreConstants {
    public static class Common {

    }

    public static class Env {

    }

    public static class NetWork {

    }

    public static class Home {
    }

    public static class User {

    }

    public static class PUSH {
    }

    public static class CACHE {
    }

    public static class RequestCode {

    }

    public static class RxBus {

    }

    public static class Buy {

    }

    public static class Exchange {

    }

    public static class Recommend {

    }

    public static class Active {

    }

    public static class Live {

    }
}
