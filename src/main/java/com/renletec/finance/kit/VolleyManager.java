/*
 * Sends the app's API requests and turns the JSON answers into Cell subclasses. One OkHttp client,
 * which keeps cookies through CookiesManager, serves both a Volley queue and direct multipart
 * uploads, so every request shares the same cookies and timeouts. Each request method serializes
 * an Entity to JSON, encrypts it with DesHelper, URL-encodes it and appends it to the url after
 * LocalConfig.NET_REQUEST. The answer is parsed by a Gson instance that is lenient with numbers.
 * Then the caller's IMessage, ISwipe and callback objects are driven to close dialogs, stop
 * refreshing and unlock the view on success and on failure alike.
 */
package com.renletec.finance.kit;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.bean.UploadFileEntity;
import com.renletec.finance.kit.callback.IMessage;
import com.renletec.finance.kit.callback.IRecycler;
import com.renletec.finance.kit.callback.ISwipe;
import com.renletec.finance.kit.callback.OkCallback;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.kit.callback.UpgradeCallBack;
import com.renletec.finance.kit.config.LocalConfig;
import com.renletec.finance.kit.cookie.CookiesManager;
import com.renletec.finance.kit.cookie.OkHttp3Stack;
import com.renletec.finance.kit.tools.DesHelper;
import com.renletec.finance.kit.volley.GetObjectRequest;
import com.renletec.finance.kit.volley.ResponseListener;
import com.ralledex.mk_utils.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VolleyManager {
    private static final String TAG = "VolleyManager";
    /**
     * Created lazily by getInstance; every later call returns it no matter which Context is
     * passed.
     */
    private static VolleyManager sVolleyManager;
    private RequestQueue mRequestQueue;
    private Gson mGson;
    private DesHelper mDesHelper;
    private static final String ENC = "UTF-8";
    /**
     * Volley reaches this client through OkHttp3Stack, and uploadFile calls it directly, so both
     * paths share one cookie jar and one set of timeouts.
     */
    private OkHttpClient okHttpClient;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from building two instances.
     */
    public static VolleyManager getInstance(Context context) {
        if (sVolleyManager == null) {
            synchronized (VolleyManager.class) {
                if (sVolleyManager == null) {
                    sVolleyManager = new VolleyManager(context);
                }
            }
        }
        return sVolleyManager;
    }

    /**
     * getInstance keeps a single instance, but each direct call builds its own client, cookie jar
     * and queue. Only the application context is kept, so a passed Activity is not held.
     */
    public VolleyManager(Context context) {
        // The read timeout is fixed at 600 seconds, while the connect and write timeouts come from
        // LocalConfig.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(LocalConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(LocalConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(new CookiesManager(context.getApplicationContext()))
                .build();
        // OkHttp3Stack makes Volley send its requests through okHttpClient rather than its default
        // stack, so the cookie jar applies to queued requests too.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttp3Stack(okHttpClient));
        // Lenient adapters: values that cannot be parsed fall back to 0 (or null for objects)
        mGson = new GsonBuilder()
                .registerTypeAdapter(int.class, (JsonDeserializer<Integer>) (json, typeOfT, deserializationContext) -> {
                    // A value that getAsInt cannot convert, such as "abc" or an object, becomes 0
                    // instead of failing the whole parse.
                    int value;
                    try {
                        value = json.getAsInt();
                    } catch (Exception e) {
                        value = 0;
                    }
                    return value;
                })
                .registerTypeAdapter(double.class, (JsonDeserializer<Double>) (json, typeOfT, deserializationContext) -> {
                    Double value;
                    try {
                        // Same fallback as for int: "12.5" parses to 12.5, "n/a" gives 0.0.
                        value = json.getAsDouble();
                    } catch (Exception e) {
                        value = 0D;
                    }
                    return value;
                })
                .registerTypeAdapter(float.class, (JsonDeserializer<Float>) (json, typeOfT, deserializationContext) -> {
                    float value;
                    try {
                        // Same fallback for float fields.
                        value = json.getAsFloat();
                    } catch (Exception e) {
                        value = 0;
                    }
                    return value;
                }).registerTypeAdapter(Object.class, new JsonDeserializer<Object>() {
                    @Override
                    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Applies only to fields declared exactly as Object. A JSON object is kept
                        // as a JsonObject, while an array or a primitive makes getAsJsonObject
                        // throw, so for "x": [1,2] or "x": "s" the field gets null.
                        JsonObject object = null;
                        try {
                            if (!TextUtils.isEmpty(json.toString())) {
                                object = json.getAsJsonObject();
                            }
                        } catch (Exception e) {

                        }
                        return object;
                    }
                }).create();
        // One helper instance is reused by every request this manager sends.
        mDesHelper = new DesHelper();
    }

    public <T extends Cell> void requestGet(String url, Entity entity, Class<T> classOfT, String tip,
                                            IRecycler recycler, ISwipe iSwipe, IMessage iMessage,
                                            RequestGetCallBack<T> callBack) {
        try {
            // The recycler is handed to the callback before the request is queued, so it is
            // already set when success runs.
            callBack.setRecycler(recycler);
            String json = mGson.toJson(entity);
            Logger.error(TAG, "entity=" + json);
            // The encrypted JSON is URL-encoded in UTF-8 so that reserved characters in it cannot
            // break the query. NET_REQUEST is appended as it is, so the url passed in must be able
            // to take it.
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(mDesHelper.encrypt(json, "YOUR_KEY"), ENC);
            Logger.error(TAG, "url=" + url);
            // This StringRequest constructor sends a GET. Volley's default delivery runs both
            // listeners on the main thread, so the UI calls below are made there.
            StringRequest stringRequest = new StringRequest(url, response -> {
                Logger.error(TAG, "response=" + response);
                // fromJson returns null for text that is not valid JSON, so success can receive
                // null.
                T bean = fromJson(response, classOfT);
                callBack.success(bean);
                iMessage.dismissDialog(tip);
                iSwipe.setRefreshing(false);
            }, error -> {
                iSwipe.setError(error);
                iMessage.dismissDialog(tip);
                iSwipe.setRefreshing(false);
            });
            // Zero retries with backoff multiplier 1: a request that times out is reported as an
            // error once and never resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(LocalConfig.DEFAULT_TIMEOUT_MS, 0, 1.0f));
            mRequestQueue.add(stringRequest);
        } catch (Exception e) {
            // Reached when serializing, encrypting or encoding fails before anything is queued. It
            // runs the same UI cleanup as a network error so the dialog and the refresh still end.
            iSwipe.setError(e);
            iMessage.dismissDialog(tip);
            iSwipe.setRefreshing(false);
            e.printStackTrace();
        }
    }

    public <T extends Cell> void requestPost(String url, Entity entity, Class<T> classOfT, String tip, int successState,
                                             IMessage iMessage, RequestPostCallBack<T> callBack) {
        try {
            // The request is sent the same way as in requestGet, with the encrypted entity in the
            // query string. Only the success state, the timeout and the UI handling differ.
            callBack.setSuccessState(successState);
            String json = mGson.toJson(entity);
            Logger.error(TAG, "entity=" + json);
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(mDesHelper.encrypt(json, "YOUR_KEY"), ENC);
            Logger.error(TAG, "url=" + url);
            StringRequest stringRequest = new StringRequest(url, response -> {
                Logger.error(TAG, "response=" + response);
                T bean = fromJson(response, classOfT);
                // The dialog is closed before success runs, and unBaseLockView ends every path,
                // including the catch below, so the view is unlocked whether the call works or
                // not.
                iMessage.dismissDialog(tip);
                callBack.success(bean);
                iMessage.unBaseLockView();
            }, error -> {
                iMessage.dismissDialog(tip);
                iMessage.toast("网络错误");
                callBack.failure(error);
                iMessage.unBaseLockView();
            });
            // A fixed 45-second timeout, used instead of LocalConfig.DEFAULT_TIMEOUT_MS.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(45 * 1000, 0, 1.0f));
            mRequestQueue.add(stringRequest);
        } catch (Exception e) {
            iMessage.dismissDialog(tip);
            iMessage.toast("数据异常Q-1");
            iMessage.unBaseLockView();
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other request methods, this one bypasses Volley and posts a multipart form
     * through okHttpClient. The entity still travels encrypted in the query string.
     */
    public <T extends Cell> void uploadFile(String url, Entity entity, List<UploadFileEntity> files, Class<T> classOfT,
                                            String tip, IMessage iMessage, OkCallback okCallback) {
        try {
            String json = mGson.toJson(entity);
            Logger.error(TAG, "entity=" + json);
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(mDesHelper.encrypt(json, "YOUR_KEY"), ENC);
            Logger.error(TAG, "url=" + url);
            MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // OkHttp's MultipartBody.Builder.build throws when no part was added, so a null or
            // empty files list ends in the catch block below instead of sending a request.
            if (files != null) {
                for (UploadFileEntity uploadFileEntity : files) {
                    // An entry without a file becomes a plain text field, key=values. An entry
                    // with a file becomes a file part named after the file, sent as
                    // application/octet-stream.
                    if (uploadFileEntity.file == null) {
                        multipartBody.addFormDataPart(uploadFileEntity.key, uploadFileEntity.values);
                    } else {
                        RequestBody requestBody =
                                RequestBody.create(MediaType.parse("application/octet-stream"), uploadFileEntity.file);
                        multipartBody.addFormDataPart(uploadFileEntity.key, uploadFileEntity.file.getName(), requestBody);
                    }
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(multipartBody.build())
                    .build();
            // OkHttp runs these callbacks on its own background thread, not the main thread, so
            // the IMessage and okCallback calls below happen off the UI thread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Here iMessage may be null, so every UI call is guarded, unlike in requestGet
                    // and requestPost.
                    if (iMessage != null) {
                        iMessage.dismissDialog(tip);
                        iMessage.toast("网络错误");
                        iMessage.unBaseLockView();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (iMessage != null) {
                        iMessage.dismissDialog(tip);
                    }
                    Logger.error(TAG, "response=" + response);
                    // isSuccessful is true only for HTTP codes 200 to 299.
                    if (response.isSuccessful()) {
                        // string() reads the whole body and closes it. That is why only the
                        // failure branch closes the response explicitly.
                        String json = response.body().string();
                        Logger.error("uploadFile", "json=" + json);
                        // As in the Volley paths, an answer that is not JSON reaches okCallback as
                        // null.
                        T bean = fromJson(json, classOfT);
                        okCallback.success(bean);
                    } else {
                        response.close();
                        if (iMessage != null) {
                            iMessage.toast("服务器未响应");
                        }
                    }
                    if (iMessage != null) {
                        iMessage.unBaseLockView();
                    }
                }
            });
        } catch (Exception e) {
            if (iMessage != null) {
                iMessage.dismissDialog(tip);
                iMessage.toast("数据异常Q-1");
                iMessage.unBaseLockView();
                e.printStackTrace();
            }
        }
    }

    /**
     * A new Gson without the lenient adapters is enough here, because those adapters only affect
     * parsing. If encryption or encoding throws, the += never runs and the url comes back
     * unchanged.
     */
    public static String addEntity(Context context, String url) {
        try {
            String json = new Gson().toJson(new Entity(context));
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(new DesHelper().encrypt(json, "YOUR_KEY"), ENC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Same as the Context overload but with a caller-built Entity. For example, with url "a" and a
     * successful encryption the result is "a" + NET_REQUEST + the encoded cipher text.
     */
    public static String addEntity(Entity entity, String url) {
        try {
            String json = new Gson().toJson(entity);
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(new DesHelper().encrypt(json, "YOUR_KEY"), ENC);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Sends the same kind of GET as requestGet, with no dialog, refresh or lock handling. The
     * callback is called only when an answer arrives.
     */
    public <T extends Cell> void requestUpgrade(String url, Entity entity, Class<T> classOfT,
                                                UpgradeCallBack<T> callBack) {
        try {
            String json = mGson.toJson(entity);
            url += LocalConfig.NET_REQUEST + URLEncoder.encode(mDesHelper.encrypt(json, "YOUR_KEY"), ENC);
            StringRequest stringRequest = new StringRequest(url, response -> {
                // Calling toString on a String returns the String itself, so this logs the raw
                // answer.
                Logger.error(TAG, "response=" + response.toString());
                T bean = fromJson(response, classOfT);
                callBack.success(bean);
            }, error -> {
            });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(45 * 1000, 0, 1.0f));
            mRequestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An answer that is no JSON, such as a server's error page, parses as no answer: the callbacks
     * report that as 数据异常, and the dialog and the refresh still end.
     */
    private <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // JsonSyntaxException, thrown for malformed text, extends JsonParseException and is
            // caught here. Other runtime exceptions still reach the caller's listener.
            return mGson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void request(String url, Entity entity) {
        Type type = new TypeToken<Entity>() {
        }.getType();
        new GetObjectRequest<Entity>(url, type, null);
    }

    public void getObjectMiNongApi(String value, ResponseListener listener) {
        String url = null;
        Type type = new TypeToken<Entity>() {
        }.getType();
        GetObjectRequest<Entity> getObjectRequest = new GetObjectRequest<>(url, type, listener);
        mRequestQueue.add(getObjectRequest);
    }
}
