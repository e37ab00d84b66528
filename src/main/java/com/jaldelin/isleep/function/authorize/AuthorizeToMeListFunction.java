/*
 * Fetches the "AuthorizeToMeList" for a token and posts an AuthorizeToMeListEvent holding one
 * AuthorizeToMe per element of the reply's "data" array. doList sends the request.
 * onReciveResponse decodes the reply and fills the event's list when ret is 0; otherwise it copies
 * the error code and message. Any JSON failure, including a missing "ret" or "data", ends as the
 * exception flag on the event, which is posted either way.
 */
package com.jaldelin.isleep.function.authorize;

import com.jaldelin.isleep.entity.auth.AuthorizeToMe;
import com.jaldelin.isleep.event.authorize.AuthorizeToMeListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorizeToMeListFunction extends BaseFunction {
    private String fName = "AuthorizeToMeList";
    /**
     * The event and its list live as long as this object, so a second response on the same
     * instance appends to the entries from the first.
     */
    private AuthorizeToMeListEvent event = new AuthorizeToMeListEvent();

    public void doList(String token) {
        List<NameValuePair> nvp = buildNameValuePair(token);

        doPost(fName, nvp);
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] bytes) {
        String response = new String(bytes);
        print(fName + "<<" + response + ">>");
        try {
            JSONObject root = new JSONObject(response);
            // getInt throws when "ret" is absent, so such a reply lands in the catch block.
            int code = root.getInt("ret");
            if (code == 0) {
                if (!root.has("data")) {
                    throw new Exception();
                }
                JSONArray dataJson = root.getJSONArray("data");
                // An empty array adds nothing and still counts as success.
                for (int i = 0; i < dataJson.length(); i++) {
                    // If element 2 is not a JSON object, getJSONObject throws after elements 0 and
                    // 1 were added, so the posted event carries a partial list together with the
                    // exception flag.
                    JSONObject json = dataJson.getJSONObject(i);
                    AuthorizeToMe authorizeToMe = (AuthorizeToMe) JsonUtils.convert(json, AuthorizeToMe.class, JsonUtils.Key_Type_Normal, null);
                    this.event.getAuthorizes().add(authorizeToMe);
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

        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
