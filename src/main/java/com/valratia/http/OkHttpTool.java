/*
 * Sends multipart POST requests with file and text fields through one shared OkHttp client and
 * reports the result through ResponseCallback. uploadinghttpPostWithFile builds the request with
 * uploadingPostRequestWithFile, which adds each file as a progress-tracking part, then the string
 * parameters, then the base header, and hands it to doRequest. doRequest enqueues the call, so the
 * method returns at once and the callback later runs on an OkHttp worker thread rather than on the
 * caller's thread.
 */
package com.valratia.http;

import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.ProgressListener;
import com.valratia.http.request.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Every request shares the single static client below, which has 120-second write, connect and
 * read timeouts. Its logging interceptor is set to Level.NONE, so nothing is logged.
 */
public class OkHttpTool {
    private static String TAG = "OkHttpTool";
    /**
     * 客户端
     */
    private final static OkHttpClient myOkHttpClient = new OkHttpClient.Builder()
            .writeTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .build();

    /**
     * ok is true only for a successful status with a body. status is -1 when no response arrived,
     * and e is set only in that case.
     */
    public interface ResponseCallback {
        void onResponse(boolean ok, int status, String responseBody, Exception e);
    }

    /**
     * 带文件上传接口 - 带请求头
     * @param url 链接url
     * @param paramsMap 参数
     * @param pathList 表单字段名与文件
     * @param listener 上传进度监听器
     * @param callback 结果回调接口
     */
    public static void uploadinghttpPostWithFile(String url, Map<String, Object> paramsMap, Map<String, File> pathList, ProgressListener listener, final ResponseCallback callback) {
        Request request = uploadingPostRequestWithFile(url, paramsMap, pathList, listener);
        doRequest(request, callback);
    }

    /**
     * 带文件上传接口 - 带请求头
     *
     */
    private static Request uploadingPostRequestWithFile(String url, Map<String, Object> paramsMap, Map<String, File> pathList, ProgressListener listener) {
        // 1.add all file parts to the form body
        MultipartBody.Builder formBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileContent;
        if (pathList != null) {
            // Map keys become form field names and the file's own name becomes the part's
            // filename; null files are skipped.
            for (Map.Entry<String, File> entry : pathList.entrySet()) {
                File file = entry.getValue();
                if (file != null) {
                    fileContent = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    String keyname = file.getName();
                    // Each file part is wrapped in a ProgressRequestBody that receives the same
                    // listener and the whole file map.
                    formBodyBuilder.addFormDataPart(entry.getKey(), keyname, new ProgressRequestBody(fileContent, listener, pathList));
                }

            }
        }

        // 2.add all string params to the form body
        if (paramsMap != null) {
            for (Map.Entry entry : paramsMap.entrySet()) {
                // Values are sent as their toString text, so each value must be non-null.
                formBodyBuilder.addFormDataPart((String) entry.getKey(), entry.getValue().toString());
            }
        }

        // 3.build the request
        //将添加了headers和params的RequestBuilder（requestBuilder)调用build方法new出了一个新的Request；
        Request mRequest = getBaseRequest().url(url)
                .post(formBodyBuilder.build()).build();
        return mRequest;
    }

    /**
     * Post请求接口回调封装
     * @param request request
     * @param responseCallback 回调接口
     */
    private static void doRequest(Request request, final ResponseCallback responseCallback) {
        /*post 请求结果回调*/
        myOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback runs before the message is logged, and -1 marks a failure with no
                // HTTP status.
                responseCallback.onResponse(false, -1, null, e);
                if (e.getMessage() != null) {
                    LoggerUtil.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response){
                int status = response.code();
                ResponseBody responseBody = response.body();
                try {
                    if (response.isSuccessful() && responseBody != null) {
                        // 获取请求结果集
                        String str = responseBody.string();
                        // 结果回调
                        responseCallback.onResponse(true, status, str, null);
                    } else {
                        if (responseBody != null) {
                            // Closing the unread body releases its connection.
                            responseBody.close();
                        }
                        responseCallback.onResponse(false, status, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while reading keeps the real status but passes no exception.
                    responseCallback.onResponse(false, status, null, null);
                }
            }
        });
    }

    /**
     * 获取请求头对象
     *
     * @return requestBuilder对象
     */
    private static Request.Builder getBaseRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        // Every request from this class carries the header client: Android.
        requestBuilder.addHeader("client", "Android");

        return requestBuilder;
    }

}
