/*
 * Lists attached users for a token through "AttachedList" and posts an AttachedListEvent with one
 * Attached per entry of data.attachedlist. Unlike the other list requests here, the result sits
 * one level down, so "data" and "attachedlist" are both required and missing either raises the
 * exception flag. setEvent lets the caller swap in the event that responses fill and post. The
 * swap only affects responses handled after it.
 */
package com.jaldelin.isleep.function.family;

import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.AttachedListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttachedListFunction extends BaseFunction {
    private String fName = "AttachedList";
    /**
     * Replaceable through setEvent; whichever object is stored here when a response is handled
     * receives the entries and is posted.
     */
    private AttachedListEvent event = new AttachedListEvent();

    public void doList(String token) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        doPost(fName, nvp);
    }

    public void setEvent(AttachedListEvent event) {
        // Entries already in the supplied event's list stay there, because the loop in
        // onReciveResponse only appends.
        this.event = event;
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] bytes) {
        String response = new String(bytes);
        print(fName + "<<" + response + ">>");
        try {
            JSONObject root = new JSONObject(response);
            int code = root.getInt("ret");
            if (code == 0) {
                if (!root.has("data")) {
                    throw new Exception();
                }
                JSONObject dataJson = root.getJSONObject("data");
                // An empty "attachedlist" is accepted and yields no entries; an absent one is an
                // exception.
                if (!dataJson.has("attachedlist")) {
                    throw new Exception();
                }

                JSONArray list = dataJson.getJSONArray("attachedlist");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    Attached attached = (Attached) JsonUtils.convert(json, Attached.class, JsonUtils.Key_Type_Normal, null);
                    this.event.getAttacheds().add(attached);
                }
            } else {
                getEvent().setError(true);
                getEvent().setErrorCode(code);
                getEvent().setErrorMessage(getMessage(root));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.event.setE(e);
            this.event.setException(true);
        }

        // Posted on success, server error or exception alike.
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
