package com.example.tmglasses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * android-async-http 1.4.4 (loopj issue #453): its ResponderHandler holds the app's response handler
 * only through a WeakReference, so an anonymous handler that a garbage collection takes between the
 * worker's sendMessage and the main looper's handleMessage never gets its reply. Under Robolectric the
 * main looper only runs when a test idles it, which widens that gap to many milliseconds (a first
 * Activity start in a JVM lost its reply in about half of the runs). This shadow keeps the handler
 * strongly reachable while its ResponderHandler lives, as 1.4.5 does; it is listed in
 * robolectric.properties so every test class gets it.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class LoopjResponderShadow {

    @RealObject private Object realHandler;
    private Object responder;

    @Implementation
    protected void __constructor__(com.loopj.android.http.AsyncHttpResponseHandler service) throws ClassNotFoundException {
        responder = service;
        Shadow.invokeConstructor(Class.forName("com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler"),
                realHandler, ClassParameter.from(com.loopj.android.http.AsyncHttpResponseHandler.class, service));
    }
}
