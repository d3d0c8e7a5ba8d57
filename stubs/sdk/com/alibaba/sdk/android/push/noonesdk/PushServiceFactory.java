/*
 * Stand-in for the push SDK's factory: hands out the one stand-in CloudPushService.
 */
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService sService = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
