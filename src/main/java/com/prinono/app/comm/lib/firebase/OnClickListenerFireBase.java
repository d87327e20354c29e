/*
 * Click listener that sends its stored Bundle to FirebaseManager as a click event.
 */
package com.prinono.app.comm.lib.firebase;

import android.os.Bundle;
import android.view.View;

public class OnClickListenerFireBase implements View.OnClickListener {
    Bundle bundle;

    public OnClickListenerFireBase(Bundle bundle) {
        this.bundle = bundle;
    }

    public OnClickListenerFireBase() {
    }

    @Override
    public void onClick(View v) {
        // The no-argument constructor leaves the bundle null, so clicks then log nothing.
        if (bundle != null)
            FirebaseManager.logEventClick(bundle);
    }

}
