package com.weltetia.sdk.uuid;

/**
 * uuid获取链上的一环：能给出结果时直接返回，否则交给下一环
 */
public interface Interceptor {
    /**
     * Return a result to end the chain here, or call chain.proceed() to pass the request to the
     * next link.
     */
    UuidResult intercept(Chain chain);

    interface Chain {
        UuidResult proceed();
    }
}
