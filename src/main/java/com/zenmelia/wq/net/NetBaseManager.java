/*
 * Sends form-encoded POST requests through one shared OkHttp client and turns each reply into an
 * EventBus post on the thread of a Handler. OkHttp callbacks run off that thread, so they only
 * classify the reply and pack it into a Message. In that Message, what holds the outcome, arg1
 * holds the caller's request code or the HTTP status, arg2 holds the parse mode, and a Bundle
 * carries the raw body and target class. handleMessage then parses the body with fastjson
 * according to arg2 and posts the result, a keyed map, or an error string to the default EventBus,
 * showing a toast on failures. Every postData overload ends in the four-argument form, and
 * postDataList is a variant that always asks for list parsing.
 */
package com.zenmelia.wq.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class NetBaseManager implements Handler.Callback {
    /**
     * A reply counts as accepted only when its top-level "code" reads as the string "1". A numeric
     * 1 also passes because getString turns it into "1", while a missing code gives null and takes
     * the error path.
     */
    private static final String SUCCUSS_CODE = "1";
    private static final String SUCCUSS_MSG = "成功!";
    /**
     * Passed when the caller gives no request code; the parse methods then post the bare result
     * instead of a map tagged with the code.
     */
    public static final int DEFAULT_REQUEST_CODE = -1;
    /**
     * Values for Message.what, one per outcome handled in handleMessage.
     */
    private static final int SUCCESS = 1;
    private static final int REQUEST_FAILED = 2;
    private static final int RESPONSE_FAILED = 3;
    /**
     * Values for Message.arg2 that choose the parser. If no class was given, arg2 stays at 0 and
     * matches none of them, so a success then posts nothing.
     */
    private static final int REQUREST_FOR_OBJECT = 4;
    private static final int REQUREST_FOR_LIST = 5;
    private static final int REQUEST_ERROR = 6;
    private static final int REQUREST_FOR_STRING = 7;

    private static final NetBaseManager netBaseManager = new NetBaseManager();
    /**
     * Built during static initialization of the singleton, so it binds to the Looper of the thread
     * that first touches this class. That thread must have a Looper or the Handler constructor
     * throws, and it is where handleMessage and every EventBus post below run.
     */
    private Handler handler = new Handler(this);
    private OkHttpClient client;

    //构造方法初始化okhttpclient
    private NetBaseManager() {
        // Keeps up to 100 idle connections, each alive for up to 100 minutes.
        ConnectionPool connectionPool = new ConnectionPool(100, 100, TimeUnit.MINUTES);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // 50 * 1024 * 1024 is 52,428,800 bytes of HTTP response cache in the application's cache
        // directory.
        builder.cache(new Cache(BaseApplication.CACHE_DIR, 50 * 1024 * 1024));/*设置缓存*/
        builder.retryOnConnectionFailure(true);/*设置出现错误进行重新连接。*/
        builder.connectionPool(connectionPool);
        client = builder.build();

    }

    public static NetBaseManager getInstance() {
        return netBaseManager;
    }

    /**
     * post形式获取数据
     *
     * @param url 地址
     */
    public void postData(String url) {
        postData(url, DEFAULT_REQUEST_CODE);
    }

    /**
     * post形式获取数据
     *
     * @param url         地址
     * @param requestCode 服务器请求码
     */
    public void postData(String url, int requestCode) {
        // Null params send an empty form body, and a null class means a successful reply triggers
        // no event.
        postData(url, null, null, requestCode);
    }

    /**
     * post形式获取数据
     *
     * @param url         地址
     * @param params      key-value参数集合
     * @param requestCode 服务器请求码
     */
    public void postData(String url, HashMap<String, String> params, int requestCode) {
        postData(url, params, null, requestCode);
    }

    /**
     * post形式获取数据
     *
     * @param url    地址
     * @param params key-value参数集合
     * @param clazz  javabean
     */
    public void postData(String url, HashMap<String, String> params, final Class clazz) {
        postData(url, params, clazz, DEFAULT_REQUEST_CODE);
    }

    /**
     * post形式获取数据
     *
     * @param url         地址
     * @param clazz       javabean
     * @param requestCode 服务器请求码
     */
    public void postData(String url, final Class clazz, int requestCode) {
        postData(url, null, clazz, requestCode);
    }

    /**
     * post形式获取数据
     *
     * @param url         地址
     * @param params      key-value参数集合
     * @param clazz       javabean
     * @param requestCode 服务器请求码
     */
    public void postData(String url, HashMap<String, String> params, final Class clazz, final int requestCode) {
        // Taken before enqueue so the callbacks can log the elapsed milliseconds of the round
        // trip.
        final Long requestStartTime = System.currentTimeMillis();
        FormBody.Builder formbuilder = new FormBody.Builder();
        if (params != null) {
            Set<String> keyset = params.keySet();
            // Each map entry becomes one urlencoded form field; HashMap iteration gives no fixed
            // field order.
            for (String key : keyset) {
                formbuilder.add(key, params.get(key));
            }
        }
        RequestBody body = formbuilder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads, so nothing here touches the UI;
        // results go to the handler instead.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Long responseTime = System.currentTimeMillis();
                Log.i("TAG", "request failed :" + e.getMessage() + "time:" + (responseTime - requestStartTime));
                // Connection-level failures such as timeouts carry only the exception message, in
                // msg.obj.
                handler.obtainMessage(REQUEST_FAILED, e.getMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Long responseTime = System.currentTimeMillis();
                Log.i("TAG", "request success" + url + "time:" + (responseTime - requestStartTime));
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    Log.i("style1", "responseStr=" + responseStr);
                    // A body that is no JSON object, or a null parse result, goes to the failure path
                    // with the HTTP status.
                    if (JSON.isValidObject(responseStr) && JSON.parseObject(responseStr) != null) {
                        String msg = JSON.parseObject(responseStr).getString("message");
                        String code = JSON.parseObject(responseStr).getString("code");
                        // For example, {"code":"0","message":"no data"} fails this test and
                        // becomes a REQUEST_ERROR whose toast shows "no data" and whose event is
                        // "0".
                        if (TextUtils.equals(SUCCUSS_CODE, code)) {
                            Message m = handler.obtainMessage();
                            m.what = SUCCESS;
                            m.arg1 = requestCode;
                            if (clazz != null) {
                                // isAssignableFrom asks whether clazz is String or a supertype of
                                // it, so Object.class or CharSequence.class also select string
                                // parsing. ArrayList.class fails the List test below and selects
                                // object parsing.
                                if (clazz.isAssignableFrom(String.class)) {
                                    m.arg2 = REQUREST_FOR_STRING;
                                } else if (clazz.isAssignableFrom(List.class)) {
                                    m.arg2 = REQUREST_FOR_LIST;
                                } else {
                                    m.arg2 = REQUREST_FOR_OBJECT;
                                }
                            }
                            Bundle data = new Bundle();
                            // The whole body is passed on, not just the object field, because the
                            // parse methods re-read code, object and map from it.
                            data.putString("response", responseStr);
                            data.putSerializable("clazz", clazz);
                            m.setData(data);
                            m.sendToTarget();
                        } else {
                            Message m = handler.obtainMessage();
                            m.what = REQUEST_ERROR;
                            Bundle data = new Bundle();
                            data.putString("responseMsg", msg);
                            data.putString("code", code);
                            m.setData(data);
                            m.sendToTarget();
                        }
                    } else {
                        sendFailMessage(response);
                    }
                } else {
                    sendFailMessage(response);
                }

            }
        });
    }

    private void sendFailMessage(Response response) {
        Message m = handler.obtainMessage();
        m.what = RESPONSE_FAILED;
        // arg1 carries the HTTP status, for example 404 or 500, or a 2xx status when the body was
        // not a JSON object.
        m.arg1 = response.code();
        Bundle data = new Bundle();
        data.putString("responseMsg", response.message());
        m.setData(data);
        m.sendToTarget();
        // An error status leaves its body unread, so it is closed here.
        response.close();
    }

    /**
     * 在handler所在线程中处理传输过来的数据
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread. Every failure branch shows a toast and posts a String, so
        // subscribers tell outcomes apart by event type and value.
        switch (msg.what) {
            case SUCCESS:
                Log.d("TAG",msg.arg2+"-------response----"+msg.getData().getString("response"));
                // The request code travels in arg1 and the class as a Serializable in the Bundle;
                // object parsing does not receive the request code.
                if(msg.arg2==REQUREST_FOR_STRING){
                    parseString(msg.getData().getString("response"),msg.arg1);
                }else if(msg.arg2==REQUREST_FOR_OBJECT){
                    parseObject((Class)msg.getData().getSerializable("clazz"),msg.getData().getString("response"));
                }else if(msg.arg2==REQUREST_FOR_LIST){
                    parseList((Class)msg.getData().getSerializable("clazz"),msg.getData().getString("response"),msg.arg1);
                }

                break;
            case REQUEST_FAILED:
                Log.d("TAG", "request failed, " + msg.obj);
                ToastUtils.show(R.string.request_net_failed);
                // The same string "2" is posted for transport failures here and for HTTP failures
                // below.
                EventBus.getDefault().post("2");
                break;
            case RESPONSE_FAILED:
                Log.d("TAG", "response error, " + msg.getData().getString("responseMsg"));
                ToastUtils.show("response error, error code :" + msg.arg1 + "  error msg :" + msg.getData().getString("responseMsg"));
                EventBus.getDefault().post("2");
                break;
            case REQUEST_ERROR:
                ToastUtils.show(msg.getData().getString("responseMsg"));
                // Posts the server's own code string so subscribers can react to specific codes.
                EventBus.getDefault().post(msg.getData().getString("code"));
                break;
        }
        // Returning true marks the message handled, so the Handler does not fall back to its own
        // handleMessage.
        return true;
    }

    /**
     * post形式获取列表数据
     *
     * @param url         地址
     * @param params      key-value参数集合
     * @param clazz       javabean
     * @param requestCode 服务器请求码
     */
    public void postDataList(String url, HashMap<String, String> params, final Class clazz, final int requestCode) {
        Log.i("syle", "url=" + url);
        final Long requestStartTime = System.currentTimeMillis();
        FormBody.Builder formbuilder = new FormBody.Builder();
        if (params != null) {
            Set<String> keyset = params.keySet();
            for (String key : keyset) {
                // Null keys are skipped here, unlike in postData.
                if (key != null) {
                    formbuilder.add(key, params.get(key));
                }
            }
        }
        RequestBody body = formbuilder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Long responseTime = System.currentTimeMillis();
                Log.i("TAG", "request failed :" + e.getMessage() + "time:" + (responseTime - requestStartTime));
                handler.obtainMessage(REQUEST_FAILED, e.getMessage()).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Long responseTime = System.currentTimeMillis();
                Log.i("TAG", "request success" + url + "time:" + (responseTime - requestStartTime));
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    Log.i("TAG", "request success" + responseStr);
                    // Parsed once and reused; a body that is not a JSON object yields null and
                    // goes to sendFailMessage.
                    JSONObject contentObject = JSON.isValidObject(responseStr) ? JSON.parseObject(responseStr) : null;
                    if (contentObject != null) {
                        String msg = contentObject.getString("message");
                        String code = contentObject.getString("code");
                        if (TextUtils.equals(SUCCUSS_CODE, code)) {
                            Message m = handler.obtainMessage();
                            m.what = SUCCESS;
                            m.arg1 = requestCode;

                            if (clazz != null) {
                                // List parsing is chosen whenever a class is given, whatever that
                                // class is; with a null class arg2 stays 0.
                                m.arg2 = REQUREST_FOR_LIST;
                            }
                            Bundle data = new Bundle();
                            data.putString("response", responseStr);
                            data.putSerializable("clazz", clazz);
                            m.setData(data);
                            m.sendToTarget();
                        } else {
                            Message m = handler.obtainMessage();
                            m.what = REQUEST_ERROR;
                            Bundle data = new Bundle();
                            data.putString("responseMsg", msg);
                            data.putString("code", code);
                            m.setData(data);
                            m.sendToTarget();
                        }
                    } else {
                        sendFailMessage(response);
                    }

                } else {
                    sendFailMessage(response);
                }
            }
        });
    }

    private String parseString(String responseStr, int requestCode) {
        JSONObject contentObject = JSON.parseObject(responseStr);
        // getIntValue reads the code again; the string "1" and the number 1 both give 1.
        if (contentObject.getIntValue("code") == 1) {
            String responseObj = contentObject.getString("object");
            HashMap<String, Object> map = new HashMap<>();
            map.put("requestCode", requestCode);
            map.put("responseStr", responseObj);
            Log.d("TAG", "---------requestCode---" + requestCode + "  " + responseStr);
            // With no request code only the server message string is posted. Otherwise a map with
            // requestCode and responseStr is posted, where responseStr is the object field as a
            // string.
            if (requestCode == DEFAULT_REQUEST_CODE) {
                EventBus.getDefault().post(contentObject.getString("message"));
            } else {
                EventBus.getDefault().post(map);
            }

            return responseObj;
        } else {
            // On a non-success code the object field is used as the toast text.
            ToastUtils.show(contentObject.getString("object"));
            return null;
        }

    }

    private <T> void parseObject(Class<T> clazz, String responseStr) {
        JSONObject contentObject = JSON.parseObject(responseStr);
        int code = contentObject.getIntValue("code");
        Log.d("TAG", "--------parseObject-------" + code + "  ");
        if (code == 1) {
            // getObject converts the object field to clazz. The event is posted without the
            // request code, so subscribers match on the result type.
            T responseObj = contentObject.getObject("object", clazz);
            EventBus.getDefault().post(responseObj);
        } else {
            ToastUtils.show(contentObject.getString("object"));
        }

    }

    private <T> List<T> parseList(Class<T> clazz, String responseStr, int requestCode) {
        JSONObject contentObject = JSON.parseObject(responseStr);
        int code = contentObject.getIntValue("code");
        String dataStr = contentObject.getString("map");
        if (code == 1) {
            List<T> responseObj = new ArrayList<>();
            try {
                // On a parse exception responseObj remains the empty list created above.
                responseObj = JSON.parseArray(contentObject.getString("object"), clazz);
            } catch (Exception e) {
                // 解析失败时使用空列表
            }
            HashMap<String, Object> map = new HashMap<>();
            Log.d("TAG", requestCode + "--------map-----" + dataStr);

            // The doing, done and undone counts come from the server's "map", "0" where it gives
            // none. The parsed list goes under "dataList" next to the requestCode.
            if (requestCode != DEFAULT_REQUEST_CODE) {
                map.put("requestCode", requestCode);
                JSONObject counts = contentObject.getJSONObject("map");
                for (String key : new String[]{"doing", "done", "undone"}) {
                    String count = counts == null ? null : counts.getString(key);
                    // For a map of {"doing":3} the event map gets doing "3", done "0" and undone
                    // "0"; with no map at all, all three are "0".
                    map.put(key, count == null ? "0" : count);
                }
                map.put("dataList", responseObj);
                EventBus.getDefault().post(map);
            } else {
                // Without a request code the bare list is posted, with no counts.
                EventBus.getDefault().post(responseObj);
            }

            return responseObj;

        } else {
            ToastUtils.show(contentObject.getString("object"));
            return null;
        }
    }

    /**
     * Hands out the configured client, so other callers reuse its connection pool, cache and
     * timeouts.
     */
    public OkHttpClient getClient() {
        return client;
    }

}
