package com.lanmenix.iot.headset.tl.widgets.statemachine;

import android.os.Message;

/**
 * One state of a StateMachine. processMessage returns true when the message was handled; false
 * hands it to the parent state.
 */
public class State {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
