/*
 * Fans device-pushed notifications out to registered TGEventListener objects. At construction it
 * hands five callbacks to CommandExecutor instances built on the session, one for each
 * notification packet. Each callback's onSuccess walks the shared listener list and calls the
 * matching listener method. Some device events are not forwarded as they arrive: the event
 * callback may first ask the IoT device API for changed devices or missing icon names and deliver
 * those results instead, and data-update flags are turned into numeric event codes.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGDataUpdated;
import com.talbeto.sdk.bean.TGIotDevice;
import com.talbeto.sdk.bean.TGQuickReply;
import com.talbeto.sdk.bean.TGSportStatusEvent;
import com.talbeto.sdk.executor.CommandExecutor;
import com.talbeto.sdk.command.CommandFactory;
import com.talbeto.sdk.command.LocationPackets;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class EventDispatcher {
    /**
     * Copy-on-write means each dispatch loop iterates a snapshot, so a listener added or removed
     * while callbacks run does not disturb a loop already in progress.
     */
    private final List<TGEventListener> listeners = new CopyOnWriteArrayList<>();
    private final DeviceSession api;

    EventDispatcher(DeviceSession api) {
        this.api = api;
        // This works from the constructor because the callback fields below are set by field
        // initializers, which run before this constructor body, so none of them is null here.
        registerCallbacks();
    }

    private void registerCallbacks() {
        new CommandExecutor<>(api, LocationPackets.deviceEvent()).execute(eventCallback);
        new CommandExecutor<>(api, LocationPackets.findPhone()).execute(findPhoneCallback);
        new CommandExecutor<>(api, LocationPackets.sportStatus()).execute(sportStatusCallback);
        new CommandExecutor<>(api, LocationPackets.dataUpdated()).execute(dataUpdatedCallback);
        new CommandExecutor<>(api, CommandFactory.quickReply()).execute(quickReplyCallback);
    }

    private void queryChangedIotDevices() {
        // Progress updates are ignored; only the finished list reaches listeners, through
        // onControlIotDevice.
        api.getIotDeviceApi().queryChangedIotDevice(new TGProgressCallback<List<TGIotDevice>>() {
            @Override
            public void onProgress(int what, int progress, int max) {
            }

            @Override
            public void onSuccess(List<TGIotDevice> result) {
                for (TGEventListener listener : listeners) {
                    listener.onControlIotDevice(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    private void queryMissedIcons() {
        api.getIotDeviceApi().queryMissedIcon(new TGCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                for (TGEventListener listener : listeners) {
                    listener.onRequestIotDeviceIcon(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    public void addListener(TGEventListener listener) {
        // A listener already present by equals is not added again, so repeated registration does
        // not double its notifications.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(TGEventListener listener) {
        listeners.remove(listener);
    }

    private final TGCallback<Integer> eventCallback = new TGCallback<Integer>() {
        @Override
        public void onSuccess(Integer value) {
            // bit 0x10: device is missing icons, bit 0x20: IoT devices changed
            if ((value & 0x10) == 16) {
                // The 0x10 test comes first, so a value with both bits set, such as 0x30, only
                // triggers the icon query. Neither flagged case reaches onEvent, while a value
                // such as 0x05 fails both tests and is forwarded as onEvent(5).
                queryMissedIcons();
            } else if ((value & 0x20) == 32) {
                queryChangedIotDevices();
            } else {
                for (TGEventListener listener : listeners) {
                    listener.onEvent(value);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    private final TGCallback<Integer> findPhoneCallback = new TGCallback<Integer>() {
        @Override
        public void onSuccess(Integer value) {
            for (TGEventListener listener : listeners) {
                listener.onFindPhone(value);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    private final TGCallback<TGSportStatusEvent> sportStatusCallback = new TGCallback<TGSportStatusEvent>() {
        @Override
        public void onSuccess(TGSportStatusEvent value) {
            for (TGEventListener listener : listeners) {
                listener.onSportStatusEvent(value);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    private final TGCallback<TGDataUpdated> dataUpdatedCallback = new TGCallback<TGDataUpdated>() {
        @Override
        public void onSuccess(TGDataUpdated value) {
            // Each listener can receive up to four onEvent calls per update, always in the fixed
            // order alarm, weather, raise-wrist, then type.
            for (TGEventListener listener : listeners) {
                if (value.isAlarmUpdated1() || value.isAlarmUpdated2()) {
                    listener.onEvent(769);
                }
                if (value.isRequestSyncWeather()) {
                    listener.onEvent(770);
                }
                if (value.isRaiseWristUpdated()) {
                    listener.onEvent(771);
                }
                if (value.getType() != 0) {
                    // Type codes are offset by 256, so type 3 arrives as onEvent(259); a type of 0
                    // produces no call.
                    listener.onEvent(value.getType() + 256);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };

    private final TGCallback<TGQuickReply> quickReplyCallback = new TGCallback<TGQuickReply>() {
        @Override
        public void onSuccess(TGQuickReply value) {
            for (TGEventListener listener : listeners) {
                listener.onQuickReply(value);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    };
}
