/*
 * Wraps Volley callbacks. A subclass implements onMySuccess and onMyError, and the caller passes
 * loadingListener() and errorListener() to a request, so responses are logged and errors are
 * toasted before reaching those methods. Both listener fields are static, so every instance writes
 * the same pair and the last write wins.
 */
package com.example.tmglasses.utli;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyInterface {
	public static Response.Listener<String> mlistener;
	public static Response.ErrorListener mErrorListener;
	public Context mContext;
	
	public VolleyInterface(Context mContext,Response.Listener<String> listener,Response.ErrorListener errorListener){
		this.mContext=mContext;
		this.mlistener=listener;
		this.mErrorListener=errorListener;

	}
	// logs the response and passes it on to onMySuccess
	public Response.Listener<String> loadingListener(){
		// Replaces whatever listener the constructor stored; the request must be given this
		// returned listener for onMySuccess to run.
		mlistener=new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.v("返回json", response);
				onMySuccess(response);
			}
		};
		return mlistener;
	};
	// shows a network error toast and passes the error on to onMyError
	public   Response.ErrorListener errorListener(){
		
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The toast uses the context passed to the constructor.
				Toast.makeText(mContext, "网络链接异常", Toast.LENGTH_SHORT).show();
				onMyError(error);
		
			}
		};
		
		return mErrorListener;
		
		
	};

	public abstract	void onMySuccess(String result);
	public abstract	void onMyError(VolleyError error);
	
}
