/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: a list
 * row of the earbud main screen: a key, its icon and its function. */
package headset.sdk.app.core.ui.item;

public class FunctionItem {
    public final int iconRes;
    public final int attrType;
    public int attrValue;

    public FunctionItem(int iconRes, int attrType, int attrValue) {
        this.iconRes = iconRes;
        this.attrType = attrType;
        this.attrValue = attrValue;
    }
}
