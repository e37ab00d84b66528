/*
 * Starts an authorization for an attached user and telephone number via "PreAuthorize", then posts
 * a PreAuthorizeEvent carrying the returned code string. The reply must have ret 0 and a "data"
 * object containing "code". Each missing level throws, so the subscriber sees exactly one of three
 * results: a code, an error code with a message, or the exception flag.
 */
package com.jaldelin.isleep.function.authorize;

import com.jaldelin.isleep.event.authorize.PreAuthorizeEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PreAuthorizeFunction extends BaseFunction {
    private String fName = "PreAuthorize";
    private PreAuthorizeEvent event = new PreAuthorizeEvent();

    public void doPreAuthorize(String token, String attacheduserid, String telephone) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        // Added after the token parameters, "attacheduserid" first and then "telephone".
        nvp.add(new BasicNameValuePair("attacheduserid", attacheduserid));
        nvp.add(new BasicNameValuePair("telephone", telephone));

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

                // A success reply whose data lacks "code" is rejected: throwing here leaves the
                // event's code unset and raises the exception flag.
                if (!dataJson.has("code")) {
                    throw new Exception();
                }
                String authCode = dataJson.getString("code");
                // The only payload this event carries; the int named code above is the reply
                // status, not this value.
                this.event.setCode(authCode);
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

        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
