/*
 * Checks that a message whose text went through EmojiManager.encodeEmoji is shown by
 * MessageAdapter in its received bubble with the original text and the emoji drawn as one
 * ImageSpan. The test builds a bare activity, a one-item list and a RecyclerView. It then idles
 * the main looper until the first row's text view holds the expected text.
 */
package com.elsalix.sdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsalix.AcquireApp;
import com.elsalix.AppResources;
import com.elsalix.R;
import com.elsalix.call2.EmojiManager;
import com.elsalix.callbacks.ChatActivityDelegates;
import com.elsalix.sdk.model.ChatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterEmojiTest {

    @Test
    public void emojiSentFromTheChatIsShownInTheReceivedBubble() throws InterruptedException {
        // The SDK's static application field is set by hand because this test never calls
        // AcquireApp.init.
        AcquireApp.application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);

        // The text as the sender's chat screen sends it (encodeEmoji of the picked emoji).
        EmojiManager emojiManager = new EmojiManager();
        String typed = "Hi " + emojiManager.unescapeEmoji("\\\\u{1f600}");
        ChatItem received = new ChatItem();
        received.msgId = "m1";
        received.type = "message";
        received.msg = emojiManager.encodeEmoji(typed);
        received.time = "just now";
        received.seen = "seen";
        List<ChatItem> messages = new ArrayList<>();
        messages.add(received);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Both callbacks are left empty, since this test never opens a file or the toolbar.
        list.setAdapter(new MessageAdapter(activity, messages, new ChatActivityDelegates() {
            @Override
            public void openFile(int position, String msgId, String fileUrl, double size, String name, String path, boolean isLocal) {
            }

            @Override
            public void showToolbar() {
            }
        }, 0));
        activity.setContentView(list);

        TextView bubble = null;
        // At most 100 rounds of idle plus a 20 ms sleep, about two seconds, ending once the first
        // row's textMsgTv shows typed. With no row by then, bubble is still null and the assertion
        // below throws NullPointerException.
        for (int i = 0; i < 100 && (bubble == null || !typed.equals(bubble.getText().toString())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list.getChildCount() > 0) {
                bubble = list.getChildAt(0).findViewById(AppResources.IdRes.textMsgTv);
            }
            Thread.sleep(20);
        }
        assertEquals(typed, bubble.getText().toString());
        Spanned shown = (Spanned) bubble.getText();
        // Exactly one ImageSpan: the single emoji is drawn as an image while the characters still
        // equal typed.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }
}
