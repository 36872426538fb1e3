/*
 * Checks that TimeUtils.formatRelativeDate writes an elapsed time as text, taking the pattern from
 * the visitor account's translations when one is set. Each case changes process-wide state (the
 * default time zone and VisitorData.mAccount), and tearDown puts both back.
 */
package com.elsalix.Utils;

import static org.junit.Assert.assertEquals;

import com.elsalix.sdk.model.Account;
import com.elsalix.sdk.model.VisitorData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * Robolectric supplies the application context that formatRelativeDate takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {

    /**
     * The zone in place before any test changes it, so tearDown can restore it for later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Without this reset, the translated account would carry over into later tests.
        VisitorData.mAccount = null;
        TimeZone.setDefault(zone);
    }

    private static String fiveMinutesAgo() {
        long now = System.currentTimeMillis();
        // 5 × 60000 ms is five minutes before now.
        return TimeUtils.formatRelativeDate(RuntimeEnvironment.getApplication(), now - 5 * 60000);
    }

    @Test
    public void relativeTimeUsesTheAccountsTranslationElseTheText() {
        // A device outside UTC reads the same elapsed time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals("5 min ago", fiveMinutesAgo());

        // The account's translation maps the "{time} min ago" pattern to another one; {time} is
        // then filled with 5.
        VisitorData.mAccount = new Gson().fromJson("{\"translations\":{\"{time} min ago\":\"il y a {time} min\"}}", Account.class);
        assertEquals("il y a 5 min", fiveMinutesAgo());
    }
}
