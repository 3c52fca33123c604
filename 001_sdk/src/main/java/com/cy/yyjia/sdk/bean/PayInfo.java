package com.cy.yyjia.sdk.bean;

import java.io.Serializable;

/**
 * One order handed to the pay screen (extra "PAY_INFO"). Filled in SdkCenter.startPay's argument
 * order: a product id, b product name, c amount, d original price, e game order id, f svip,
 * g server id; the role id and the extra data are set by name.
 */
public class PayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productId;
    private String productName;
    private String amount;
    private String originalPrice;
    private String cpOrderId;
    private String svip;
    private String serverId;
    private String roleId;
    private String extra;

    public void a(String productId) {
        this.productId = productId;
    }

    public void b(String productName) {
        this.productName = productName;
    }

    public void c(String amount) {
        this.amount = amount;
    }

    public void d(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void e(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void f(String svip) {
        this.svip = svip;
    }

    public void g(String serverId) {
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
