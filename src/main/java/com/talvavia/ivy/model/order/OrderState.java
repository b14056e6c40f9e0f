/*
 * Wraps one int order_state, 0 until set; the class gives no meaning to its values.
 */
package com.talvavia.ivy.model.order;

public class OrderState {

    private int order_state;

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

}
