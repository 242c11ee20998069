/*
 * Declares a plugin contract, extending PluginBase, whose attach method is overloaded on five
 * request types from the m1 package plus a request-less form, each taking a Context and reporting
 * through an Integer/String Callback.
 */
package com.lt.plugin;

import android.content.Context;

import com.lt.plugin.m1.a;
import com.lt.plugin.m1.b;
import com.lt.plugin.m1.c;
import com.lt.plugin.m1.d_2;
import com.lt.plugin.m1.e_2;

public interface IWx extends PluginBase {
    void attach(Context context, Callback<Integer, String> callback);

    void attach(a request, Context context, Callback<Integer, String> callback);

    void attach(b request, Context context, Callback<Integer, String> callback);

    /**
     * Unlike the attach overloads, isReady returns its answer directly as a boolean rather than
     * through a Callback.
     */
    boolean isReady(Context context);

    void attach(c request, Context context, Callback<Integer, String> callback);

    void attach(d_2 request, Context context, Callback<Integer, String> callback);

    void attach(e_2 request, Context context, Callback<Integer, String> callback);

    String getTag();
}
