// Stand-in for Facebook Audience Network (its implementation is a Dalvik dex that cannot run on the JVM): only the members this app calls.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
