/*
 * Sends the FAQList request with a token, an optional type and an istop flag, then turns the reply
 * into Faq objects stored in one FAQListEvent. doQuery builds the parameters and posts them.
 * onReciveResponse decodes the reply and fills or flags the event, then always posts it on the
 * default EventBus, so subscribers hear about success, a nonzero ret or a parse failure alike.
 */
package com.jaldelin.isleep.function.faq;

import com.jaldelin.isleep.entity.faq.Faq;
import com.jaldelin.isleep.event.faq.FAQListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;
import com.fennoza.android.framework.utils.StringUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class FAQListFunction extends BaseFunction {
    public static final String TYPE_APP = "APP";
    public static final String TYPE_DEVICE = "Device";
    public static final String TYPE_OTHER = "QT";
    private String fName = "FAQList";
    /**
     * One event instance lasts as long as this object: getEvent returns it, and every response
     * writes its items and flags onto it before posting it.
     */
    private FAQListEvent event = new FAQListEvent();

    /**
     * 获取帮助列表
     *
     * @param type  类型(可为空)
     * @param istop 是否置顶
     */
    public void doQuery(String token, String type, String istop) {
        List<NameValuePair> nvp = buildNameValuePair(token);
        // A null or blank type leaves the type pair out of the request, while istop is added every
        // time.
        if (!StringUtils.isNullOrBlank(type)) {
            nvp.add(new BasicNameValuePair("type", type));
        }
        nvp.add(new BasicNameValuePair("istop", istop));
        doPost(fName, nvp);
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] data) {
        // The bytes are decoded with the platform default charset before JSON parsing.
        String content = new String(data);
        print(fName + "<<" + content + ">>");
        JSONObject root;
        try {
            root = new JSONObject(content);
            int code = root.getInt("ret");
            // ret 0 is the only success case; for example ret 3 sets error true, errorCode 3 and
            // the message getMessage reads from the root.
            if (code == 0) {
                if (root.has("data")) {
                    JSONObject json = root.getJSONObject("data");
                    // A data object without list still counts as success and adds no entries.
                    if (json.has("list")) {
                        JSONArray list = json.getJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            Faq faq = (Faq) JsonUtils.convert(list.getJSONObject(i), Faq.class,
                                    JsonUtils.Key_Type_Normal, null);
                            event.getFaqs().add(faq);
                        }
                    }
                } else {
                    // A success reply with no data is pushed into the catch block, so it is
                    // reported through the exception flag instead of as an empty list.
                    throw new Exception();
                }
            } else {
                getEvent().setError(true);
                getEvent().setErrorCode(code);
                getEvent().setErrorMessage(getMessage(root));
            }
        } catch (Exception e) {
            e.printStackTrace();
            event.setE(e);
            event.setException(true);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public EventEntity getEvent() {
        return event;
    }
}
