package com.elsalix.call2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiManagerTest {

    @Test
    public void emojiPickedInTheChatSurvivesSendingAndDisplay() {
        EmojiManager emojiManager = new EmojiManager();
        // ChatFragment's emoji picker: asset "1f600.gif" becomes the emoji itself.
        String typed = "Hi " + emojiManager.unescapeEmoji("\\\\u{1f600}") + " there";
        assertEquals("Hi \uD83D\uDE00 there", typed);

        // Sent as MessageAdapter / AQR_ChatActivity send it, shown as MessageAdapter shows it.
        String sent = emojiManager.encodeEmoji(typed);
        assertEquals("Hi \\\\u{1f600} there", sent);
        assertEquals(typed, emojiManager.decodeEmoji(sent));
        assertEquals(typed, emojiManager.toSpannable(sent, new TextView(RuntimeEnvironment.getApplication())).toString());
        // ChatFragment converts received text again: already encoded text stays as it is.
        assertEquals(sent, emojiManager.convertMessage(sent));
    }
}
