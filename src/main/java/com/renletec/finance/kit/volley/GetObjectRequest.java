/*
 * Sends a Volley GET, decodes the response body with Gson into the given Type and hands the object
 * to a ResponseListener; the same listener is registered with Volley for errors. Parsing runs in
 * parseNetworkResponse, then Volley calls deliverResponse with the result.
 */
package com.renletec.finance.kit.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class GetObjectRequest<T> extends Request<T> {

    private ResponseListener mListener;

    private Type mClazz;

    private Gson mGson;

    public GetObjectRequest(String url, Type type, ResponseListener listener) {
        super(Method.GET, url, listener);
        this.mListener = listener;
        this.mGson = new GsonBuilder().create();
        this.mClazz = type;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded with the charset named in the response headers, and the cache
            // headers are attached so Volley can cache the entry.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            T data = mGson.fromJson(json, mClazz);
            return Response.success(data,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
