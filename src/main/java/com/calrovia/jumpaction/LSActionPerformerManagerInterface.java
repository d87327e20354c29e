/*
 * Contract for a registry of action performers: performers are registered and unregistered,
 * actions are sent, and a performer is looked up by a string key.
 */
package com.calrovia.jumpaction;

import com.calrovia.jumpaction.action.LSAction;
import com.calrovia.jumpaction.performer.LSActionPerformerInterface;

public interface LSActionPerformerManagerInterface {
   void registerPerformer(LSActionPerformerInterface performer);
   void unregisterPerformer(LSActionPerformerInterface performer);
   void sendAction(LSAction action);
   LSActionPerformerInterface getPerformer(String performerKey);
}
