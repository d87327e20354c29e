/* Stand-in for the earbud app SDK (headset.sdk.app.core), which no registry serves: a list
 * row of the earbud main screen. */
package headset.sdk.app.core.ui.item;

public class SwitchItem {
    public boolean checked;
}
