package com.valratia.user.db.orm;

import com.google.gson.annotations.SerializedName;

/**
 * Version-update information shown by UpdateSoftwareDialog.
 */
public class AppUpdateData {

    /**
     * 1 when the update is mandatory.
     */
    @SerializedName("isForce")
    private int isForce;
    /**
     * Release notes shown in the update dialog.
     */
    @SerializedName("updateMsg")
    private String updateMsg;

    public int getIsForce() {
        return isForce;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }
}
