package com.ralvalia.ble.common.stack;

import java.util.UUID;

/**
 * The GATT services and characteristics of the watch: the MI service carries the bind and login
 * handshake (token and event characteristics), the RALVALIA service the protocol data, one
 * characteristic per cipher (open, RC4, JSON) and one for voice. The tree names no UUID values:
 * all of these are placeholders of one family, to be set to the watch's own.
 */
public final class BleSetting {
    public static final UUID SERVICE_MI = UUID.fromString("6e410000-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_MI_TOKEN = UUID.fromString("6e410001-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_MI_EVENT = UUID.fromString("6e410010-7a5c-4f0a-9b1e-52a1c0de0000");

    public static final UUID SERVICE_RALVALIA = UUID.fromString("6e400000-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_RALVALIA_OPEN = UUID.fromString("6e400001-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_RALVALIA_RC4 = UUID.fromString("6e400002-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_RALVALIA_JSON = UUID.fromString("6e400003-7a5c-4f0a-9b1e-52a1c0de0000");
    public static final UUID CHARACTER_RALVALIA_VOICE = UUID.fromString("6e400004-7a5c-4f0a-9b1e-52a1c0de0000");

    /** Replies on the RC4 characteristic are decrypted before they are parsed. */
    public static final boolean ENABLE_RC4_RECEIVE = true;

    private BleSetting() {
    }
}
