/*
 * Routes each action to a performer that it looks up by the action's type string. One shared
 * instance exists, and its constructor registers an ActivityPerformer, so page jumps work without
 * setup. Registering another performer under the same type replaces the first one.
 */
package com.calrovia.jumpaction;

import com.calrovia.jumpaction.action.LSAction;
import com.calrovia.jumpaction.performer.LSActionPerformerInterface;
import com.calrovia.jumpaction.performer.activity.ActivityPerformer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Sends each action to the performer registered for its type; the page performer is built in. */
public class LSActionPerformerManager implements LSActionPerformerManagerInterface {
    private static final LSActionPerformerManager INSTANCE = new LSActionPerformerManager();

    /**
     * A concurrent map, so registering and sending may run on different threads.
     */
    private final Map<String, LSActionPerformerInterface> performers = new ConcurrentHashMap<>();

    private LSActionPerformerManager() {
        registerPerformer(new ActivityPerformer());
    }

    public static LSActionPerformerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerPerformer(LSActionPerformerInterface performer) {
        performers.put(performer.getActionType(), performer);
    }

    @Override
    public void unregisterPerformer(LSActionPerformerInterface performer) {
        // Removes by type, so it also removes a different performer that was registered later
        // under the same type.
        performers.remove(performer.getActionType());
    }

    /** An action whose type has no performer is dropped. */
    @Override
    public void sendAction(LSAction action) {
        LSActionPerformerInterface performer = action == null ? null : getPerformer(action.getActionType());
        if (performer != null) {
            performer.performerAction(action);
        }
    }

    @Override
    public LSActionPerformerInterface getPerformer(String performerKey) {
        return performerKey == null ? null : performers.get(performerKey);
    }
}
