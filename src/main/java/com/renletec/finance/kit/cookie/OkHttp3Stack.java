/*
 * Turns each Volley request into an OkHttp request, runs it synchronously on Volley's network
 * thread, and wraps the OkHttp reply as Volley's HttpResponse. Request headers go first, and
 * additional headers with the same name replace them. POST always carries a body,
 * DEPRECATED_GET_OR_POST posts only when there is a body, and every other method goes out as a
 * GET.
 */
package com.renletec.finance.kit.cookie;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's transport over the OkHttp client that VolleyManager builds, so its cookies apply.
 */
public class OkHttp3Stack extends BaseHttpStack {
    private final OkHttpClient mClient;

    public OkHttp3Stack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // builder.header replaces any earlier value with the same name rather than adding a
            // second one.
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST:
                // OkHttp rejects a POST without a body, so an empty body stands in when Volley
                // gives none.
                builder.post(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (requestBody != null) {
                    builder.post(requestBody);
                }
                break;
            default:
                // PUT, DELETE and the other methods land here, so they are sent as GET and any
                // body is dropped.
                builder.get();
                break;
        }
        // execute blocks until the reply arrives, and an IOException goes up to Volley's own error
        // handling.
        Response response = mClient.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        // Reading headers by index keeps repeated names, such as several Set-Cookie lines, as
        // separate entries.
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), headers);
        }
        // contentLength is -1 when the length is unknown, and that passes through as -1. The byte
        // stream stays open for Volley to read.
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(),
                responseBody.byteStream());
    }
}
