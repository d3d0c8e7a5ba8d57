/*
 * Runtime-retained annotation whose int constants, zero to three, name load-more indicator styles.
 */
package com.valratia.view.wrecycleview.indicator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LoadMoreType {
    int APAY = 0;
    int BALL_BEAT = 1;
    int BALL_CLIP_ROTATE = 2;
    int BALL_SCALE = 3;
}
