/*
 * Runtime-retained marker annotation that declares no members.
 */
package com.valratia.view.wrecycleview.trans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LayoutTrans {
}
