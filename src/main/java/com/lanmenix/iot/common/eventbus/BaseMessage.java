package com.lanmenix.iot.common.eventbus;

/**
 * A message posted on the in-process event bus: an int type (see EventBusHelper callers) and an
 * optional payload.
 */
public class BaseMessage<T> {

    protected int type;
    protected T data;

    public BaseMessage(int type) {
        this.type = type;
    }

    public BaseMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseMessage{type=" + type + ", data=" + data + '}';
    }
}
