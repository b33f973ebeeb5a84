/*
 * Declares an empty response type with no fields or behaviour.
 */
package vn.torletix.mobile.network;

public class Response {
}
