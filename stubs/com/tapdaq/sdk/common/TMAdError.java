// Stand-in for the Tapdaq SDK's TMAdError. The Tapdaq stand-in never reports one.
package com.tapdaq.sdk.common;

public abstract class TMAdError {

    public abstract String getErrorMessage();
}
