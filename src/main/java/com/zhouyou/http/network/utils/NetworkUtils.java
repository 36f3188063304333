/*
 * Static helpers shared by the network layer: storing the application context in NetworkConfig,
 * which RetrofitGenerator.getInstance requires, encoding a map as a JSON request body, mapping
 * request failures to user-facing messages, and building Rx transformers that subscribe on the io
 * scheduler. The lifecycle variants first bind the stream to a supported RxLifecycle component so
 * that it ends with that component. Results are then delivered on the Android main thread or kept
 * on io. Each generic factory call returns a new transformer for its element type.
 */
package com.zhouyou.http.network.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.zhouyou.http.network.constant.NetworkConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.HttpException;

public class NetworkUtils {

    public static void setContext(Context context) {
        NetworkConfig.context = context;
    }

    public static Context getContext() {
        return NetworkConfig.context;
    }

    /**
     * disableHtmlEscaping keeps characters such as <, > and = literal in the JSON instead of
     * Gson's default unicode escapes; the body is labelled as UTF-8 JSON.
     */
    public static RequestBody getRequestBody(Map<String, Object> param) {
        String route = new GsonBuilder()
                .disableHtmlEscaping()
                .create().toJson(param);

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
    }


    /**
     * The checks run in order and the first matching type wins, so a SocketTimeoutException, being
     * an InterruptedIOException, gets the timeout text. Example: an HttpException with code 401
     * gives the token-expired text, code 500 gives the server-error text, and an
     * IllegalStateException gives the unknown-error text.
     */
    public static String throwableToString(Throwable throwable) {
        String errorMessage = "";
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).code();
            if (code == 401) {
                errorMessage = "Token失效";
            } else {
                errorMessage = "服务器异常";
            }
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            errorMessage = "网络连接失败,请检查网络";
        } else if (throwable instanceof InterruptedIOException) {
            errorMessage = "连接超时,请稍后再试";
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorMessage = "解析服务器响应数据失败";
        } else {
            errorMessage = "未知网络错误";
        }


        // Only when isLogcat is on, the mapped text is logged together with the original exception
        // message.
        if (NetworkConfig.isLogcat)
            Log.e("Retrofit网络请求出现问题", errorMessage + ":" + throwable.getMessage());
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        return errorMessage;
    }

    /**
     * Subscribes on io and delivers results on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> requestSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Both the subscription and the delivery of results run on io, so downstream callbacks must
     * not touch views.
     */
    public static <T> ObservableTransformer<T, T> requestSchedulerHelperIO() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            }
        };
    }

    /**
     * bindToLifecycle is composed before the scheduler calls, so the stream ends when the
     * component reaches its matching end event. A null object or any unsupported type gets only
     * the plain io-to-main scheduling.
     */
    public static <T> ObservableTransformer<T, T> requestSchedulerHelper(final Object object) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                if (object == null) {
                    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                } else if (object instanceof RxAppCompatActivity) {
                    return upstream.compose(((RxAppCompatActivity) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else if (object instanceof RxAppCompatDialogFragment) {
                    return upstream.compose(((RxAppCompatDialogFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else if (object instanceof RxFragment) {
                    return upstream.compose(((RxFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else if (object instanceof com.trello.rxlifecycle3.components.RxFragment) {
                    return upstream.compose(((com.trello.rxlifecycle3.components.RxFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                } else {
                    return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        };
    }


    /**
     * Same lifecycle dispatch as requestSchedulerHelper(Object), except that results stay on io
     * instead of moving to the main thread.
     */
    public static <T> ObservableTransformer<T, T> requestSchedulerHelperIO(final Object object) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                if (object == null) {
                    return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                } else if (object instanceof RxAppCompatActivity) {
                    return upstream.compose(((RxAppCompatActivity) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
                } else if (object instanceof RxAppCompatDialogFragment) {
                    return upstream.compose(((RxAppCompatDialogFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
                } else if (object instanceof RxFragment) {
                    return upstream.compose(((RxFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
                } else if (object instanceof com.trello.rxlifecycle3.components.RxFragment) {
                    return upstream.compose(((com.trello.rxlifecycle3.components.RxFragment) object).bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io());
                } else {
                    return upstream.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
                }
            }
        };
    }
}
