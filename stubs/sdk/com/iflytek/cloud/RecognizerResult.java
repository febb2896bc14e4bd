/*
 * Stand-in for the iflytek speech SDK's RecognizerResult (the SDK is not served by any Maven registry): one
 * dictation result in the SDK's JSON form, as RecognizerDialog hands it to its listener.
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
