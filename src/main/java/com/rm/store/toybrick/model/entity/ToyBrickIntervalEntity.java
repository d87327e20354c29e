package com.rm.store.toybrick.model.entity;

/**
 * An interval block of a decoration page: its height in dp.
 */
public class ToyBrickIntervalEntity extends ToyBrickEntity {
    public float high;
}
