/*
 * The body of both the pay_request and the pay_success event.
 */
package com.zenvovel.asdk.track.entity.game;

/**
 * A payment's record; Gson writes the fields.
 */
public class PayInfo {
    private String roleId;
    private String orderId;
    private String productId;
    /**
     * TrackerInfoUtils fills this with String.valueOf of the event param, so 6 becomes "6" and 6.0
     * becomes "6.0".
     */
    private String amount;
    private String currency;

    public PayInfo(String roleId, String orderId, String productId, String amount, String currency) {
        this.roleId = roleId;
        this.orderId = orderId;
        this.productId = productId;
        this.amount = amount;
        this.currency = currency;
    }
}
