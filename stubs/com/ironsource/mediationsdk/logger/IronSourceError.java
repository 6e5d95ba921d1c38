// Stand-in for the IronSource mediation SDK's IronSourceError. The IronSource stand-in never
// reports one.
package com.ironsource.mediationsdk.logger;

/**
 * Empty, unlike IronSource's, which has getErrorCode and getErrorMessage.
 */
public class IronSourceError {
}
