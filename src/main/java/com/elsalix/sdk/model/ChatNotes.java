/*
 * Declares an empty model type with no fields or methods.
 */
package com.elsalix.sdk.model;

public class ChatNotes {
}
