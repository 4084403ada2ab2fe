/*
 * Mutable holder of one purchase's strings, filled by fromJson or the setters. ConnectSDK.sdkPay
 * sends the current orderID to the server as cpOrderId. When the order is created, it overwrites
 * orderID with the server's id.
 */
package com.tordaro;

import org.json.JSONObject;

/**
 * What the game pays for. The server's order id is filled in once the order exists.
 */
public class PayParams {
    private String orderID;
    private String productId;
    private String productName;
    private String price;
    private String roleId;
    private String serverId;
    private String extension;

    /**
     * Every field is overwritten, not merged. optString turns a missing key into an empty string,
     * so {"price":"6.00"} gives price "6.00" and "" for the other six. Returns this for chaining.
     */
    public PayParams fromJson(JSONObject json) {
        orderID = json.optString("orderID");
        productId = json.optString("productId");
        productName = json.optString("productName");
        price = json.optString("price");
        roleId = json.optString("roleId");
        serverId = json.optString("serverId");
        extension = json.optString("extension");
        return this;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * sdkPay calls this with the server's id, so after a successful order getOrderID no longer
     * returns the game's own id.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * In yuan, e.g. "6.00".
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
