package com.rm.store.live.model.entity;

import java.util.List;

/**
 * The welcome component of a live room.
 */
public class WelcomeComponentEntity {
    public String content = "";
    public int background;
    public int icon;
}
