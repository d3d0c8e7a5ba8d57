package com.valratia.user.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Preview of an online activity: its name, banner and the coupons that can be claimed on its page.
 */
public class ActPreviewBean {

    private String activityName;
    private String bannerUrl;
    private List<actCouponBean> receivableCouponResList;

    public String getActivityName() {
        return activityName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public List<actCouponBean> getReceivableCouponResList() {
        return receivableCouponResList;
    }

    /**
     * A coupon of the activity. type is -1 when all are claimed, 0 when it can be claimed now and
     * 1 when the member has claimed it.
     */
    public static class actCouponBean {

        private long couponId;
        private BigDecimal money;
        private String couponDesc;
        private int type;

        public long getCouponId() {
            return couponId;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public String getCouponDesc() {
            return couponDesc;
        }

        public int getType() {
            return type;
        }
    }
}
