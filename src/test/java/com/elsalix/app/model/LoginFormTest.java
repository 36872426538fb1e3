package com.elsalix.app.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginFormTest {
    @Test
    public void validateReportsTheFirstFailureInOrder() {
        assertEquals(1, new LoginForm("", "").validate());
        assertEquals(2, new LoginForm("abc", "secret1").validate());
        assertEquals(3, new LoginForm("agent@example.com", "12345").validate());
        assertEquals(0, new LoginForm("agent@example.com", "123456").validate());
    }
}
