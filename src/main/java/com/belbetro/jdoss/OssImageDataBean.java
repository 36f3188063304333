package com.belbetro.jdoss;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

/**
 * 一次上传的状态
 */
public class OssImageDataBean {
    /**
     * Of these fields, only fileKey and state can be read back.
     */
    private int id;
    private boolean checked;
    private String fileKey;
    private String fileName;
    private int progress;
    private String bytes;
    private TransferState state;
    private String percentage;

    public void setId(int id) {
        this.id = id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public TransferState getState() {
        return state;
    }

    public void setState(TransferState state) {
        this.state = state;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
