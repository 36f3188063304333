package com.zhouyou.http.network.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络请求日志：按级别输出请求与响应的行、头和内容
 */
public class LogInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;
    /**
     * Volatile so that setLevel called from another thread applies from the next request.
     */
    private volatile Level level = Level.NONE;

    public LogInterceptor(Logger logger) {
        this.logger = logger;
    }

    public LogInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // NONE skips all logging work, including reading the bodies.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;
        RequestBody requestBody = request.body();
        logger.log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(buffer.readString(charset(requestBody.contentType())));
        }
        logger.log("--> END " + request.method());

        // Timing starts after the request is logged, so it covers only proceed and what follows
        // it.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        logger.log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            BufferedSource source = responseBody.source();
            // Buffers the whole response body in memory. clone() reads a copy, so the caller can
            // still read the body.
            source.request(Long.MAX_VALUE);
            logger.log(source.getBuffer().clone().readString(charset(responseBody.contentType())));
        }
        logger.log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType) {
        // When Content-Type has no charset parameter, for example "application/json", UTF-8 is
        // used.
        Charset charset = contentType != null ? contentType.charset(UTF8) : null;
        return charset != null ? charset : UTF8;
    }
}
