/*
 * An Agent copy with extra fields for department grouping and display; departments starts empty
 * and agentIds starts as an empty list.
 */
package com.elsalix.app.model;

import com.elsalix.sdk.model.Agent;

import java.util.ArrayList;
import java.util.List;

public class AgentGroup extends Agent {
    public String departments;
    public String departmentName;
    public int position;
    public String category;
    public boolean selectable;
    public List<String> agentIds =new ArrayList<>();

    public AgentGroup(Agent that) {
        super(that);
        departments = "";
    }
}
