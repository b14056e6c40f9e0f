/*
 * Exposes three public fields with no accessors, so callers read and write them directly.
 */
package com.talvavia.ivy.model.order;

public class OrderInfo {
    // 订单id
    public long order_id;
    public String param_str;
    public String prepay_id;

}
