/*
 * Stand-in for the ksoap2 library's class of the same name (not the library's own code).
 * ksoap2 is not served by any reachable repository. The app names this type only as the
 * parameter of BaseActivity.doParse, which nothing overrides or calls, so no member is needed.
 */
package org.ksoap2.serialization;

/**
 * A SOAP reply object. No members: the app only names the type.
 */
public class SoapObject {
}
