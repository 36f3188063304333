/*
 * Shared entry point for the app's backend calls. The single instance builds a NetService through
 * RetrofitGenerator against ApiConfigUtils' base URL, with HeaderNewInterceptor attached. Most
 * request methods merge caller parameters over a base map and turn the result into a request body.
 * Each method applies the library's scheduler transformer and subscribes the caller's observer.
 * Results reach callers only through that observer; nothing is returned.
 */
package com.fenlaza.restructure.http;

import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.bean.CheckNeeduploadRiderImageBean;
import com.fenlaza.main.bean.PlanCountBean;
import com.fenlaza.main.bean.PlanFlag;
import com.fenlaza.main.bean.PlanListBean;
import com.fenlaza.main.bean.QueryPackageBean;
import com.fenlaza.main.bean.RoutePlanningBean;
import com.fenlaza.main.bean.StoreInfoBean;
import com.fenlaza.main.bean.VersionEntiy;
import com.fenlaza.restructure.entity.DefaultPortraitEntity;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.zhouyou.http.network.RetrofitGenerator;
import com.zhouyou.http.network.response.DefaultResponse;
import com.zhouyou.http.network.utils.NetworkUtils;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class HttpUtils {

    /**
     * Lazily created by getInstance. Being volatile, a reading thread sees the fully constructed
     * object.
     */
    private static volatile HttpUtils instance;

    /**
     * The null check and the creation both run while holding the class lock. Concurrent first
     * calls therefore create only one instance and build only one NetService.
     */
    public static HttpUtils getInstance() {
        synchronized (HttpUtils.class) {
            if (instance == null) {
                synchronized (HttpUtils.class) {
                    if (instance == null) {
                        instance = new HttpUtils();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Every request method uses this service. init and setInterceptor replace it, so only calls
     * made afterwards go through the new chain.
     */
    private NetService netService;

    private HttpUtils() {
        init();
    }

    /**
     * Rebuilds the service with only the header interceptor. The base URL is read anew on each
     * call.
     */
    public void init() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderNewInterceptor());
        netService = RetrofitGenerator.getInstance().getService(NetService.class, ApiConfigUtils.getBaseUrl(), interceptors);
    }

    /**
     * The new chain is the header interceptor followed by the given one. A null argument yields
     * the same chain as init.
     */
    public void setInterceptor(Interceptor interceptor) {
        try {
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new HeaderNewInterceptor());
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            netService = RetrofitGenerator.getInstance().getService(NetService.class, ApiConfigUtils.getBaseUrl(), interceptors);
        } catch (Exception e) {
            e.printStackTrace();
            init();
        }
    }

    /**
     * Returns a new map each time, so callers can add keys without affecting other requests.
     */
    public Map<String, Object> getGeneralParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("requestsource", "2");
        params.put("channel", "app");
        return params;
    }

    /**
     * Only this method passes a tag to the scheduler helper; the others use its no-argument form.
     */
    public void getJdOssKey(Object tag, Observer<DefaultResponse<JdOssKeyEntity>> observer) {
        netService.getJdOssKey()
                .compose(NetworkUtils.requestSchedulerHelper(tag))
                .subscribe(observer);
    }

    /**
     * No parameters are sent, so neither a request body nor the general params are built here.
     */
    public void getDefaultPortrait(Observer<DefaultResponse<DefaultPortraitEntity>> observer) {
        netService.getDefaultPortrait()
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 查询归属网点
     */
    public void getStoreList(String riderId, Observer<DefaultResponse<List<StoreInfoBean>>> observer) {
        // riderId is added after the defaults, so the body carries requestsource, channel and
        // riderId.
        Map<String, Object> params = getGeneralParams();
        params.put("riderId", riderId);
        netService.getStoreList(NetworkUtils.getRequestBody(params))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 查询包裹列表
     */
    public void getPackageList(Map<String, Object> params, Observer<DefaultResponse<QueryPackageBean>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        // putAll lets caller keys replace the defaults. For example, params with requestsource 1
        // and page 1 send requestsource 1, channel app and page 1. A null map throws
        // NullPointerException here before any request starts.
        newParams.putAll(params);
        netService.getPackageList(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 获取计划任务数统计信息
     */
    public void getRiderRoutePlanCount(Map<String, Object> params, Observer<DefaultResponse<PlanCountBean>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.getRiderRoutePlanCount(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 添加至路线规划
     */
    public void batchAddToRoutePlan(Map<String, Object> params, Observer<DefaultResponse> observer) {
        // Uses the same merge: defaults first, then caller entries override them.
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.batchAddToRoutePlan(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 列表
     */
    public void getPlanList(Map<String, Object> params, Observer<DefaultResponse<List<PlanListBean>>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.getPlanList(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 开始规划任务
     */
    public void getPlanTask(Map<String, Object> params, Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // Same merge and scheduling as the other plan calls; only the service endpoint differs.
        netService.getPlanTask(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 路径规划
     */
    public void routePlanning(Map<String, Object> params, Observer<DefaultResponse<RoutePlanningBean>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.routePlanning(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 取消规划任务
     */
    public void cancelPlanTask(Map<String, Object> params, Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // Cancel uses the same merged body, so channel and requestsource are sent unless
        // overridden.
        netService.cancelPlanTask(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 调整-更新-排序
     */
    public void batchUpdateSeqIndexForApp(Map<String, Object> params, Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.batchUpdateSeqIndexForApp(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 操作-待取件-删除包裹
     */
    public void removeRoutePlan(Map<String, Object> params, Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.removeRoutePlan(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 查询是否需要路线规划
     */
    public void getRiderRoutePlanFlag(
            Map<String, Object> params,
            Observer<DefaultResponse<PlanFlag>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // The result arrives through the observer, typed as PlanFlag.
        netService.getRiderRoutePlanFlag(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 极光数据上报
     */
    public void riderJpushReport(
            Map<String, Object> params,
            Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.riderJpushReport(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 查询最新版本更新情况
     */
    public void queryAppVersion(
            Map<String, Object> params,
            Observer<DefaultResponse<VersionEntiy>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // The caller supplies the version-query fields, which are merged over the two defaults.
        netService.queryAppVersion(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 检查是否需要上传骑士照片
     */
    public void checkNeeduploadRiderImage(
            Map<String, Object> params,
            Observer<DefaultResponse<CheckNeeduploadRiderImageBean>> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        netService.checkNeeduploadRiderImage(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 上传骑士照片
     */
    public void uploadRiderImage(
            Map<String, Object> params,
            Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // Image data travels inside the merged parameter map, like every other field.
        netService.uploadRiderImage(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }

    /**
     * 骑士定位上报
     */
    public void riderPushLocation(
            Map<String, Object> params,
            Observer<DefaultResponse> observer) {
        Map<String, Object> newParams = getGeneralParams();
        newParams.putAll(params);
        // Each call sends one request built from a fresh merged map.
        netService.riderPushLocation(NetworkUtils.getRequestBody(newParams))
                .compose(NetworkUtils.requestSchedulerHelper())
                .subscribe(observer);
    }
}
