package com.wellebex.netbus.a1.response.message;

import com.wellebex.abs.param.BaseJSONObject;

public class MessageBroadcastEnterRes {

    private String role;

    private String ids;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /** The request body of one broadcast enquiry: the receiver role and the ids already known. */
    public BaseJSONObject toJson() {
        BaseJSONObject json = new BaseJSONObject();
        json.put("role", role);
        json.put("ids", ids);
        return json;
    }
}
