/*
 * Captures the generic type List<Alarm> for Gson through a TypeToken subclass that also keeps an
 * AlarmHolder reference.
 */
package com.cylalia.ble.secure;

import com.google.gson.reflect.TypeToken;
import com.cylalia.ble.protocol.model.Alarm;

import java.util.List;

class AlarmListToken extends TypeToken<List<Alarm>> {
    final AlarmHolder outer;

    AlarmListToken(AlarmHolder outer) {
        super();
        this.outer = outer;
    }
}
