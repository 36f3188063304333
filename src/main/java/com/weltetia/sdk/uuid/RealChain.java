package com.weltetia.sdk.uuid;

import java.util.List;

public final class RealChain implements Interceptor.Chain {
    public final Request request;
    private final List<Interceptor> interceptors;
    private final int index;

    public RealChain(List<Interceptor> interceptors, int index, Request request) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
    }

    /**
     * 交给下一环处理；链走完仍无结果时生成新的uuid
     */
    @Override
    public UuidResult proceed() {
        // Each step builds a new chain at index + 1, so links run in list order and no chain
        // object is changed.
        if (index < interceptors.size()) {
            return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, request));
        }
        UuidLog.log("generate uuid");
        // Reached only when every link deferred. The value is 32 lowercase hex chars, so it passes
        // UuidUtils.isValid. flag false tells the caller to save it.
        UuidResult uuidResult = new UuidResult(true);
        uuidResult.value = java.util.UUID.randomUUID().toString().replace("-", "");
        uuidResult.flag = false;
        return uuidResult;
    }
}
