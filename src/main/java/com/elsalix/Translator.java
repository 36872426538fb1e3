/*
 * Forwards translate to LocalizedStrings.translate, so it gives the same result.
 */
package com.elsalix;

/** Another name of LocalizedStrings.translate. */
public class Translator {

    public static String translate(String text) { return LocalizedStrings.translate(text); }
}
