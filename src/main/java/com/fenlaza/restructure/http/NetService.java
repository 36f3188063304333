package com.fenlaza.restructure.http;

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
import com.zhouyou.http.network.response.DefaultResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 骑手端接口
 */
public interface NetService {

    /**
     * Paths are relative to the base URL set in EasyHttpUtils.init. GET endpoints take no body.
     */
    @GET("api/app/oss/getJdOssKey")
    Observable<DefaultResponse<JdOssKeyEntity>> getJdOssKey();

    @GET("api/app/config/getDefaultPortrait")
    Observable<DefaultResponse<DefaultPortraitEntity>> getDefaultPortrait();

    /**
     * POST endpoints take a prebuilt RequestBody.
     */
    @POST("api/app/rider/getStoreList")
    Observable<DefaultResponse<List<StoreInfoBean>>> getStoreList(@Body RequestBody body);

    @POST("api/app/rider/getPackageList")
    Observable<DefaultResponse<QueryPackageBean>> getPackageList(@Body RequestBody body);

    @POST("api/app/routePlan/getRiderRoutePlanCount")
    Observable<DefaultResponse<PlanCountBean>> getRiderRoutePlanCount(@Body RequestBody body);

    /**
     * Endpoints typed as raw DefaultResponse have no data payload that the app reads.
     */
    @POST("api/app/routePlan/batchAddToRoutePlan")
    Observable<DefaultResponse> batchAddToRoutePlan(@Body RequestBody body);

    @POST("api/app/routePlan/getPlanList")
    Observable<DefaultResponse<List<PlanListBean>>> getPlanList(@Body RequestBody body);

    @POST("api/app/routePlan/getPlanTask")
    Observable<DefaultResponse> getPlanTask(@Body RequestBody body);

    @POST("api/app/routePlan/routePlanning")
    Observable<DefaultResponse<RoutePlanningBean>> routePlanning(@Body RequestBody body);

    @POST("api/app/routePlan/cancelPlanTask")
    Observable<DefaultResponse> cancelPlanTask(@Body RequestBody body);

    @POST("api/app/routePlan/batchUpdateSeqIndexForApp")
    Observable<DefaultResponse> batchUpdateSeqIndexForApp(@Body RequestBody body);

    @POST("api/app/routePlan/removeRoutePlan")
    Observable<DefaultResponse> removeRoutePlan(@Body RequestBody body);

    @POST("api/app/routePlan/getRiderRoutePlanFlag")
    Observable<DefaultResponse<PlanFlag>> getRiderRoutePlanFlag(@Body RequestBody body);

    /**
     * Retrofit's Observable is cold: nothing is sent until it is subscribed.
     */
    @POST("api/app/rider/riderJpushReport")
    Observable<DefaultResponse> riderJpushReport(@Body RequestBody body);

    @POST("api/app/version/queryAppVersion")
    Observable<DefaultResponse<VersionEntiy>> queryAppVersion(@Body RequestBody body);

    @POST("api/app/rider/checkNeeduploadRiderImage")
    Observable<DefaultResponse<CheckNeeduploadRiderImageBean>> checkNeeduploadRiderImage(@Body RequestBody body);

    @POST("api/app/rider/uploadRiderImage")
    Observable<DefaultResponse> uploadRiderImage(@Body RequestBody body);

    @POST("api/app/rider/riderPushLocation")
    Observable<DefaultResponse> riderPushLocation(@Body RequestBody body);
}
