/*
 * Uploads local files to an S3-compatible bucket through the AWS TransferUtility and keeps one
 * OssImageDataBean per upload in step with that upload's progress. The constructor stores the
 * bucket, keys and endpoint, then builds the TransferUtility, which in turn lazily builds the S3
 * client and credentials provider. beginUpload starts a transfer and calls initData, which reloads
 * every stored upload record into observers and rebuilds transferRecordMaps keyed by transfer id.
 * On every event UploadListener first refreshes all beans through updateList, then forwards the
 * event to the caller's callback. Both deleteFile variants remove a record from the utility, the
 * list and the map together.
 */
package com.belbetro.jdoss;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.SignerFactory;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class OssUtil {
    /**
     * Each of these three is created once per instance on first use and reused after that.
     */
    private StaticCredentialsProvider sCredProvider;
    private AmazonS3Client sS3Client;
    private TransferUtility sTransferUtility;
    /**
     * Filled by initData with the upload records held by the TransferUtility and null until then,
     * so deleteFile must not be called before beginUpload or initData has run.
     */
    private List<TransferObserver> observers;
    private static final int INDEX_NOT_CHECKED = -1;
    /**
     * Position in observers of the row that updateList marks as checked; each successful deletion
     * resets it to INDEX_NOT_CHECKED.
     */
    private int checkedIndex;
    private final OssUtilUploadCallBack callBack;
    private String bucket ;
    private String accessKey ;
    private String secretKey ;
    private String endpoint ;
    /**
     * Maps a transfer id to the bean describing it; initData clears and rebuilds it.
     */
    private HashMap<Integer, OssImageDataBean> transferRecordMaps;

    public OssUtil(Context context,String bucket,String accessKey,String secretKey ,String endpoint,OssUtilUploadCallBack callBack){
        this.callBack=callBack;
        this.bucket=bucket;
        this.accessKey=accessKey;
        this.secretKey=secretKey;
        this.endpoint=endpoint;
        // This call must follow the field assignments above, because building the TransferUtility
        // reads the bucket, the endpoint and the key pair.
        getTransferUtility(context);
        checkedIndex = INDEX_NOT_CHECKED;
        transferRecordMaps = new HashMap<Integer, OssImageDataBean>();
    }

    /**
     * The context argument is not read; the provider is built only from the stored key pair.
     */
    private StaticCredentialsProvider getCredProvider(Context applicationContext) {
        if (sCredProvider == null) {
            BasicAWSCredentials credentials=new BasicAWSCredentials(accessKey,secretKey);
            sCredProvider = new StaticCredentialsProvider(credentials);
        }
        return sCredProvider;
    }

    public AmazonS3Client getS3Client(Context context) {
        if (sS3Client == null) {
            // Registers the signer class under the same name that setSignerOverride selects below,
            // so the client signs its requests with that class.
            SignerFactory.registerSigner("JdAWSS3V4Signer", JdAWSS3V4Signer.class);
            System.setProperty("com.amazonaws.services.s3.enableV4", "true");
            ClientConfiguration clientConfig = new ClientConfiguration();
            // endpoint 明确为 http 时设置 Protocol.HTTP，否则使用 Protocol.HTTPS
            if (endpoint != null && endpoint.regionMatches(true, 0, "http://", 0, 7)) {
                clientConfig.setProtocol(Protocol.HTTP);
            } else {
                clientConfig.setProtocol(Protocol.HTTPS);
            }
            clientConfig.setSignerOverride("JdAWSS3V4Signer");
            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()), clientConfig);
            sS3Client.setEndpoint(endpoint);
            // Requests go out without chunked encoding, and the payload is included in the
            // signature.
            S3ClientOptions clientOptions = S3ClientOptions.builder()
                    .disableChunkedEncoding().setPayloadSigningEnabled(true).build();
            sS3Client.setS3ClientOptions(clientOptions);
        }
        return sS3Client;
    }

    public TransferUtility getTransferUtility(Context context) {
        if (sTransferUtility == null) {
            // Uses the application context and the shared S3 client, and sets bucket as the
            // default bucket.
            sTransferUtility = TransferUtility.builder()
                    .context(context.getApplicationContext())
                    .s3Client(getS3Client(context.getApplicationContext()))
                    .defaultBucket(bucket)
                    .build();
        }
        return sTransferUtility;
    }

    /**
     * Divides by 1024 once per unit and returns the first unit whose value is below 512. For
     * example, 1,572,864 bytes gives 1536 KB, which is not below 512, so it becomes "1.50 MB"; 100
     * bytes gives "0.10 KB".
     */
    public String getBytesString(long bytes) {
        String[] quantifiers = new String[] { "KB", "MB", "GB", "TB" };
        double speedNum = bytes;
        for (int i = 0; i < quantifiers.length; i++) {
            speedNum /= 1024;
            if (speedNum < 512) {
                return String.format("%.2f", speedNum) + " " + quantifiers[i];
            }
        }
        // Reached only for 512 TB and above, after all four units have been tried.
        return "";
    }

    public File copyContentUriToFile(Context applicationContext, Uri fileUri)
            throws IOException {
        InputStream is = applicationContext.getContentResolver().openInputStream(fileUri);
        // Each copy gets a fresh UUID name in the app-private SampleImagesDir, so repeated copies
        // of the same Uri do not overwrite each other.
        File copyFile = new File(applicationContext.getDir("SampleImagesDir",Context
                .MODE_PRIVATE), UUID.randomUUID().toString());
        copyFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(copyFile);
        byte[] buf = new byte[2046];
        int len;
        // read returns -1 at the end of the stream, and only the len bytes actually read are
        // written.
        while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
        fos.flush();
        fos.close();
        return copyFile;
    }

    public void fillOssImageData(OssImageDataBean ossImageDataBean,TransferObserver observer, boolean isChecked) {
        // For example, 300 of 1200 bytes gives 25. When both counts are 0, 0.0/0 is NaN, which
        // casts to 0.
        int percentDone = (int) ((observer.getBytesTransferred() * 100.0) / observer.getBytesTotal());
        ossImageDataBean.setId(observer.getId());
        ossImageDataBean.setChecked(isChecked);
        ossImageDataBean.setFileKey(observer.getKey());
        // The file name field holds the local absolute path.
        ossImageDataBean.setFileName( observer.getAbsoluteFilePath());
        ossImageDataBean.setProgress(percentDone);
        ossImageDataBean.setBytes(getBytesString(observer.getBytesTransferred()) + "/"
                + getBytesString(observer.getBytesTotal()));
        ossImageDataBean.setState( observer.getState());
        ossImageDataBean.setPercentage(percentDone + "%");
    }
    public void beginUpload(File file) {
        if (file == null) {
            // Can't do anything without the file
            return;
        }
        // Sets this SDK system property to "false" for the whole process on every upload.
        System.setProperty("com.amazonaws.services.s3.disableGetObjectMD5Validation","false");

        // 生成随机文件名
        String fileKey = "image" + System.currentTimeMillis()
                + new Random().nextInt(999) + ".jpg";
        // The key is "image", then the current time in milliseconds, then a random number from 0
        // to 998, then ".jpg".
        TransferObserver observer = sTransferUtility.upload(bucket, fileKey, file);
        /*
         * Note that usually we set the transfer listener after initializing the
         * observer. However transferUtility.upload is a fast API call. High
         * chances are that the transfer is not completed by the time we return.
         */
        observer.setTransferListener(new UploadListener());
        // Reloads all upload records so the new transfer gets a bean; until this runs, listener
        // events for it find no bean in transferRecordMaps.
        initData();
    }

    public void deleteFile(int clickNum){
        checkedIndex=clickNum;
        // An out-of-range index does nothing except leave checkedIndex at clickNum, which then
        // matches no row.
        if (checkedIndex >= 0 && checkedIndex < observers.size()) {
            int id = observers.get(checkedIndex).getId();
            // The record is removed from the TransferUtility, from observers by position and from
            // the map by id, which keeps all three in step.
            sTransferUtility.deleteTransferRecord(id);
            observers.remove(checkedIndex);
            transferRecordMaps.remove(id);
            checkedIndex = INDEX_NOT_CHECKED;
            updateList();
        }
    }

    public void deleteFile(OssImageDataBean beanImportantForObserverHasChanged){
        if ( beanImportantForObserverHasChanged==null){
            return;
        }
        for(int i=0;i<observers.size();i++){
            TransferObserver observer=observers.get(i);
            if (observer!=null){
                int id=observer.getId();
                OssImageDataBean bean=transferRecordMaps.get(observer.getId());
                if (bean !=null){
                    // TextUtils.equals also treats two null keys as a match. Only the first
                    // matching row is removed, and break ends the loop before it runs over the
                    // shortened list.
                    if (TextUtils.equals(bean.getFileKey(),beanImportantForObserverHasChanged.getFileKey())){
                        checkedIndex=i;
                        sTransferUtility.deleteTransferRecord(id);
                        observers.remove(observer);
                        transferRecordMaps.remove(id);
                        checkedIndex = INDEX_NOT_CHECKED;
                        updateList();
                        break;
                    }
                }
            }

        }

    }


    /**
     * Refreshes every bean from its observer and skips observers that have no bean in the map;
     * only the row at checkedIndex is marked checked.
     */
    private  void updateList() {
        for (int i = 0; i < observers.size(); i++) {
            TransferObserver observer = observers.get(i);
            OssImageDataBean data = transferRecordMaps.get(observer.getId());
            if (data!=null){
                fillOssImageData(data,observer, i == checkedIndex);
            }
        }
    }
    public void initData() {
        if (transferRecordMaps == null) {
            transferRecordMaps = new HashMap<Integer, OssImageDataBean>();
        } else {
            transferRecordMaps.clear();
        }
        // Replaces observers with new observer objects for every stored upload record.
        observers = sTransferUtility.getTransfersWithType(TransferType.UPLOAD);

        // One listener instance is shared by all reattached observers.
        TransferListener listener = new UploadListener();
        Log.e("----MyLog observers:",observers.size()+"");
        for (TransferObserver observer : observers) {
            OssImageDataBean ossImageDataBean=new OssImageDataBean();
            fillOssImageData(ossImageDataBean,observer,false);
            transferRecordMaps.put(observer.getId(), ossImageDataBean);
            // Only transfers that are still waiting or running get a listener; records in any
            // other state just get a bean.
            if (TransferState.WAITING.equals( observer.getState())
                    || TransferState.WAITING_FOR_NETWORK.equals( observer.getState())
                    || TransferState.IN_PROGRESS.equals( observer.getState())) {
                observer.setTransferListener(listener);
            }
        }
    }


    /**
     * A {@link TransferListener} class that can listen to a upload task and be
     * notified when the status changes.
     * 监听上传状态变化
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            // Each event refreshes every bean first, so the callback sees current data.
            updateList();
            if (callBack !=null){
                callBack.onError( id,  e);
            }

        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            updateList();
            if ( callBack !=null){
                callBack.onProgressChanged( id,  current,  total);
            }
        }

        @Override
        public void onStateChanged(int id,  TransferState newState) {
            updateList();
            if (callBack !=null ){
                if (newState== TransferState.COMPLETED){
                    Log.e("----MyLog state:",transferRecordMaps.size()+"");
                    OssImageDataBean bean= transferRecordMaps.get(id);
                    // The bean's state was just copied from its observer by updateList, so
                    // upLoadSuccess fires only once that observer reports COMPLETED and a bean
                    // exists for the id.
                    if ( bean!=null && bean.getState()==newState ){
                        callBack.upLoadSuccess(id, bean);
                    }
                }

                // Forwarded for every state, and after upLoadSuccess when that fires.
                callBack.onStateChanged( id,  newState);
            }

        }
    }

    public void releaseOss(){
        /**
         * Detaches the {@link TransferListener} from this observer. The detached
         * listener doesn't receive any further notification regarding its
         * {@link TransferState} or progress. Note that this doesn't stop or
         * pause the upload/download process associated with this observer
         */
        if (observers!=null&&!observers.isEmpty()){
            // Only the observers loaded by the last initData have their listeners removed.
            for (TransferObserver observer:observers
            ) {
                observer.cleanTransferListener();
            }
        }

    }

    /**
     * Receives every UploadListener event, and a completed upload with a matching bean also
     * produces upLoadSuccess.
     */
    public interface OssUtilUploadCallBack{
        void onError(int id, Exception e);
        void onProgressChanged(int id, long current, long total);
        void onStateChanged(int id,  TransferState state);
        void upLoadSuccess(int id,OssImageDataBean bean);
    }
}
