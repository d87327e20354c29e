package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * A video block of a decoration page.
 */
public class ToyBrickCommonVideoEntity {
    public String video_url = "";
}
