/*
 * Sends "ConfirmAuthorize" with the token and a confirmation code, then posts a
 * ConfirmAuthorizeEvent describing only the outcome. A "ret" of 0 leaves the event unchanged, and
 * any other value sets the error flag, code and getMessage text. Unparseable JSON or a missing
 * "ret" sets the exception flag instead.
 */
package com.jaldelin.isleep.function.authorize;

import com.jaldelin.isleep.event.authorize.ConfirmAuthorizeEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConfirmAuthorizeFunction extends BaseFunction {
    private String fName = "ConfirmAuthorize";
    private ConfirmAuthorizeEvent event = new ConfirmAuthorizeEvent();

    public void doConfirm(String token, String code) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        // The confirmation code sent to the server; it is unrelated to the int named code in
        // onReciveResponse, which holds the reply's "ret".
        nvp.add(new BasicNameValuePair("code", code));

        doPost(fName, nvp);
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] bytes) {
        String response = new String(bytes);
        print(fName + "<<" + response + ">>");
        try {
            JSONObject root = new JSONObject(response);
            int code = root.getInt("ret");
            // Success carries no data, so nothing beyond "ret" is parsed.
            if (code != 0) {
                getEvent().setError(true);
                getEvent().setErrorCode(code);
                getEvent().setErrorMessage(getMessage(root));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.event.setE(e);
            this.event.setException(true);
        }

        // Posted whether the call succeeded, failed or threw.
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return this.event;
    }
}
