package branevel.com.lmzx_android_sdk_v10.net;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds gateway requests: a POST to the gateway address with the JSON body
 * {"type": code, "appId": host package, "params": {...}}. The type code names the call (111 / 4:
 * social-security / housing-fund city list; 114 / 20: one city's login form, by "areaCode").
 */
public final class RequestFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestFactory() {
    }

    public static Request createRequest(int type, String rootUrl, Context context, Map<String, String> params) {
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("appId", context.getPackageName());
        body.put("params", params);
        return new Request.Builder()
                .url(rootUrl)
                .post(RequestBody.create(JSON, body.toJSONString()))
                .build();
    }
}
