package com.ralvalia.watch.adapter.model.entity;

/**
 * One control switch of the watch (music or camera control) and whether it is on.
 */
public class SwitchSetting {
    private boolean enable;
    private Type type;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        MUSIC_CONTROL,
        CAMERA_CONTROL
    }
}
