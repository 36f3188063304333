package com.belbetro.jdoss;

import com.amazonaws.AmazonClientException;
import com.amazonaws.Request;
import com.amazonaws.services.s3.internal.AWSS3V4Signer;
import com.amazonaws.util.BinaryUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * S3 V4 签名（京东云对象存储）：整段内容签名，不用 aws-chunked 分块上传
 */
public class JdAWSS3V4Signer extends AWSS3V4Signer {
    private static final String CONTENT_SHA_256 = "x-amz-content-sha256";

    /**
     * Left empty so the body is not wrapped in aws-chunked encoding and is sent as it is.
     */
    @Override
    protected void processRequestPayload(Request<?> request, HeaderSigningResult headerSigningResult) {
    }

    @Override
    protected String calculateContentHash(Request<?> request) {
        request.addHeader(CONTENT_SHA_256, "required");
        InputStream payload = getBinaryRequestPayloadStream(request);
        // The stream is rewound after hashing so the same bytes are uploaded. A stream that cannot
        // reset fails the request.
        payload.mark(-1);
        String contentSha256 = BinaryUtils.toHex(hash(payload));
        try {
            payload.reset();
        } catch (IOException e) {
            throw new AmazonClientException("Unable to reset stream after calculating content hash", e);
        }
        return contentSha256;
    }
}
