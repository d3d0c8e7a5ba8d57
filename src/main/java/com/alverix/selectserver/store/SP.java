/*
 * Lazily creates one shared ShareStorage over the preferences file named by publicSP, using the
 * application context; server and net name the keys that MyURL reads its overriding addresses
 * from.
 */
package com.alverix.selectserver.store;

import com.valratia.core.app.AppContext;

public class SP {

    /**
     * 公共储存器
     */
    private static final String publicSP = "publicSP";
    private static ShareStorage publicStorage = null;


    /**
     * 服务器地址
     */
    public static final String server = "server";
    public static final String net = "net";

    /*
     * 获取公共储存器
     */
    public static ShareStorage getPublic() {
        if (publicStorage == null) {
            publicStorage = new ShareStorage(AppContext.getAppContext(), publicSP);
        }

        return publicStorage;
    }
}
