package com.valratia.user.pay.alipay;

import java.util.Map;

/**
 * The result map that the Alipay SDK's payV2 returns: "resultStatus" ("9000" paid, "8000"
 * waiting for confirmation, others failed or cancelled) and "result" (the signed reply).
 */
public class MyAliPayResult {

    private String resultStatus;
    private String result;

    public MyAliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
