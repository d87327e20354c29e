package com.platform.usercenter.basic.core.mvvm.protocol;

/** A network-only request sent with the account's secondary token; the reply is the result. */
public abstract class BaseProtocolTokenHandle<T> extends BaseProtocolTokenHandleBound<T, T> {
}
