package com.weltetia.lib.light_http_toolkit.http;

import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkitConfig;
import com.weltetia.lib.light_http_toolkit.api.ApiUrls;
import com.weltetia.lib.light_http_toolkit.encrypt.EncryptContext;
import com.weltetia.lib.lightlog.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 创建网关请求：公共参数经EncryptContext加密签名后以表单POST到ApiUrls
 */
public final class RequestFactory {
    /**
     * The same object the builder holds, so builder calls after build() still change it for every
     * request.
     */
    private final SdkConfig sdkConfig;

    private RequestFactory(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public GatewayRequest createHttpRequest() {
        return new GatewayRequest(sdkConfig);
    }

    public static final class GatewayRequest extends CommonHttpRequest {
        private final SdkConfig sdkConfig;
        private final EncryptContext encryptContext;
        private String functionId;
        /**
         * Empty, not null, until setBody is called, so params always holds a body string.
         */
        private String bodyText = "";

        GatewayRequest(SdkConfig sdkConfig) {
            // A logger set on the builder wins over the toolkit default.
            super(sdkConfig.logger != null ? sdkConfig.logger : LightHttpToolkit.getLogger());
            this.sdkConfig = sdkConfig;
            encryptContext = new EncryptContext(sdkConfig);
            setMethod("POST");
            setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        }

        public GatewayRequest setFunctionId(String functionId) {
            this.functionId = functionId;
            return this;
        }

        /**
         * Stores only the plain body. The encrypted form reaches the parent at execute time.
         */
        @Override
        public CommonHttpRequest setBody(String body) {
            bodyText = body;
            return this;
        }

        @Override
        protected String execute0() throws IOException {
            LightHttpToolkitConfig config = LightHttpToolkit.getConfig();
            HashMap<String, String> params = new HashMap<>();
            params.put("appid", sdkConfig.appId);
            params.put("functionId", functionId);
            params.put("client", sdkConfig.gatewayClient);
            params.put("clientVersion", config.getClientVersion());
            params.put("build", config.getBuild());
            params.put("partner", config.getPartner());
            params.put("uuid", config.getUuid());
            // Taken per attempt, so a retry re-encrypts with a fresh timestamp.
            params.put("t", String.valueOf(System.currentTimeMillis()));
            params.put("body", bodyText);
            // Chosen on each execution from isDebug.
            setBaseUrlString(sdkConfig.isDebug ? ApiUrls.preUrl : ApiUrls.onlineUrl);
            // Calls the parent's setBody, because this class's override only stores plain text.
            super.setBody(encryptContext.encryptor.encrypt2(params, bodyText));
            String response = super.execute0();
            //服务端解密失败时按配置重试一次
            if (sdkConfig.retryIfServerDecryptFailed && encryptContext.counter < 1
                    && encryptContext.encryptor.isEncryptError(response)) {
                // The counter lives in this request's EncryptContext and is never reset here. A
                // request retries at most once, and a reused request gets no further retry.
                encryptContext.counter++;
                logger.i("server decrypt failed, retry " + functionId);
                return execute0();
            }
            return response;
        }
    }

    public static final class RequestFactoryBuilder {
        /**
         * One config per builder, and the setters change it in place.
         */
        private final SdkConfig sdkConfig = new SdkConfig();

        public RequestFactoryBuilder setAppId(String appId) {
            sdkConfig.appId = appId;
            return this;
        }

        public RequestFactoryBuilder setSecretKey(String secretKey) {
            sdkConfig.secretKey = secretKey;
            return this;
        }

        public RequestFactoryBuilder setEncryptVersion(String encryptVersion) {
            sdkConfig.encryptVersion = encryptVersion;
            return this;
        }

        public RequestFactoryBuilder setSdkVersion(String sdkVersion) {
            sdkConfig.sdkVersion = sdkVersion;
            return this;
        }

        public RequestFactoryBuilder setGatewayClient(String gatewayClient) {
            sdkConfig.gatewayClient = gatewayClient;
            return this;
        }

        public RequestFactoryBuilder setEncryptScheme(int encryptScheme) {
            sdkConfig.encryptScheme = encryptScheme;
            return this;
        }

        public RequestFactoryBuilder setSensitiveParams(List<String> sensitiveParams) {
            sdkConfig.sensitiveParams = sensitiveParams;
            return this;
        }

        public RequestFactoryBuilder setRetryIfServerDecryptFailed(boolean retry) {
            sdkConfig.retryIfServerDecryptFailed = retry;
            return this;
        }

        public RequestFactoryBuilder setLogger(Logger logger) {
            sdkConfig.logger = logger;
            return this;
        }

        public RequestFactoryBuilder setIsDebug(boolean isDebug) {
            sdkConfig.isDebug = isDebug;
            return this;
        }

        public RequestFactory build() {
            return new RequestFactory(sdkConfig);
        }
    }
}
