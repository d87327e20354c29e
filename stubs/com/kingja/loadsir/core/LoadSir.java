// Stand-in for the LoadSir library (com.kingja.loadsir, not served by the configured registries): called members only.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the state pages; register() wraps a view so that they can replace it. */
public class LoadSir {
    private final List<Callback> callbacks;

    private LoadSir(List<Callback> callbacks) {
        this.callbacks = callbacks;
    }

    public LoadService register(View target) {
        return new LoadService(target, callbacks);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public LoadSir build() {
            return new LoadSir(new ArrayList<>(callbacks));
        }
    }
}
