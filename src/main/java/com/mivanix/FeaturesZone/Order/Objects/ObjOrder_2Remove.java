/*
 * Passes order date strings through to ObjProduct's short and Gregorian date formatters.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

public class ObjOrder_2Remove {

    public static String getShortDate(String date) {
        return ObjProduct.getShortDate(date);
    }

    public static String getDate_Gregorain(String date) {
        return ObjProduct.getDate_Gregorain(date);
    }
}
