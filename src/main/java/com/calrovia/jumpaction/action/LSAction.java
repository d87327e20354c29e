package com.calrovia.jumpaction.action;

/** An action that the performer manager hands to the performer registered for its type. */
public abstract class LSAction {

    /** The key of the performer that carries this action out. */
    public abstract String getActionType();
}
