package com.lt.plugin;

/**
 * Receives the result of a plug-in's request: for WeChat, its error code and a message.
 */
public interface Callback<T1, T2> {
    void callback(T1 t1, T2 t2);
}
