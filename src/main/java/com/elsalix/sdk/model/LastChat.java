/*
 * Declares a type with no members, so any JSON mapped onto it keeps nothing.
 */
package com.elsalix.sdk.model;

public class LastChat {
}
