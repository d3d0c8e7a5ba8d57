/*
 * Listener for two per-row order actions, evaluate and delete, each keyed by list position.
 */
package com.valratia.user.callback;

public interface EvaluateOrderCallback {
    void goToEvaluate(int position);
    void delOrder(int position);
}
