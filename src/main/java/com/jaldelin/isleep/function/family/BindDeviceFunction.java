/*
 * Binds a device id to the token's account via "BindDevice" and posts a BindDeviceEvent, filling
 * in its userid when the reply provides one. Unlike the functions here that check "ret"
 * themselves, this one relies on BaseFunction.getData for the payload. A null result is treated as
 * a failure and becomes the exception flag, and "userid" is optional in the data that getData
 * returns.
 */
package com.jaldelin.isleep.function.family;

import com.jaldelin.isleep.event.family.BindDeviceEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindDeviceFunction extends BaseFunction {
    private String fName = "BindDevice";
    private BindDeviceEvent event = new BindDeviceEvent();

    public void doBind(String token, String deviceId) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        nvp.add(new BasicNameValuePair("deviceId", deviceId));

        doPost(fName, nvp);
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] bytes) {
        String response = new String(bytes);
        print(fName + "<<" + response + ">>");
        try {
            JSONObject root = new JSONObject(response);
            // getData's result is the only input used below; null throws and sets the exception
            // flag.
            JSONObject json = getData(fName, root);
            if (json == null) {
                throw new Exception();
            }
            // An absent "userid" still counts as success; the event's userid is simply not set.
            if (json.has("userid")) {
                String userid = json.getString("userid");
                this.event.setUserid(userid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.event.setE(e);
            this.event.setException(true);
        }

        // Posted on both the success and the exception path.
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
