/*
 * Looks up a UI text in the current account's translation map and falls back to the text itself.
 * get, getLocalizedString and localize all forward to translate.
 */
package com.elsalix;

import com.elsalix.sdk.model.Account;
import com.elsalix.sdk.model.VisitorData;

import java.util.Map;

/**
 * UI texts in the account's language: the translation the server sent with the account
 * ("translations": {text: translation}), else the text itself. Placeholders such as {time} are
 * left for the caller.
 */
public class LocalizedStrings {

    public static String translate(String text) {
        Account account = VisitorData.mAccount;
        // With no account loaded yet, or an account without translations, the map is null and the
        // text comes back unchanged.
        Map<String, String> translations = account == null ? null : account.getTranslations();
        String translated = translations == null ? null : translations.get(text);
        // An empty translation counts as missing; for example, {"Send": ""} still shows "Send".
        return translated == null || translated.isEmpty() ? text : translated;
    }

    public static String get(String text) { return translate(text); }

    public static String getLocalizedString(String text) { return translate(text); }

    public static String localize(String text) { return translate(text); }
}
