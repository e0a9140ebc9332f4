// Stand-in for the HTTP client library's request (see com.androidnetworking.AndroidNetworking): the
// request goes out through OkHttp on a background thread and its listener is called on the main
// looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    private final OkHttpClient client;
    private final ANError error;

    private ANRequest(Builder<?> builder) {
        Request built = null;
        ANError failure = null;
        try {
            built = builder.request.url(builder.url).method(builder.method, builder.body()).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            failure = new ANError(e);
        }
        request = built;
        error = failure;
        client = builder.client != null ? builder.client : DEFAULT_CLIENT;
    }

    public void getAsString(final StringRequestListener listener) {
        execute(new Answer() {
            @Override
            public Runnable onResponse(Response response) throws IOException {
                final String body = response.body() != null ? response.body().string() : null;
                final int code = response.code();
                response.close();
                // A status of 400 or more reaches onError carrying only the message "HTTP <code>".
                // The library's own ANError also carries the error code and the error body, which
                // this stub's ANError does not.
                if (code >= 400) return () -> listener.onError(new ANError("HTTP " + code));
                return () -> listener.onResponse(body);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        execute(new Answer() {
            @Override
            public Runnable onResponse(Response response) {
                return () -> listener.onResponse(response);
            }

            @Override
            public void onError(ANError anError) {
                listener.onError(anError);
            }
        });
    }

    private interface Answer {
        Runnable onResponse(Response response) throws IOException;

        void onError(ANError anError);
    }

    private void execute(final Answer answer) {
        if (request == null) {
            MAIN.post(() -> answer.onError(error));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> answer.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    MAIN.post(answer.onResponse(response));
                } catch (IOException e) {
                    MAIN.post(() -> answer.onError(new ANError(e)));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        final Request.Builder request = new Request.Builder();
        final String method;
        OkHttpClient client;
        final String url;

        Builder(String url, String method) {
            this.method = method;
            this.url = url;
        }

        public T setUserAgent(String userAgent) {
            if (userAgent != null) request.header("User-Agent", userAgent);
            return (T) this;
        }

        public T addHeaders(String name, String value) {
            if (name != null && value != null) request.addHeader(name, value);
            return (T) this;
        }

        public T addHeaders(Map<String, String> headers) {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    addHeaders(entry.getKey(), entry.getValue());
                }
            }
            return (T) this;
        }

        public T doNotCacheResponse() {
            request.cacheControl(CacheControl.FORCE_NETWORK);
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient okHttpClient) {
            client = okHttpClient;
            return (T) this;
        }

        RequestBody body() {
            return null;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        public GetRequestBuilder(String url, String method) {
            super(url, method);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder form = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            super(url, "POST");
        }

        /** Sends the object's public fields, those that are set, as form fields. */
        public PostRequestBuilder addBodyParameter(Object object) {
            for (Field field : object.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                try {
                    Object value = field.get(object);
                    if (value != null) form.add(field.getName(), String.valueOf(value));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        @Override
        RequestBody body() {
            return form.build();
        }
    }
}
