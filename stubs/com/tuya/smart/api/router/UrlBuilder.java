// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.api.router;

import android.content.Context;
import android.os.Bundle;

/** A page route: a target name with its parameters. */
public class UrlBuilder {
    public Context context;
    public String target;
    public Bundle params = new Bundle();

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }
}
