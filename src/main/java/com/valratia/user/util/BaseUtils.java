package com.valratia.user.util;

import android.content.Context;

public class BaseUtils {

    /**
     * The drawable resource id for a name such as "ic_back", or 0 when there is none.
     */
    public static int get_R_Drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
