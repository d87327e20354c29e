/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: the
 * functions a key can be given. */
package headset.sdk.app.core.device.constant;

public class AttrValue {
    public static final int NONE = 0;
    public static final int PLAY_PAUSE = 1;
    public static final int PLAY_NEXT = 2;
    public static final int PLAY_PREVIOUS = 3;
    public static final int WALK_UP_AUDIO_ASSISTANT = 4;
    public static final int VoiceReduction = 5;
    public static final int DeviceChange = 6;
    public static final int GameModel = 7;
}
