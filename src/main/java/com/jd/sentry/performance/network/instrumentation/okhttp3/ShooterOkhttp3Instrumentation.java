/*
 * Installs the network timing instrumentation on OkHttp clients and builders, choosing one of two
 * mechanisms once per class load. When OkHttpClient has an eventListenerFactory method, the
 * existing listener factory is wrapped so each call gets a TimingEventListener that forwards
 * events to the original listener. Otherwise a NetworkInterceptor is added. builderInit and
 * newInstance make the same choice for a builder and for a built client. newCall tags a request
 * with the access token header that TimingEventListener later reads back.
 */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import com.jd.sentry.Sentry;
import com.jd.sentry.util.Log;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShooterOkhttp3Instrumentation {
    private static final String TAG = "ShooterOkhttp3Instrumentation";

    /**是否支持eventListener，默认不支持*/
    private static boolean isSupportEventListener = false;

    /**尝试获取okhttp3是否支持eventlistener*/
    static{
            try{
                // Looks the method up by reflection; any Throwable, such as a missing class or
                // method, leaves the flag false and selects the interceptor path.
                Class<?> clazz=Class.forName("okhttp3.OkHttpClient");
                clazz.getDeclaredMethod("eventListenerFactory");
                isSupportEventListener = true;
            }catch(Throwable t){
                if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                    t.printStackTrace();
                }
            }
    }

    public static OkHttpClient.Builder builderInit(OkHttpClient.Builder builder){
        if(!isSupportEventListener){
            NetworkInterceptor interceptor = new NetworkInterceptor();
            // The builder is built once so the interceptor can be given the resulting client;
            // newBuilder then returns a builder that already carries the interceptor.
            OkHttpClient okHttpClient = builder.addInterceptor(interceptor).build();
            interceptor.setClient(okHttpClient);
            return okHttpClient.newBuilder();
        }
        // The builder is built only to read its current listener factory, so a listener already
        // set on it keeps receiving events behind the timing one.
        return builder.eventListenerFactory(wrap(builder.build()
                .eventListenerFactory()));
    }

    public static boolean isEventListenerSupport(){
        return isSupportEventListener;
    }

    /** wrap existing client's eventlistenerfactory */
    public static EventListener.Factory wrap(final EventListener.Factory delegate) {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                EventListener listener = null;
                if (delegate != null) listener = delegate.create(call);
                // A new listener per call keeps each call's timestamps apart; the wrapped listener
                // is null when no delegate factory was given.
                return new TimingEventListener(listener);
            }
        };
    }

    public static Call newCall(OkHttpClient okHttpClient, Request request) {
        String at = Sentry.getSentryConfig().getNetWorkContext().getAccessToken();
        // addHeader appends, so a request that already carries this header ends up with two
        // values.
        return okHttpClient.newCall(request.newBuilder()
                .addHeader("X-MLAAS-AT", at)
                .build());
    }

    public static OkHttpClient.Builder newEventListenerFacotry(OkHttpClient.Builder builder,EventListener.Factory factory){
        return builder.eventListenerFactory(wrap(factory));
    }

    public static OkHttpClient newInstance(OkHttpClient okHttpClient) {
        if(!isSupportEventListener){
            NetworkInterceptor interceptor = new NetworkInterceptor();
            OkHttpClient httpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
            interceptor.setClient(httpClient);
            return httpClient;
        }
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        return builder.eventListenerFactory(wrap(okHttpClient.eventListenerFactory())).build();
    }
}
