/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: the key
 * attributes an earbud main screen lists, one number each. */
package headset.sdk.app.core.device.constant;

public class AttrType {
    public static final int ATTR_TYPE_LEFT_DOUBLE_CLICK_FUNCTION = 1;
    public static final int ATTR_TYPE_LEFT_TRIPLE_CLICK_FUNCTION = 2;
    public static final int ATTR_TYPE_LEFT_LONGPRESS_FUNCTION = 3;
    public static final int ATTR_TYPE_RIGHT_DOUBLE_CLICK_FUNCTION = 4;
    public static final int ATTR_TYPE_RIGHT_TRIPLE_CLICK_FUNCTION = 5;
    public static final int ATTR_TYPE_RIGHT_LONGPRESS_FUNCTION = 6;
    public static final int ATTR_TYPE_LEFT_RIGHT_BOTH_PRESS = 7;
    public static final int ATTR_TYPE_FK_CLICK_FUNCTION = 8;
    public static final int ATTR_TYPE_FK_DOUBLE_CLICK_FUNCTION = 9;
    public static final int ATTR_TYPE_FK_TRIPLE_CLICK_FUNCTION = 10;
    public static final int ATTR_TYPE_FK_LONGPRESS_FUNCTION = 11;
    public static final int ATTR_TYPE_ANCKEY_CLICK_FUNCTION = 12;
    public static final int ATTR_TYPE_ANCKEY_DOUBLE_CLICK_FUNCTION = 13;
    public static final int ATTR_TYPE_ANCKEY_TRIPLE_CLICK_FUNCTION = 14;
    public static final int ATTR_TYPE_ANCKEY_LONGPRESS_FUNCTION = 15;
}
