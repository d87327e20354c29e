// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.home.sdk.bean.scene;

/** An action of a scene on one device (entityId); devDelMark is set once that device is gone. */
public class SceneTask {
    private String entityId;
    private boolean devDelMark;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
}
