/*
 * Plain carrier for one order: the caller fills it through the setters, it travels to the pay
 * screen as a serialized intent extra, and that screen reads it back through the getters. Every
 * value, the amount included, is kept as text, so nothing here checks the format or range of a
 * price.
 */
package com.cy.yyjia.sdk.bean;

import java.io.Serializable;

/**
 * One order handed to the pay screen (extra "PAY_INFO"), filled by SdkCenter.startPay.
 */
public class PayInfo implements Serializable {
    /**
     * A fixed id means the serialized form's id does not depend on the default that the platform
     * computes from the class members, which changes whenever members change.
     */
    private static final long serialVersionUID = 1L;

    private String productId;
    private String productName;
    /**
     * Kept exactly as the caller gave it; no parsing or rounding happens here.
     */
    private String amount;
    private String originalPrice;
    private String cpOrderId;
    private String svip;
    private String serverId;
    private String roleId;
    private String extra;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setSvip(String svip) {
        this.svip = svip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtra() {
        return extra;
    }
}
