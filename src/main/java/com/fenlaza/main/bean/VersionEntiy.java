/*
 * Version check response that pairs the installed app's version info with the latest one
 * available. Each is a VersionInfoBean holding version text, a description, a package key, name
 * and size, and review and release status codes. The getters only return the fields.
 */
package com.fenlaza.main.bean;

public class VersionEntiy {

    public VersionInfoBean currVersionInfo;//当前app版本信息(对象类型)
    public VersionInfoBean latestVersionInfo;//最新的app版本信息(对象类型)

    public VersionInfoBean getCurrVersionInfo() {
        return currVersionInfo;
    }

    public VersionInfoBean getLatestVersionInfo() {
        return latestVersionInfo;
    }

    /**
     * A static nested class, so it can be created without an enclosing VersionEntiy instance.
     */
    public static class VersionInfoBean {

        public String version;
        public String description;
        public String packageKey;
        public String packageName;
        /**
         * An int, so a size above Integer.MAX_VALUE cannot be held.
         */
        public int packageSize;
        public int reviewStatus;//是否审核(1,没有审核  2,审核)
        public int status;//软件状态(1仓库上传包,2可以软发布,3强制发布,4寻找老版本)

        public int getReviewStatus() {
            return reviewStatus;
        }

        public int getStatus() {
            return status;
        }

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public String getPackageKey() {
            return packageKey;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getPackageSize() {
            return packageSize;
        }
    }
}
