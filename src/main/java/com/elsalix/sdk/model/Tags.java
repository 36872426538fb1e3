/*
 * Declares no fields or methods, so JSON deserialized into it is ignored.
 */
package com.elsalix.sdk.model;

public class Tags {

}
