package com.nortevan.rainbow2c.manager;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nortevan.rainbow2c.net.NetClient;
import com.nortevan.rainbow2c.utils.AppUtils;

import java.net.URI;
import java.util.Collections;

import timber.log.Timber;

/**
 * 阿里云OSS上传：问答文件与视频文件各用一个bucket，回调在主线程
 */
public class UploadManager {
    public static final String BUCKET_QA = "rainbow2c-qa";
    public static final String BUCKET_VIDEO = "rainbow2c-video";

    private static final String ACCESS_KEY_ID = "rainbow2c-app";
    private static final String ACCESS_KEY_SECRET = "rainbow2c-secret";

    /**
     * 上传问答的图片、视频、语音，dir如"question/images"
     */
    public static OSSAsyncTask upload_qa(String dir, String objectName, String localPath, OnOssUploadResultListener listener) {
        return upload(BUCKET_QA, dir, objectName, localPath, listener);
    }

    /**
     * 上传视频及其封面，dir如"video"、"video/images"
     */
    public static OSSAsyncTask upload_video(String dir, String objectName, String localPath, OnOssUploadResultListener listener) {
        return upload(BUCKET_VIDEO, dir, objectName, localPath, listener);
    }

    /**
     * OSS地址取服务器地址的scheme://host:port，以路径方式访问：<endpoint>/<bucket>/<dir>/<objectName>
     */
    static String getEndpoint() {
        URI uri = URI.create(NetClient.baseUrl());
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
    }

    private static OSSAsyncTask upload(final String bucket, String dir, String objectName, String localPath,
                                       final OnOssUploadResultListener listener) {
        final String endpoint = getEndpoint();
        final String objectKey = dir + "/" + objectName;

        ClientConfiguration conf = new ClientConfiguration();
        conf.setPathStyleAccessEnable(true);
        conf.setCustomCnameExcludeList(Collections.singletonList(URI.create(endpoint).getHost()));
        OSSClient oss = new OSSClient(AppUtils.getAppContext(), endpoint,
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);

        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(currentSize, totalSize);
                    }
                });
            }
        });
        return oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                final String url = endpoint + "/" + bucket + "/" + objectKey;
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Timber.e("上传失败: %s %s", clientException, serviceException);
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
        });
    }

    public interface OnOssUploadResultListener {
        void onSuccess(String url);

        void onFailure();

        void onProgress(long currentSize, long totalSize);
    }
}
