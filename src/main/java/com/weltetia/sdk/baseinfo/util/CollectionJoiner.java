/*
 * Joins a collection's elements into one comma-separated string. Each non-null element is
 * formatted with a pluggable Formatter, which defaults to String.valueOf.
 */
package com.weltetia.sdk.baseinfo.util;

import java.util.Collection;

/**
 * 集合拼接工具类
 */
public final class CollectionJoiner {

    /**
     * 把一个collection集合中的元素解析成String并用","进行拼接<br>
     * collection为null或为空时返回""；formatter为null时使用ToStringFormatter
     *
     * @param <T> 集合的元素类型
     * @param collection 要拼接的集合
     * @param formatter 可以自己实现Formatter定义集合中元素的格式
     * @return 拼接后的字符串
     */
    public static <T> String join(Collection<?> collection, Formatter<T> formatter) {

        if (collection == null || collection.size() == 0) {
            return "";
        }

        if (formatter == null) {
            formatter = new ToStringFormatter<T>();
        }

        StringBuilder builder = new StringBuilder();
        for (Object object : collection) {
            // Null elements are written as "null" and never passed to the formatter, which matches
            // the interface's non-null contract.
            if (object == null) {
                builder.append("null").append(",");
            } else {
                builder.append(formatter.format((T) object)).append(",");
            }
        }
        // Drops the trailing comma; for example, [1, null, 3] builds "1,null,3," and becomes
        // "1,null,3".
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }

    /**
     * Default formatter that uses each element's toString text.
     */
    public static final class ToStringFormatter<T> implements Formatter<T> {
        @Override
        public final String format(T t) {
            return String.valueOf(t);
        }
    }

    /**
     * Implement this to control the text written for each element.
     */
    public interface Formatter<T> {

        /**
         * 集合中的元素在JOIN时的转换格式
         *
         * @param t 是一个非空对象
         * @return 元素转换后的字符串
         */
        String format(T t);
    }
}
