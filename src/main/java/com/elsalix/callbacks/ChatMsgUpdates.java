/*
 * Callbacks for an open chat: chat data and server notices, message, status and typing arrays that
 * each come with a flag, a finished file download by row position, suggestions shown or cleared,
 * and thread updates.
 */
package com.elsalix.callbacks;

import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Suggestion;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** Socket updates for the open chat. */
public interface ChatMsgUpdates {

    void data(String chatId, ChatObj chatObj);

    void extra(String msg, int code);

    void newMsg(JSONArray array, int flag);

    void onNotifyFileDownload(int position, String path);

    void status(JSONArray array, int flag);

    void typing(JSONArray array, int flag);

    void onSuggestionAdd(ArrayList<Suggestion> suggestions);

    void onSuggestionRemove();

    /**
     * Only this callback may throw JSONException, so whoever calls it must catch that.
     */
    void updateThread(String msg, String flag) throws JSONException;
}
