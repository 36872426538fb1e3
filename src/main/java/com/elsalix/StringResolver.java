/*
 * Forwards resolve to LocalizedStrings.translate, so it gives the same result.
 */
package com.elsalix;

/** Another name of LocalizedStrings.translate. */
public class StringResolver {

    public static String resolve(String text) { return LocalizedStrings.translate(text); }
}
