package com.cylalia.ble.callback;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered listeners of one callback kind. A listener registered twice is kept once; the
 * list may change while a dispatch iterates it. {@link #dispatch} runs the event on the main
 * thread (CallBackManager.post) for each listener registered when it runs.
 */
public class ListenerList<T> implements Iterable<T> {

    /** What one listener is told. */
    public interface Event<T> {
        void on(T listener);
    }

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(T listener) {
        listeners.remove(listener);
    }

    public void dispatch(final Event<T> event) {
        CallBackManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (T listener : listeners) {
                    event.on(listener);
                }
            }
        });
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
