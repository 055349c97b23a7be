package com.torlaza.card;

/**
 * The member's special-info registration as the v2 login answer gives it: member code and the
 * three survey answers (ans1 to ans3, kept as shop name, address and phone).
 */
public class ShopInfo {
    private String shopCode;
    private String shopName;
    private String address;
    private String phone;

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
