/*
 * Single no-argument callback; implementers run their action in onFunction.
 */
package com.lanmenix.link.sport.modules.home.other;

public interface OnFunctionListener {
    void onFunction();
}
