/*
 * Stand-in for the talbeTo watch SDK's manager (TGBleManager) and the watches it connects, which
 * no registry serves: the members the vendor adapter (iot/bracelet/talbeto) calls. It keeps one
 * connection per watch address and tells the registered callbacks of their connection events, on
 * the main thread as the SDK's MainThreadHandler posts them. No watch stands behind it, as with
 * no watch in range: a connect attempt goes to connecting (1) and back to disconnected (0), the
 * connection is never ready, has no functions, and each of its commands (those of its NFC, dial,
 * AGPS and other parts too) reports a write timeout through its callback. Its other calls send
 * nothing.
 */
package com.talbeto.sdk;

import android.content.Context;

import com.talbeto.sdk.exception.TGException;
import com.talbeto.sdk.util.MainThreadHandler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TGBleManager {

    private static boolean logEnabled;
    private static LogPrinter logPrinter;

    private final Map<String, TGConnection> connections = new ConcurrentHashMap<>();
    private final List<TGConnectCallback> connectCallbacks = new CopyOnWriteArrayList<>();

    /** Where the SDK's log lines go: a tag and a message. */
    public interface LogPrinter {
        void print(String tag, String message);
    }

    /** Turns the SDK's log on or off and names where its lines go. */
    public static void init(boolean enabled, LogPrinter printer) {
        logEnabled = enabled;
        logPrinter = printer;
    }

    private static void log(String message) {
        if (logEnabled && logPrinter != null) {
            logPrinter.print("TGBleManager", message);
        }
    }

    private TGBleManager() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** How often a firmware update is tried again; with no watch no update runs. */
        public Builder setOtaRetryCount(int count) {
            return this;
        }

        public TGBleManager build() {
            return new TGBleManager();
        }
    }

    /** The connection to the watch at this address, made on first use and kept until recycled. */
    public TGConnection getConnection(String address) {
        return connections.computeIfAbsent(address, a -> (TGConnection) part(TGConnection.class, new NoWatch(a)));
    }

    public boolean hasConnection(String address) {
        return connections.containsKey(address);
    }

    /** Drops the connection; the next getConnection makes a new one. */
    public void recycleConnection(String address) {
        connections.remove(address);
    }

    public void registerConnectCallback(TGConnectCallback callback) {
        if (!connectCallbacks.contains(callback)) {
            connectCallbacks.add(callback);
        }
    }

    public void unregisterConnectCallback(TGConnectCallback callback) {
        connectCallbacks.remove(callback);
    }

    private static Object part(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** A connection, and its parts, to a watch that does not answer. */
    private final class NoWatch implements InvocationHandler {
        private final String address;
        private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();

        NoWatch(String address) {
            this.address = address;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> type = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return method.getDeclaringClass().getSimpleName() + "[" + address + "]";
                }
            }
            if (method.getDeclaringClass() == TGConnection.class && method.getName().equals("connect")) {
                connectAttempt();
                return true;
            }
            if (type == TGCommand.class) {
                return new FailedCommand<>(address + " " + method.getName());
            }
            if (type.isInterface() && type.getPackage() == TGConnection.class.getPackage()) {
                // its NFC, dial, AGPS, OTA ... parts, one each
                return parts.computeIfAbsent(type, t -> part(t, this));
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            return null;
        }

        private void connectAttempt() {
            log("connect " + address + ": no watch answers");
            MainThreadHandler.getInstance().post(() -> {
                for (TGConnectCallback callback : connectCallbacks) {
                    callback.onConnectStateChange(address, 1);
                }
                for (TGConnectCallback callback : connectCallbacks) {
                    callback.onConnectStateChange(address, 0);
                }
            });
        }
    }

    /** A command that no watch confirms: its callback gets the write timeout. */
    private static final class FailedCommand<T> implements TGCommand<T> {
        private final String name;

        FailedCommand(String name) {
            this.name = name;
        }

        @Override
        public void execute(TGCallback<T> callback) {
            log(name + ": no watch answers");
            if (callback == null) {
                return;
            }
            MainThreadHandler.getInstance().post(() -> callback.onFailure(TGException.timeout(0)));
        }

        /** Nothing runs that could be stopped. */
        @Override
        public void cancel() {
        }
    }
}
