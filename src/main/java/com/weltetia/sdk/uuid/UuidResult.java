package com.weltetia.sdk.uuid;

public final class UuidResult {
    /**
     * 结果是否为有效格式的uuid
     */
    public final boolean valid;
    public String value;
    /**
     * true: 取自缓存；false: 新得到，需要保存
     */
    public boolean flag;

    /**
     * valid is fixed when the result is built; value and flag are filled in afterwards.
     */
    public UuidResult(boolean valid) {
        this.valid = valid;
    }
}
