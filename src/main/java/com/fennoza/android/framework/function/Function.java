/*
 * Base for one server call: each execute overload builds a new HttpTask with the URL, optional
 * timeout and session, and keeps it in task so cancel can stop it. The task reports back through
 * ITaskListener, and exceptions and timeouts are flagged on the subclass's event and posted on the
 * default EventBus. Concrete subclasses supply getEvent and handle onReciveResponse themselves.
 */
package com.fennoza.android.framework.function;

import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.internet.ITask;
import com.fennoza.android.framework.internet.ITaskListener;
import com.fennoza.android.framework.internet.http.HttpTask;

import org.greenrobot.eventbus.EventBus;

public abstract class Function implements IFunction, ITaskListener {
	public ITask task;
	
	public abstract EventEntity getEvent();
	
	
	@Override
	public void cancel(){
		if (task != null) {
			task.stopTask();
		}
	}
	
	
	public void execute(String url){
		task = new HttpTask();
		task.execute(url, this);
	}
	
	
	public void execute(String url, int timeOut){
		task = new HttpTask();
		task.execute(timeOut, url, this);
	}
	
	
	public void execute(String url, String sessionId, int timeOut){
		task = new HttpTask();
		task.execute(timeOut, url, sessionId, this);
	}
	
	
	@Override
	public void onException(Exception e) {
		EventEntity event = getEvent();
		// A null event means nothing is posted for this failure.
		if (event != null) {
			event.setException(true);
			event.setE(e);
			EventBus.getDefault().post(event);
		}
	}

	
	@Override
	public void onTimeOut() {
		EventEntity event = getEvent();
		if (event != null) {
			event.setTimeOut(true);
			EventBus.getDefault().post(event);
		}
	}
}
