package com.elsalix.call2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EmojiManagerTest {

    @Test
    public void pickedEmojiTravelsEscapedAndComesBack() {
        EmojiManager emojiManager = new EmojiManager();
        // ChatFragment's emoji picker: asset "1f600.gif" becomes the emoji itself.
        String typed = "Hi " + emojiManager.unescapeEmoji("\\\\u{1f600}") + " there";
        assertEquals("Hi \uD83D\uDE00 there", typed);

        // Sent as AQR_ChatActivity / MessageAdapter send it; ChatFragment converts received text
        // again, which leaves the escaped form as it is.
        String sent = emojiManager.encodeEmoji(typed);
        assertEquals("Hi \\\\u{1f600} there", sent);
        assertEquals(sent, emojiManager.convertMessage(sent));
        assertEquals(typed, emojiManager.decodeEmoji(sent));
    }
}
