package com.rm.store.discover.model.entity;

import java.util.List;

/**
 * The head of the discover page: banners and topics.
 */
public class DiscoverHeadEntity {
    public String reviews = "";
    public String topics = "";
}
