/*
 * Declares an empty model class with no fields or behavior.
 */
package com.elsalix.sdk.model;

public class SessionOfflineChat {}
