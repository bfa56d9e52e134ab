package com.bratetra.LoveSpouse.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.bratetra.LoveSpouse.base.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to the server. The base address is the setting realm_name (default Constant.REALM_NAME);
 * the listener is called on the main thread.
 */
public class HttpRequestUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public interface ResponseListener {
        void getResponseData(String response);

        void returnException(Exception e, String msg);
    }

    /** The flag that some callers pass is not read: every request goes the same way. */
    public static void httpGetRequest(String path, boolean flag, ResponseListener listener) {
        httpGetRequest(path, listener);
    }

    public static void httpGetRequest(String path, ResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(PreferenceUtil.getString("realm_name", Constant.REALM_NAME) + path).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.returnException(e, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    main.post(() -> listener.getResponseData(body));
                } else {
                    IOException e = new IOException("HTTP " + response.code());
                    main.post(() -> listener.returnException(e, body));
                }
            }
        });
    }
}
