/*
 * Stand-in for the iflytek speech SDK's InitListener (the SDK is not served by any Maven registry).
 */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
