package com.platform.usercenter.basic.core.mvvm;

/** The server's envelope for calls whose refusal carries data of its own (errorData). */
public class CoreResponseAndError<T, E> extends CoreResponse<T> {

    public E errorData;
}
