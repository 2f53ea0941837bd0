/*
 * Joins Volley's success and error callbacks so one object receives both outcomes.
 */
package com.renletec.finance.kit.volley;

import com.android.volley.Response;

public interface ResponseListener<T> extends Response.ErrorListener,
        Response.Listener<T> {
}
