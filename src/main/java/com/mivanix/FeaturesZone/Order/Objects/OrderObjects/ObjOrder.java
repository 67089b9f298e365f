/*
 * Holds an order being built: its basket items, billing and shipping addresses, coupon, payment
 * and shipping choices, note and meta pairs. Every field starts as an empty list or a default
 * object, so callers can fill in parts without null checks.
 */
package com.mivanix.FeaturesZone.Order.Objects.OrderObjects;

import java.util.ArrayList;
import java.util.List;

public class ObjOrder {
    public List<ObjOrderItem> items = new ArrayList<>();
    public ObjOrderAddress billing_address = new ObjOrderAddress();
    public ObjOrderAddress shipping_address = new ObjOrderAddress();
    public ObjOrderCoupon coupon = new ObjOrderCoupon();
    public ObjOrderPaymentMethod payment_method = new ObjOrderPaymentMethod();
    public ObjOrderShippingMethod shipping_method = new ObjOrderShippingMethod();
    public String customer_note = "";
    public List<ObjOrderMeta> meta = new ArrayList<>();
}
