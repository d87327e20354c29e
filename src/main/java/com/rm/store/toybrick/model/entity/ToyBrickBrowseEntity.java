package com.rm.store.toybrick.model.entity;

/**
 * The browse task of a decoration page: the seconds a visitor must stay.
 */
public class ToyBrickBrowseEntity extends ToyBrickEntity {
    public long second;
}
