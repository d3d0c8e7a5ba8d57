package com.valratia.user.bean;

/**
 * Answer of the pay prepare request: the trade, and for Alipay and WeChat the parameters of
 * their SDKs. For a card payment status "00" or "01" means the bank sent its code; otherwise message
 * holds the reason.
 */
public class PayPrepareBean {

    private String status;
    private String message;
    /** "frozen" when the account is frozen. */
    private String payInfo;
    private TradeBean trade;
    private SdkParamsBean sdkParams;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public TradeBean getTrade() {
        return trade;
    }

    public SdkParamsBean getSdkParams() {
        return sdkParams;
    }

    /**
     * The trade made for the payment.
     */
    public static class TradeBean {

        private String no;

        public String getNo() {
            return no;
        }
    }

    /**
     * Parameters handed to the Alipay (orderInfo) or WeChat pay SDK.
     */
    public static class SdkParamsBean {

        private String orderInfo;
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageName;
        private String sign;

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSign() {
            return sign;
        }
    }
}
