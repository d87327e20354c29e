package com.rm.store.live.model.entity;

import java.util.List;

/**
 * A past barrage message of a live room.
 */
public class LiveHistoryBarrageEntity {
    public String msgContent = "";
    public String nickName = "";
}
