package com.rm.store.toybrick.model.entity;

import java.util.List;

/**
 * The browse task of a decoration page.
 */
public class ToyBrickBrowseEntity {
    public long second;
}
