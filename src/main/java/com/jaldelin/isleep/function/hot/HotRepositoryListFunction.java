/*
 * Sends the HotRepositoryList request with a token and a length, then converts every object in the
 * reply's data array into a HotRepository held by a HotRepositoryListEvent. A nonzero ret fills
 * the error fields. A parse failure or missing data sets the exception flag. The event is posted
 * on the default EventBus after every response.
 */
package com.jaldelin.isleep.function.hot;

import com.jaldelin.isleep.entity.hot.HotRepository;
import com.jaldelin.isleep.event.hot.HotRepositoryListEvent;
import com.jaldelin.isleep.function.BaseFunction;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.utils.JsonUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class HotRepositoryListFunction extends BaseFunction{
	private String fName = "HotRepositoryList";
	private HotRepositoryListEvent event = new HotRepositoryListEvent();
	/**
	 * 睡眠常识
	 */
	public void doQuery(String token,int length){
		List<NameValuePair> nvp = buildNameValuePair(token);
		// length is sent as decimal text, so 10 becomes "10". This class applies no cap of its own
		// to the number of entries read back.
		nvp.add(new BasicNameValuePair("length", String.valueOf(length)));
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
					JSONArray json = root.getJSONArray("data");
					// Every element of data is converted in order. A non-object element throws,
					// and the ones added before it stay in the event.
					for(int i = 0;i < json.length();i++){
						HotRepository hotRepository = (HotRepository)JsonUtils.convert(json.getJSONObject(i),HotRepository.class, JsonUtils.Key_Type_Normal, null);
						event.getHotRepositories().add(hotRepository);
					}
				}else{
					// A success reply without data is forced into the catch block and reported as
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
