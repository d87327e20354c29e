/*
 * Combines a plain value callback with error delivery in one type.
 */
package com.oplus.nearx.cloudconfig.observable

interface Subscriber<T> : OnErrorSubscriber, (T) -> Unit
