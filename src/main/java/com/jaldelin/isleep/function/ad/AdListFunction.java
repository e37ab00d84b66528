/*
 * Requests the "AdList" operation with only the token parameters and turns the reply into one
 * AdListEvent posted on the default EventBus. doQuery starts the post, and onReciveResponse later
 * reads the "ret" code. On success it maps the "data" object onto an Ad; otherwise it records
 * error or exception state on the same event instance.
 */
package com.jaldelin.isleep.function.ad;

import com.jaldelin.isleep.entity.Ad;
import com.jaldelin.isleep.event.ad.AdListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AdListFunction extends BaseFunction {
    private String fName = "AdList";
    /**
     * Created once per instance and reused, so every response handled by this object updates and
     * posts the same event.
     */
    private AdListEvent event = new AdListEvent();

    public void doQuery(String token) {
        doPost(fName, buildNameValuePair(token));
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] bytes) {
        // Decoded with the platform default charset.
        String response = new String(bytes);
        print(fName + "<<" + response + ">>");
        try {
            JSONObject root = new JSONObject(response);
            int code = root.getInt("ret");
            if (code == 0) {
                if (!root.has("data")) {
                    // A success reply with no "data" is handled like a parse failure: the catch
                    // block sets the exception flag on the event.
                    throw new Exception();
                }
                JSONObject dataJson = root.getJSONObject("data");
                Ad ad = (Ad) JsonUtils.convert(dataJson, Ad.class, JsonUtils.Key_Type_Normal, null);
                event.setAd(ad);
            } else {
                getEvent().setError(true);
                getEvent().setErrorCode(code);
                getEvent().setErrorMessage(getMessage(root));
            }
        } catch (Exception e){
            e.printStackTrace();
            this.event.setE(e);
            this.event.setException(true);
        }

        // Posted on every path (success, server error or exception), so subscribers must check the
        // error and exception flags.
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
