/*
 * Handles messages and state changes on the looper's thread. Register states with addState, choose
 * one with setInitialState, then call start. Messages sent before start's posted task has run, or
 * after quit, are dropped. The handler callback dispatch walks each message up the parents map.
 * transitionTo only records pendingState; performTransitions applies it after each dispatch and at
 * start, so a state can change the target while it handles a message. quit exits the active chain
 * and blocks any further transitions.
 */
package com.lanmenix.iot.headset.tl.widgets.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hierarchical state machine run on one looper. A message goes to the current state, then up
 * its parents until one handles it. transitionTo takes effect after the handling state returns:
 * states are exited up to the common ancestor and entered down to the destination.
 */
public class StateMachine {
    private final String name;
    private final Handler handler;
    /**
     * Maps each state to its parent. A null value, or a state never added, ends the chain there,
     * so that state acts as a root. A second addState call for the same state replaces its parent.
     * The links must not form a cycle, or pathFromRoot never ends.
     */
    private final Map<State, State> parents = new HashMap<>();
    private State initialState;
    private State currentState;
    /**
     * Holds only the latest request: calling transitionTo twice before performTransitions runs
     * keeps only the second destination.
     */
    private State pendingState;
    private boolean quit;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        // dispatch always returns true, so the Handler's own handleMessage is never reached.
        this.handler = new Handler(looper, this::dispatch);
    }

    public String getName() {
        return name;
    }

    public final void addState(State state) {
        addState(state, null);
    }

    public final void addState(State state, State parent) {
        parents.put(state, parent);
    }

    public final void setInitialState(State state) {
        initialState = state;
    }

    /** Enters the initial state and its parents, outermost first, on the machine's looper. */
    public void start() {
        handler.post(() -> {
            for (State state : pathFromRoot(initialState)) {
                state.enter();
            }
            currentState = initialState;
            performTransitions();
        });
    }

    public final void transitionTo(State destination) {
        pendingState = destination;
    }

    public final State getCurrentState() {
        return currentState;
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public final void sendMessage(int what, int arg1) {
        handler.sendMessage(handler.obtainMessage(what, arg1, 0));
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    public final void sendMessageDelayed(int what, Object obj, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /** Drops pending messages and exits every active state, innermost first. */
    public void quit() {
        handler.post(() -> {
            handler.removeCallbacksAndMessages(null);
            quit = true;
            List<State> active = pathFromRoot(currentState);
            for (int i = active.size() - 1; i >= 0; i--) {
                active.get(i).exit();
            }
            currentState = null;
        });
    }

    /** Text for a message in logs; subclasses name their commands. */
    protected String describeMessage(Message message) {
        return String.valueOf(message.what);
    }

    protected void unhandledMessage(Message message) {
        LogUtil.debug(name, "unhandled message " + describeMessage(message));
    }

    private boolean dispatch(Message message) {
        // Returning true consumes the message without a state seeing it.
        if (quit || currentState == null) {
            return true;
        }
        State state = currentState;
        while (state != null && !state.processMessage(message)) {
            state = parents.get(state);
        }
        if (state == null) {
            unhandledMessage(message);
        }
        // Runs even when no state handled the message, so a transitionTo made by a state that
        // returned false still takes effect.
        performTransitions();
        return true;
    }

    private void performTransitions() {
        // A loop, because an enter or exit may call transitionTo again; that new destination is
        // applied in the next pass.
        while (pendingState != null && !quit) {
            State destination = pendingState;
            pendingState = null;
            List<State> from = pathFromRoot(currentState);
            List<State> to = pathFromRoot(destination);
            int common = 0;
            // Example: from path [A,B,C] to [A,D], common is 1. C exits, then B, and D enters; A
            // stays active.
            while (common < from.size() && common < to.size() && from.get(common) == to.get(common)) {
                common++;
            }
            // A transition to the current state itself exits and re-enters it.
            if (destination == currentState && common > 0) {
                // Example: current C with path [A,B,C] and destination C gives common 3, which
                // drops to 2. C exits and enters again while A and B stay.
                common--;
            }
            for (int i = from.size() - 1; i >= common; i--) {
                from.get(i).exit();
            }
            currentState = destination;
            for (int i = common; i < to.size(); i++) {
                to.get(i).enter();
            }
        }
    }

    private List<State> pathFromRoot(State state) {
        List<State> path = new ArrayList<>();
        for (State s = state; s != null; s = parents.get(s)) {
            // Prepending puts the root first and the given state last. A null state gives an empty
            // list.
            path.add(0, s);
        }
        return path;
    }
}
