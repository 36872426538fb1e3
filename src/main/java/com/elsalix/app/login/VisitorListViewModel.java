/*
 * Keeps a LiveData list of visitors for the visitor screen and rebuilds it from the chat socket
 * manager's visitor vector. The constructor registers this as an agent callback and runs an "init"
 * update, and each later onVisitorChanges runs the same updateVisitors pass. That pass first hides
 * visitors (type -1) that the current agent may not see under the account's profile and department
 * access settings. It then groups the remaining visitors into pending, active and online sections
 * behind heading rows and posts the list. For some update types it also refreshes one row of the
 * fragment's static adapter on the UI thread.
 */
package com.elsalix.app.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elsalix.app.model.AgentGroup;
import com.elsalix.app.screens.VisitorListFragment;
import com.elsalix.callbacks.AgentCallBacks;
import com.elsalix.sdk.activities.AQR_BaseActivity;
import com.elsalix.sdk.model.AGentModel;
import com.elsalix.sdk.model.Agent;
import com.elsalix.sdk.model.ChatObj;
import com.elsalix.sdk.model.Visitor;
import com.elsalix.sdk.model.VisitorData;
import com.elsalix.socket.ChatSocketManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class VisitorListViewModel extends ViewModel implements AgentCallBacks {
    /**
     * Assigned in initVisitors before the first updateVisitors call posts to it.
     */
    private MutableLiveData<List<Visitor>> visitors;

    /**
     * getInstance is called without a null check, so a socket manager must exist before this view
     * model is created.
     */
    public VisitorListViewModel() {
        ChatSocketManager.getInstance().addAgentCallback(this);
        initVisitors();

    }

    /**
     * Sets the type field on the passed Visitor objects in place, so a visitor hidden here stays
     * at -1 inside the shared vector.
     */
    private void updateVisitors( Vector<Visitor> visitors, String update_type) {

        ArrayList<Visitor> pending = new ArrayList<>();
        ArrayList<Visitor> active = new ArrayList<>();
        ArrayList<Visitor> online = new ArrayList<>();
        for (int v = 0; v <visitors.size(); v++) {
                // None of these three checks depends on v, so a break here ends the whole
                // filtering loop on the first visitor. With no self agent, an Administrator role
                // (case-insensitive) or no account, this pass hides nobody.
                if (ChatSocketManager.mySelf == null)
                    break;
                AGentModel mySelfModel = new AGentModel();
                mySelfModel.setId(ChatSocketManager.mySelf.getId());
                if (ChatSocketManager.getInstance().getAgents().indexOf(mySelfModel) > -1) {
                    if (ChatSocketManager.getInstance().getAgents().get(ChatSocketManager.getInstance().getAgents().indexOf(mySelfModel)).getRole().equalsIgnoreCase("Administrator")) {
                        break;
                    }
                }
                if (VisitorData.mAccount == null) {
                    break;
                }
            // Rebuilt for every visitor; it ends up holding the ids of agents who share the
            // current agent's exact department set and appear in the manager's agent list.
            List<String> allowedAgents = new ArrayList<>();
            int position=0;
            // Keys are the Arrays.toString form of an agent's department id list, so agents with
            // the same ids in the same order share one entry. For example, ids 3 and 5 give the
            // key "[3, 5]" and the value "[name of 3], [name of 5]", with names taken from the
            // account's department map.
            Map<String, String> groupedDepartments = new HashMap<>();
                for (Agent agent : VisitorData.mAccount.getAgents()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < agent.getDepartments().size(); i++) {
                        stringBuilder.append("[");
                        stringBuilder.append(VisitorData.mAccount.getDepartments().linkedHashMap.get(agent.getDepartments().get(i)));
                        if (i == agent.getDepartments().size() - 1)
                            stringBuilder.append("]");
                        else
                            stringBuilder.append("], ");
                    }
                    groupedDepartments.put(Arrays.toString(agent.getDepartments().toArray()), stringBuilder.toString());
                }
                 // position counts each group and then each of its matching agents, so two groups
                 // of two agents get positions 0, 1, 2 and 3, 4, 5.
                 for (String key : groupedDepartments.keySet()) {
                     AgentGroup departmentGroup = new AgentGroup(new Agent());
                     departmentGroup.departmentName = key;
                     departmentGroup.departments = groupedDepartments.get(key);
                     departmentGroup.selectable =true;
                     departmentGroup.category = "Chat Transfer";
                     departmentGroup.position = position;
                     position++;
                     for (Agent agent : VisitorData.mAccount.getAgents()) {
                          // An agent belongs to the group when its department string matches the
                          // key, ignoring case. Only members that are also in the manager's agent
                          // list add their id.
                          if (Arrays.toString(agent.getDepartments().toArray()).equalsIgnoreCase(departmentGroup.departmentName)) {
                             AgentGroup agentGroup = new AgentGroup(agent);
                             agentGroup.category = "Invite";
                              AGentModel agentModel=new AGentModel();
                              agentModel.setId(agent.getId());
                              if (ChatSocketManager.getInstance().getAgents().contains(agentModel)) {
                                 departmentGroup.agentIds.add(agentGroup.getId().toString());
                             }
                             agentGroup.position = position;
                             position++;
                         }
                    }
                       if (departmentGroup.agentIds.size() > 0) {
                             // A group's ids are added to allowedAgents only when the current
                             // agent's own id is among them.
                             if (departmentGroup.agentIds.contains(ChatSocketManager.mySelf.getId().toString())) {
                                  allowedAgents.addAll(departmentGroup.agentIds);
                              }
                              departmentGroup.isEnabled =true;
                          }
             }


                // Both access checks below run, so either one can hide a visitor that already has
                // assigned agents.
                if (visitors.get(v).activeAgents != null && visitors.get(v).activeAgents.size() > 0) {

                    //check if the Visitor is assigned to the current Agent and the current Agent has profile_access_level = 1.
                    if (VisitorData.mAccount.getSettings().profile_access_level.equals("1")
                            && visitors.get(v).activeAgents.indexOf(ChatSocketManager.mySelf.getId().toString()) < 0) {
                        visitors.get(v).type = -1;//hide
                    }
                    //check if the Visitor is assigned to the Agents in the current Agent's department and the current Agent has department_access_level = 1.
                    if (VisitorData.mAccount.getSettings().department_access_level.equals("1")) {
                        // For example, activeAgents ["7","9"] with allowedAgents ["9","12"] counts
                        // 1 and keeps the visitor, while ["7"] alone counts 0 and hides it.
                        int assignedAgents = 0;
                        for (int agentIndex = 0; agentIndex < visitors.get(v).activeAgents.size(); agentIndex++) {
                            if (allowedAgents.indexOf(visitors.get(v).activeAgents.get(agentIndex)) > -1) {
                                assignedAgents++;
                            }
                        }
                        if (assignedAgents == 0) {
                            visitors.get(v).type = -1;//hide
                        }
                    }
                }

                if (visitors.get(v).pendingAgents != null && visitors.get(v).pendingAgents.size() > 0) {

                    //check if the Visitor has been requested to the current Agent and the current Agent has profile_access_level = 1.
                    if (VisitorData.mAccount.getSettings().profile_access_level.equals("1")
                            && visitors.get(v).pendingAgents.indexOf(ChatSocketManager.mySelf.getId().toString()) < 0) {
                        visitors.get(v).type = -1;//hide
                        // continue skips the department check once the profile rule has hidden a
                        // pending visitor; the active block above has no such skip.
                        continue;
                    }
                    //check if the Visitor has been requested to the Agents in the current Agent's department and the current Agent has department_access_level = 1.
                    if (VisitorData.mAccount.getSettings().department_access_level.equals("1")) {
                        int assignedAgents = 0;
                        for (int agentIndex = 0; agentIndex < visitors.get(v).pendingAgents.size(); agentIndex++) {
                            if (allowedAgents.indexOf(visitors.get(v).pendingAgents.get(agentIndex)) > -1) {
                                assignedAgents++;
                            }
                        }
                        if (assignedAgents == 0) {
                            visitors.get(v).type = -1;//hide
                        }
                    }
                }

              }
        // Types other than 0, 1 and 2, including the hidden -1, match no case and are left out of
        // every section.
        for (int v = 0; v <visitors.size(); v++) {
            switch (visitors.get(v).type) {
                //Online
                case 0:
                    online.add(visitors.get(v));
                    break;
                //Pending
                case 1:
                    pending.add(visitors.get(v));
                    break;
                //Active
                case 2:
                    active.add(visitors.get(v));
                    break;
            }
        }

        // Rows are ordered pending, active, online, and each section gets a type 4 heading only
        // when it is non-empty. For example, one pending and two online visitors give five rows:
        // heading, pending, heading, online, online.
        ArrayList<Visitor> list = new ArrayList<>();

        if (pending.size() > 0) {
            Visitor pendingHeading = new Visitor();
            pendingHeading.type = 4;
            pendingHeading.headingtext = "Pending Chats";
            list.add(pendingHeading);
            list.addAll(pending);
        }
        pending.clear();

        if (active.size() > 0) {
            Visitor activeHeading = new Visitor();
            activeHeading.type = 4;
            activeHeading.headingtext = "Active Chats";
            list.add(activeHeading);
            list.addAll(active);
        }
        active.clear();

        if (online.size() > 0) {
            Visitor onlineHeading = new Visitor();
            onlineHeading.type = 4;
            onlineHeading.headingtext = "Online Visitors";
            list.add(onlineHeading);
            list.addAll(online);
        }
        online.clear();
        // postValue hands the list to observers later, while the row lookups below use the local
        // list straight away.
        this.visitors.postValue(list);
        if (update_type.startsWith("init")) {
        } else if (update_type.startsWith("Invited")) {
            // The id is the second dash-separated part, so an id that contains a dash is cut
            // short, and a tag with no dash throws ArrayIndexOutOfBoundsException.
            String vid = update_type.split("-")[1];
            int rowIndex = 0;
            // The loop keeps the last row whose id matches, ignoring case, and skips rows whose id
            // is null. If nothing matches, rowIndex stays 0 and the first row is refreshed.
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getId() != null) {
                    if (list.get(k).getId().equalsIgnoreCase(vid))
                        rowIndex = k;
                }
            }
            if (VisitorListFragment.visitorAdapter != null) {
                int finalRowIndex = rowIndex;
                // Adapter calls are posted through the static activity to run on the UI thread.
                // finalRowIndex exists because the anonymous class can only capture an effectively
                // final variable.
                AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VisitorListFragment.visitorAdapter.notifyItemChanged(finalRowIndex);
                        VisitorListFragment.binding.recyclerView.scrollToPosition(finalRowIndex);
                    }
                });
            }
        } else if (update_type.startsWith("reset")) {
            // "reset", "disable" and "unreaded" use the same "<type>-<visitorId>" form and lookup;
            // only the Invited branch also calls scrollToPosition.
            String vid = update_type.split("-")[1];
            int rowIndex = 0;

            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getId() != null) {
                    if (list.get(k).getId().equalsIgnoreCase(vid))
                        rowIndex = k;
                }
            }
            if (VisitorListFragment.visitorAdapter != null) {
                int finalRowIndex = rowIndex;
                AQR_BaseActivity.activity.runOnUiThread(new Runnable() {


                    @Override
                    public void run() {
                        VisitorListFragment.visitorAdapter.notifyItemChanged(finalRowIndex);
                    }
                });
            }
        } else if (update_type.startsWith("remove")) {

        } else if (update_type.startsWith("disable")) {
            String vid = update_type.split("-")[1];
            int rowIndex = 0;
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getId() != null) {
                    if (list.get(k).getId().equalsIgnoreCase(vid))
                        rowIndex = k;
                }
            }
            if (VisitorListFragment.visitorAdapter != null) {
                int finalRowIndex = rowIndex;
                AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VisitorListFragment.visitorAdapter.notifyItemChanged(finalRowIndex);
                    }
                });

            }
        } else if (update_type.startsWith("unreaded")) {
            String vid = update_type.split("-")[1];
            int rowIndex = 0;
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getId() != null) {
                    if (list.get(k).getId().equalsIgnoreCase(vid))
                        rowIndex = k;
                }
            }
            if (VisitorListFragment.visitorAdapter != null) {
                int finalRowIndex = rowIndex;
                AQR_BaseActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VisitorListFragment.visitorAdapter.notifyItemChanged(finalRowIndex);
                    }
                });
            }
        } else if (update_type.startsWith("unread_count")) {

        }

    }

    /**
     * visitors must be assigned before updateVisitors runs, because that call ends with postValue
     * on it.
     */
    private void initVisitors() {
        visitors = new MutableLiveData<>();
        updateVisitors(ChatSocketManager.getInstance().visitors, "init");
    }


    public LiveData<List<Visitor>> getVisitors() {
        return visitors;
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

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onVisitorChanges(Vector<Visitor> vData, String update_type) {
        // Reruns the full hide, sort and regroup pass over the vector the manager passes in, with
        // its update tag.
        updateVisitors(vData,update_type);
    }


    @Override
    public void updateCounter(String type, String unread_counter) {

    }
}
