package com.renletec.finance.kit.callback;

/**
 * Marks the callbacks a request takes; VolleyFragment tells GET from POST by their type.
 */
public interface ICallBack {
}
