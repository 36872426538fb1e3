/*
 * Drives the add-agent sheet from an open chat. invite taps a row by its shown name: plain names
 * are agents, bracketed names are departments. Each invite's effect is checked in the invited
 * agent's or the visitor's recorded events, or in the dialog that replaces the sheet. The test
 * then reopens the sheet with a session id that matches no chat, restores the real id, and closes
 * the chat through the confirmation dialog.
 */
package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.elsalix.app.R;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.socket.ChatSocketManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The transfer sheet invites an agent and a department; closing ends the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveTransferTest {

    @Test
    public void invitesAnAgentAndADepartmentThenClosesTheChat() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor ben = live.agent("ben@northwind.test", "secret2");
             LiveSession.Visitor vera = live.visitor("Vera")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera");
            String chatId = vera.chat.getString("id");
            // Both agents must be counted online before the sheet opens, so that it lists the
            // second one.
            waitFor(() -> ChatSocketManager.getInstance().countOnlineAgents() == 2);

            shadowOf(chat).clickMenuItem(R.id.addAgent);
            Dialog sheet = ShadowDialog.getLatestDialog();
            invite(sheet, "Ben");
            // The invited agent's record must contain this chat's id as a JSON field.
            waitFor(() -> ben.invites.stream().anyMatch(c -> c.contains("\"id\":\"" + chatId + "\"")));
            invite(sheet, "[Sales]");
            // Inviting the Sales department sends an invite whose department list holds 2.
            waitFor(() -> vera.chatEvents.stream().anyMatch(e -> "invite".equals(e[1]) && e[2].toString().contains("\"department\":[\"2\"]")));

            // Support has no agent online besides Anna herself.
            invite(sheet, "[Support]");
            // The Support invite opens a new dialog instead of sending, and that dialog's message
            // text is checked.
            waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
            assertEquals("There are not any agent online in this department.",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

            // With a current session whose chat is not held here, the sheet still lists the agents to invite.
            String session = ChatSocketManager.getInstance().chatSessionId;
            ChatSocketManager.getInstance().chatSessionId = "404";
            shadowOf(chat).clickMenuItem(R.id.addAgent);
            Dialog second = ShadowDialog.getLatestDialog();
            assertNotSame(sheet, second);
            assertTrue(LiveSession.rowsOf(second.findViewById(R.id.recycler_view), 3000).stream()
                    .anyMatch(row -> "Ben".equals(((TextView) row.findViewById(R.id.name)).getText().toString())));
            ChatSocketManager.getInstance().chatSessionId = session;

            shadowOf(chat).clickMenuItem(R.id.closeChat);
            LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> vera.chatEvents.stream().anyMatch(e -> "addMessage".equals(e[1]) && e[2].toString().contains("Anna closed the chat")));
            // After the close the visitor moves back to the online section.
            waitFor(() -> "Online Visitors".equals(LiveSession.section("Vera")));
        }
    }

    /** Taps the invite text of the sheet's row that shows the name. */
    private static void invite(Dialog sheet, String name) {
        // The first row whose name matches exactly is tapped and the method returns, and no match
        // fails the test.
        for (View row : LiveSession.rowsOf(sheet.findViewById(R.id.recycler_view), 3000)) {
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.findViewById(R.id.txtInvite).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
