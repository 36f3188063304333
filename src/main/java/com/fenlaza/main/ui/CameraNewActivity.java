package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.belbetro.jdoss.OssImageDataBean;
import com.belbetro.jdoss.OssUtil;
import com.google.androids.cameraview.CameraView;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.main.R;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.main.databinding.ActivityCameraNewBinding;
import com.fenlaza.main.ui.pop.CameraTopTipsPopupView;
import com.fenlaza.main.utils.DToastX;
import com.fenlaza.main.utils.LoadingDialogUtilX;
import com.fenlaza.restructure.entity.JdOssKeyEntity;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.restructure.manager.LoginManager;
import com.fenlaza.restructure.utils.business.EncryptUtil;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.zhouyou.http.network.response.DefaultObserver;
import com.zhouyou.http.network.response.DefaultResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @des 骑士照片：拍照、预览、上传（对象存储后上报后台）、重拍、退出
 */
public class CameraNewActivity extends MvvmBaseActivity<ActivityCameraNewBinding, IMvvmBaseViewModel> {

    private File photo;

    /**
     * Starts this screen. The activity does its own upload and reports through HttpUtils.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CameraNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_new;
    }

    @Override
    protected int getBindingVariable() {
        // No binding variable and no ViewModel. The screen drives viewDataBinding directly.
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which sets up viewDataBinding, so the 375-wide design
        // scaling is in place before the views are built.
        ScreenAutoAdapter.match(this, 375.0f);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().init();
        viewDataBinding.cameraview.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                savePhoto(data);
            }
        });
        viewDataBinding.tvExit.setOnClickListener(view -> finish());
        viewDataBinding.imgvTakePhoto.setOnClickListener(view -> viewDataBinding.cameraview.takePicture());
        viewDataBinding.tvAgain.setOnClickListener(view -> showPhoto(false));
        viewDataBinding.tvBtUpload.setOnClickListener(view -> upload());
        // Opens in capture mode: viewfinder and shutter shown, preview and upload hidden.
        showPhoto(false);
        new XPopup.Builder(this).atView(viewDataBinding.viewPopSeat)
                .asCustom(new CameraTopTipsPopupView(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while in the foreground. It is started in onResume and stopped in
        // onPause.
        viewDataBinding.cameraview.start();
    }

    @Override
    protected void onPause() {
        // Stops the camera before super.onPause so the camera is released as soon as the screen
        // leaves the foreground.
        viewDataBinding.cameraview.stop();
        super.onPause();
    }

    private void savePhoto(byte[] data) {
        // One fixed cache file. Each new shot overwrites the previous one, and upload always sends
        // the latest.
        photo = new File(getCacheDir(), "rider_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(data);
        } catch (IOException e) {
            DToastX.showX(this, "保存照片失败，请重拍");
            // On write failure the screen stays in capture mode, so upload is never offered for an
            // unsaved photo.
            return;
        }
        viewDataBinding.imgvPic.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        showPhoto(true);
    }

    /**
     * 拍好后显示照片和上传/重拍，否则显示取景和拍照键
     */
    private void showPhoto(boolean taken) {
        viewDataBinding.imgvPic.setVisibility(taken ? View.VISIBLE : View.GONE);
        viewDataBinding.tvBtUpload.setVisibility(taken ? View.VISIBLE : View.GONE);
        viewDataBinding.tvAgain.setVisibility(taken ? View.VISIBLE : View.GONE);
        viewDataBinding.imgvTakePhoto.setVisibility(taken ? View.GONE : View.VISIBLE);
    }

    /**
     * Reachable only after savePhoto succeeds, because the upload button is hidden until then.
     */
    private void upload() {
        JdOssKeyEntity keyEntity = EncryptUtil.getJdOssKeyEntity();
        // With no key cached, a key fetch is started and this tap fails. The user taps again once
        // the fetch has finished.
        if (keyEntity == null) {
            //获取Jd秘钥
            EncryptUtil.getJdOssKey(this);
            DToastX.showX(this, "上传失败，请重试");
            return;
        }
        // Every storage field is stored encrypted and decrypted with the entity's password.
        String bucket = EncryptUtil.aesDecrypt(keyEntity.bucket, keyEntity.password);
        String accessKey = EncryptUtil.aesDecrypt(keyEntity.accessKey, keyEntity.password);
        String secretKey = EncryptUtil.aesDecrypt(keyEntity.secretKey, keyEntity.password);
        String endpoint = EncryptUtil.aesDecrypt(keyEntity.endpoint, keyEntity.password);
        // Every terminal callback below hides this loading dialog: onError here, and success, fail
        // and error in uploadRiderImage.
        LoadingDialogUtilX.showLoading(getSupportFragmentManager());
        new OssUtil(this, bucket, accessKey, secretKey, endpoint, new OssUtil.OssUtilUploadCallBack() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                MyUtils.showLogE("----------onStateChanged:" + state.name());
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                LoadingDialogUtilX.hideLoading();
                DToastX.showX(CameraNewActivity.this, "上传失败，请重试");
            }

            @Override
            public void upLoadSuccess(int id, OssImageDataBean data) {
                String fileKey = data.getFileKey();
                String url = "";
                if (!TextUtils.isEmpty(fileKey) && !fileKey.startsWith("http")) {
                    String[] endpointStr = endpoint.split("//");
                    if (endpointStr.length > 1) {
                        url = endpointStr[0] + "//" + bucket + "." + endpointStr[1] + "/" + fileKey;
                    }
                }
                uploadRiderImage(fileKey, url);
            }
        }).beginUpload(photo);
    }

    /**
     * 上报骑士照片
     */
    private void uploadRiderImage(String fileKey, String fileUrl) {
        // The screen assumes a logged-in rider, so the entity is read without a null check.
        LoginEntity loginEntity = LoginManager.getInstance().getEntity();
        Map<String, Object> params = new HashMap<>();
        params.put("riderId", loginEntity.riderId);
        params.put("fileKey", fileKey);
        params.put("fileUrl", fileUrl);
        HttpUtils.getInstance().uploadRiderImage(params, new DefaultObserver<DefaultResponse>() {
            @Override
            public void onRequestSuccess(DefaultResponse result) {
                LoadingDialogUtilX.hideLoading();
                DToastX.showX(CameraNewActivity.this, "上传成功");
                // The screen closes only after the backend accepts the photo. On failure it stays
                // open so the user can upload again.
                finish();
            }

            @Override
            public void onRequestFail(String state, String msg, DefaultResponse result) {
                LoadingDialogUtilX.hideLoading();
                DToastX.showX(CameraNewActivity.this, msg);
            }

            @Override
            public void onRequestError(String errMsg, Throwable e) {
                LoadingDialogUtilX.hideLoading();
                DToastX.showX(CameraNewActivity.this, errMsg);
            }
        });
    }

    @Override
    public void timeReceiver() {

    }
}
