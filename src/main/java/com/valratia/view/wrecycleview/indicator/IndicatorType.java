package com.valratia.view.wrecycleview.indicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 直接指定 indicator 的类型
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface IndicatorType {
}
