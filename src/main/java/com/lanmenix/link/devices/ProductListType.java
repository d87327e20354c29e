/*
 * Gson type token for a List of ProductList, keeping the generic element type available for
 * parsing.
 */
package com.lanmenix.link.devices;

import com.google.gson.reflect.TypeToken;
import com.lanmenix.link.devices.modles.ProductList;

import java.util.List;

class ProductListType extends TypeToken<List<ProductList>>
{
    ProductListType() {}
}
