/*
 * Queries "DeviceInfo" for one attached user and posts a DeviceInfoEvent holding the reply's
 * "data" object mapped onto an Attached. That is the same type AttachedListFunction builds for
 * each list element. doQuery sends the token and "attacheduserid". On ret 0, onReciveResponse sets
 * the attached entry; on other codes it copies the error code and getMessage text, and it records
 * any parse exception. The event is posted in all cases.
 */
package com.jaldelin.isleep.function.family;

import com.jaldelin.isleep.entity.family.Attached;
import com.jaldelin.isleep.event.family.DeviceInfoEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeviceInfoFunction extends BaseFunction {
    private String fName = "DeviceInfo";
    /**
     * One event per instance, so a later response replaces its attached entry instead of adding to
     * it.
     */
    private DeviceInfoEvent event = new DeviceInfoEvent();

    public void doQuery(String token, String attacheduserid) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        nvp.add(new BasicNameValuePair("attacheduserid", attacheduserid));
        doPost(fName, nvp);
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
                // The whole data object is converted; which fields are filled depends on Attached
                // and JsonUtils.convert.
                Attached attached = (Attached) JsonUtils.convert(dataJson, Attached.class, JsonUtils.Key_Type_Normal, null);
                this.event.setAttached(attached);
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

        // Posted even after an error or exception, so subscribers check the flags before reading
        // the attached entry.
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }

}
