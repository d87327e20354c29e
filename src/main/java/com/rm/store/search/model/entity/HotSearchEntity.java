/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.rm.store.search.model.entity;

public class HotSearchEntity {

}
