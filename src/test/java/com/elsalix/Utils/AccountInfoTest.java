package com.elsalix.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class AccountInfoTest {

    @After
    public void tearDown() {
        System.clearProperty("elsalix.server");
    }

    @Test
    public void serverSettingReplacesSchemeHostAndPortOfTheCodesUrls() {
        String configInit = "https://app.acquire.io/api/config/init";
        assertEquals(configInit, AccountInfo.url(configInit));

        System.setProperty("elsalix.server", "http://127.0.0.1:4321");
        assertEquals("http://127.0.0.1:4321/api/config/init", AccountInfo.url(configInit));
        assertEquals("http://127.0.0.1:4321", AccountInfo.url("https://app.chatvendor.example"));
    }
}
