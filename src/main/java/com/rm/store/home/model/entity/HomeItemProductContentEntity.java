/*
 * Groups the content cells of a product section with its style type.
 */
package com.rm.store.home.model.entity;

import java.util.List;

public class HomeItemProductContentEntity {

    public List<HomeItemContentEntity> subMenuList;

    public int styleType;

}
