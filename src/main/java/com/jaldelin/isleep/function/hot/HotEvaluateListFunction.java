/*
 * Sends the HotEvaluateList request with only the token and keeps at most the first two
 * HotEvaluate entries from the reply's data array in a HotEvaluateListEvent. The response handler
 * sets error fields for a nonzero ret. It sets the exception flag on a parse failure or missing
 * data, and posts the event on the default EventBus in all cases.
 */
package com.jaldelin.isleep.function.hot;

import com.jaldelin.isleep.entity.hot.HotEvaluate;
import com.jaldelin.isleep.event.hot.HotEvaluateListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HotEvaluateListFunction extends BaseFunction{
	private String fName = "HotEvaluateList";
	private HotEvaluateListEvent event = new HotEvaluateListEvent();
	/**
	 * 热门评论列表
	 */
	public void doQuery(String token){
		List<NameValuePair> nvp = buildNameValuePair(token);
		doPost(fName, nvp);
	}
	@Override
	public void onReciveResponse(String sessionId, byte[] data) {
		String content = new String(data);
		print(fName+"<<"+content+">>");
		JSONObject root;
		try{
			root = new JSONObject(content);
			int code = root.getInt("ret");
			if(code == 0){
				if(root.has("data")){
					// data must be an array here; an object or other value makes getJSONArray
					// throw into the exception path.
					JSONArray json = root.getJSONArray("data");
					// 最多取前两条
					for(int i = 0;i < 2;i++){
						// The loop runs exactly twice and this check skips indexes past the end: 5
						// entries give 2, 1 entry gives 1, and an empty array gives none.
						if (i<json.length()) {
							HotEvaluate hotEvaluate = (HotEvaluate)JsonUtils.convert(json.getJSONObject(i),HotEvaluate.class, JsonUtils.Key_Type_Normal, null);
							event.getHotEvaluates().add(hotEvaluate);
						}
					}
				}else{
					// A success reply with no data is sent to the catch block so it is flagged as
					// an exception.
					throw new Exception();
				}
			}else {
				getEvent().setError(true);
				getEvent().setErrorCode(code);
				getEvent().setErrorMessage(getMessage(root));
			}
		}catch(Exception e){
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
