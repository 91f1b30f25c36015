/*
 * Carries the outcome of an anti-cheat check; result stays false until setResult runs.
 */
package com.zenvovel.asdk.core.plugins.function.entity;

public class AntiStatusInfo {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
