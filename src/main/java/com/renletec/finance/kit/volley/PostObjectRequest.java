/*
 * Sends a Volley POST with form parameters and decodes the JSON reply with Gson into the given
 * Type, delivering the object to a ResponseListener that also receives errors. Volley takes the
 * body from getParams and, after parseNetworkResponse, passes the result to deliverResponse.
 */
package com.renletec.finance.kit.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class PostObjectRequest<T> extends Request<T> {

    private Map<String, String> mParams;

    private Type mClazz;

    private Gson mGson;

    private ResponseListener mListener;

    public PostObjectRequest(String url, Map<String, String> params, Type type, ResponseListener listener) {
        super(Method.POST, url, listener);
        this.mListener = listener;
        this.mGson = new GsonBuilder().create();
        this.mClazz = type;
        // Caching is off, so each POST goes to the network instead of being served from Volley's
        // cache.
        setShouldCache(false);
        mParams = params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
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

    /**
     * Volley form-encodes this map as the request body; a null or empty map sends no body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }
}
