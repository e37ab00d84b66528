/*
 * Uploads a file as a multipart POST together with the token and format=json, then posts the
 * parsed reply on the default EventBus as an UploadHeaderEvent. It builds its own body instead of
 * using doPost. It also reads the reply itself instead of going through getData, so it checks ret
 * and data.filename but not resultCode. One event instance lives for the whole object and is
 * posted after every reply, whether it succeeded or not.
 */
package com.jaldelin.isleep.function;

import com.jaldelin.isleep.Constants;
import com.jaldelin.isleep.event.user.UploadHeaderEvent;
import com.fennoza.android.framework.entity.EventEntity;
import com.fennoza.android.framework.function.IFunctionListener;
import com.fennoza.android.framework.internet.http.HttpPostTask;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Description: 更改头像
 */
public class UploadHeaderFunction extends BaseFunction {
    private String fName = "UploadHeader";
    private UploadHeaderEvent event;

    public UploadHeaderFunction() {
        this.event = new UploadHeaderEvent();
    }

    /**
     * Description: 上传头像
     *
     * @param token
     * @param file
     */
    public void doUpload(String token, File file) {
        HttpPostTask postTask = new HttpPostTask();
        try {
            MultipartEntity multipartEntity = new MultipartEntity();
            // StringBody can throw UnsupportedEncodingException. If it does, no entity is set, but
            // the task is still executed below.
            multipartEntity.addPart("token", new StringBody(token));
            multipartEntity.addPart("format", new StringBody("json"));
            multipartEntity.addPart("file", new FileBody(file));
            postTask.setMultipartEntity(multipartEntity);
            print(Constants.getServiceUrl() + fName + "<<< " + multipartEntity.toString() + " >>> 文件长度：" + file.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.task = postTask;
        // Passes 180 * 1000 = 180000 ahead of the URL, an argument that doPost does not supply.
        this.task.execute(180 * 1000, Constants.getServiceUrl() + fName, this);
    }

    @Override
    public void onReciveResponse(String sessionId, byte[] data) {
        String content = new String(data);
        print(fName + "<<" + content + ">>");
        try {
            JSONObject json = new JSONObject(content);
            int ret = json.getInt("ret");
            // On success, data.filename is stored on the event. A missing data or filename is
            // thrown as an exception, so it lands in the catch and sets the exception flag.
            if (ret == 0) {
                if (json.has("data")) {
                    JSONObject obj = json.getJSONObject("data");
                    if (obj.has("filename")) {
                        String filename = obj.getString("filename");
                        this.event.setFilename(filename);
                    } else {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else {
                getEvent().setError(true);
                getEvent().setErrorCode(ret);
                getEvent().setErrorMessage(getMessage(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
            event.setE(e);
            event.setException(true);
        }
        EventBus.getDefault().post(this.event);
    }

    @Override
    public EventEntity getEvent() {
        return event;
    }

    public interface OnUploadHeaderListener extends IFunctionListener {
        public void onResult(String username);
    }
}
