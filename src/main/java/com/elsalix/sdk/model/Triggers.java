/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.elsalix.sdk.model;

public class Triggers {
}
