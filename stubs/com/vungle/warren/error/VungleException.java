// Stand-in for the Vungle SDK's VungleException. The Vungle stand-in never reports one.
package com.vungle.warren.error;

/**
 * Has no getExceptionCode, unlike Vungle's.
 */
public class VungleException extends Exception {
}
