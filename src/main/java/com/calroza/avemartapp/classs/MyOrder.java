/*
 * Holds the id, date added, status and total of one order as strings with no setters;
 * MyOrderAdapter shows the id after "#" and the total after "₹".
 */
package com.calroza.avemartapp.classs;

/**
 * One placed order of my_order.php. The total is kept as the server's text.
 */
public class MyOrder {
    private String mOrderId;
    private String mAddedOn;
    private String mOrderStatus;
    private String mTotal;

    public MyOrder(String orderId, String addedOn, String orderStatus, String total) {
        mOrderId = orderId;
        mAddedOn = addedOn;
        mOrderStatus = orderStatus;
        mTotal = total;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getAddedOn() {
        return mAddedOn;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public String getTotal() {
        return mTotal;
    }
}
