package com.valratia.bean;

/**
 * The constants are lowercase to match the server strings "shop" and "personal". Renaming them
 * breaks valueOf on roleloginSystem.
 */
public enum RoleTypeMode {
    shop,       //商户
    personal    //个人
}
