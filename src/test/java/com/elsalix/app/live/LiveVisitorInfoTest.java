/*
 * Opens a chat with a visitor and taps the chat's title to bring up VisitorInfoFragment. It then
 * checks the initials shown, edits email and phone through the floating button's dialog, adds a
 * tag through the completion view, and fills the custom field next to its label. Each change is
 * checked either in the visitor's recorded details updates or in the socket manager's copy of the
 * visitor. The helpers search the activity's fragments, the manager's visitor list and the view
 * tree.
 */
package com.elsalix.app.live;

import static com.elsalix.app.live.LiveSession.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elsalix.app.AppDriver;
import com.elsalix.app.R;
import com.elsalix.app.activities.LiveChatActivity;
import com.elsalix.app.screens.VisitorInfoFragment;
import com.elsalix.app.widgets.ContactsCompletionView;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The visitor's details, their edit, tags and custom fields, from the chat's title. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifLibraryLoader.class)
public class LiveVisitorInfoTest {

    @Test
    public void showsAndEditsTheVisitor() throws Exception {
        try (LiveSession live = new LiveSession("anna@northwind.test", "secret1");
             LiveSession.Visitor vera = live.visitor("Vera Lind")) {
            LiveChatActivity chat = LiveSession.chatWith(vera, "Vera Lind");
            // withText finds the view that shows the name inside the window's view tree; tapping
            // it opens the visitor info.
            AppDriver.withText(chat.getWindow().getDecorView(), "Vera Lind").performClick();
            // The fragment must be attached and must also have created its view before the page
            // can be searched.
            waitFor(() -> info(chat) != null && info(chat).getView() != null);
            View page = info(chat).getView();
            // The page shows initials taken from the visitor's two-word name.
            assertTrue(LiveSession.text(page).contains("VL"));

            // find returns the first floating action button in depth-first order, which opens the
            // edit dialog.
            find(page, FloatingActionButton.class).performClick();
            android.app.Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.etEmail)).setText("vera@example.test");
            ((EditText) edit.findViewById(R.id.etPhone)).setText("555-0199");
            LiveSession.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            // One recorded details update has to carry both new values.
            waitFor(() -> vera.details.stream().anyMatch(d -> d.contains("vera@example.test") && d.contains("555-0199")));

            find(page, ContactsCompletionView.class).addObject("vip");
            // The tag is checked in the socket manager's copy of the visitor, not on the page.
            waitFor(() -> visitor(vera.id()).tagsMap.containsValue("vip"));

            View orderLabel = AppDriver.withText(page, "Order number");
            // The custom field's input is assumed to be the sibling placed right after its label
            // in the same parent.
            ViewGroup row = (ViewGroup) orderLabel.getParent();
            ((EditText) row.getChildAt(row.indexOfChild(orderLabel) + 1)).setText("A-1001");
            // The test only types into the field and presses no save button, then waits for a
            // details update with the key order.
            waitFor(() -> vera.details.stream().anyMatch(d -> d.contains("\"order\":\"A-1001\"")));
        }
    }

    /**
     * Returns the first VisitorInfoFragment in the manager, or null while none is attached, which
     * lets the caller keep polling.
     */
    private static VisitorInfoFragment info(LiveChatActivity chat) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof VisitorInfoFragment) return (VisitorInfoFragment) f;
        }
        return null;
    }

    /**
     * A linear search by id that returns null when the visitor is not in the list.
     */
    private static Visitor visitor(String id) {
        for (Visitor v : ChatSocketManager.getInstance().visitors) {
            if (v.getId().equals(id)) return v;
        }
        return null;
    }

    /** The first view of a type in a tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // A pre-order depth-first search: the root is tested first, then each child subtree in
        // order, and null is returned if nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
