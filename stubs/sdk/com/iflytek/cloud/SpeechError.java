/*
 * Stand-in for the iflytek speech SDK's SpeechError (the SDK is not served by any Maven registry): the error that
 * RecognizerDialog hands to its listener when nothing was said.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
