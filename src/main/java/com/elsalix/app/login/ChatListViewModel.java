/*
 * Turns chat updates from the chat socket manager into a LiveData list split into pending and
 * active sections, each with a heading row. The constructor registers this as an agent callback
 * and creates the LiveData only when the manager exists. After that, onChatChange rebuilds and
 * posts the whole list on every change.
 */
package com.elsalix.app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.socket.ChatSocketManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatListViewModel extends ViewModel implements AgentCallBacks {
    /**
     * Created only in initChats, so getChats returns null if no socket manager existed when this
     * view model was built.
     */
    private MutableLiveData<List<ChatObj>> chats;

    public ChatListViewModel() {
        if(ChatSocketManager.getInstance() !=null) {
            ChatSocketManager.getInstance().addAgentCallback(this);
            initChats();
        }

    }

    private void initChats() {
         chats=new MutableLiveData<>();
        // Feeds the manager's current visitor vector through the same handler that
        // onVisitorChanges uses.
        onVisitorsUpdated(ChatSocketManager.getInstance().visitors);

    }

    public LiveData<List<ChatObj>> getChats() {
        return chats;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After logout the socket manager is gone, and its callbacks with it.
        if (ChatSocketManager.getInstance() != null)
            ChatSocketManager.getInstance().removeVisitorListener(this);
    }

    @Override
    public void onAgentChanges() {

    }

    @Override
    public void onChatChange(CopyOnWriteArrayList<ChatObj> chatList, int position) {
        // Sorts chats by typeAdapter: 1 goes to pending, 2 to active, and any other value is left
        // out of the list.
        ArrayList<ChatObj> pending = new ArrayList<>();
        ArrayList<ChatObj> active = new ArrayList<>();
        for (int i = 0; i < chatList.size(); i++) {
            switch (chatList.get(i).typeAdapter) {
                case 1:
                    pending.add(chatList.get(i));
                    break;
                case 2:
                    active.add(chatList.get(i));
                    break;
            }
        }
        ArrayList<ChatObj> list = new ArrayList<>();

        // A heading row (typeAdapter 4) is added only for a non-empty section, so 2 pending and 0
        // active chats give three rows: heading, chat, chat.
        if (pending.size() > 0) {
            ChatObj pendingHeading = new ChatObj();
            pendingHeading.typeAdapter = 4;
            pendingHeading.headingtext = "Pending Chats";
            list.add(pendingHeading);
            list.addAll(pending);
        }

        pending.clear();

        if (active.size() > 0) {
            ChatObj activeHeading = new ChatObj();
            activeHeading.typeAdapter = 4;
            activeHeading.headingtext = "Active Chats";
            list.add(activeHeading);
            list.addAll(active);
        }
        active.clear();
        // postValue can be called from the socket thread, and observers receive the list later on
        // the main thread.
        this.chats.postValue(list);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> visitors, String update_type) {
            // Passes only the vector on; the update type is not used here.
            onVisitorsUpdated(visitors);
     }

    private void onVisitorsUpdated(Vector<Visitor> visitors){

    }


    @Override
    public void updateCounter(String type, String unread_counter) {

    }
}
