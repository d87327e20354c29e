package tuya.com.security;

public final class BuildConfig {
    public static final boolean enabled
        = true;
}
