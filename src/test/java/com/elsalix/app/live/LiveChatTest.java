package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;

import com.elsalix.app.activities.DashboardActivity;
import com.elsalix.app.activities.LiveChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 11: the live chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveChatTest {

    @Test
    public void chat() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            vera.call("chat_start", new JSONArray(), "text", new JSONObject().put("name", "Vera"), "Hello there", false);
            waitFor(() -> "Pending Chats".equals(LiveSession.section("Vera")));
            LiveChatActivity chat = LiveSession.openChat(dashboard, "Vera");
            for (int i = 0; i < 30; i++) { waitFor(() -> true); Thread.sleep(100); }
            androidx.recyclerview.widget.RecyclerView rv = chat.findViewById(com.elsalix.app.R.id.listViewChat); System.out.println("MSGS " + LiveSession.messages(chat) + " count=" + rv.getAdapter().getItemCount() + " vis=" + rv.getVisibility() + " shown=" + rv.isShown() + " children=" + rv.getChildCount());
        }
    }
}
