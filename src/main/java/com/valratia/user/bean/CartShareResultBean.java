/*
 * Holds a cart id as Long and a share URL string, both null until set, with plain accessors.
 */
package com.valratia.user.bean;

public class CartShareResultBean {

    private Long cartId;
    private String shareUrl;

    public Long getCartId() {
        return cartId;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
