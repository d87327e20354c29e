package com.oplus.mydevices.sdk.device;

/**
 * Where the OS panel sends a shortcut click: a package (null: the app's own), the content
 * provider's authority, the provider method and its argument.
 */
public class ProviderExtra {
    private final String packageName;
    private final String authority;
    private final String method;
    private final String arg;

    public ProviderExtra(String packageName, String authority, String method, String arg) {
        this.packageName = packageName;
        this.authority = authority;
        this.method = method;
        this.arg = arg;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAuthority() {
        return authority;
    }

    public String getMethod() {
        return method;
    }

    public String getArg() {
        return arg;
    }
}
