/*
 * Builder-style HTTP client. create comes first, then withHost, withService and withParams set the
 * target and the form fields, and request sends them. The fields are URL-encoded as UTF-8, in
 * insertion order, into a form body that is POSTed to the host with the service name in the query
 * string. The JSON reply becomes a PhalApiClientResponse. Connect and read each time out after ten
 * seconds, and any network, HTTP or parse error is thrown to the caller.
 */
package cn.peltevan.yesdk.controllers.utils.phal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * YeSDK服务器客户端：以表单方式 POST 参数到 host?service=name，读取 {"ret", "data", "msg"} 应答。
 * 网络或解析失败时抛出异常
 */
public class PhalApiClient {
    private static final int TIMEOUT = 10000;
    private String host = "";
    private String service = "";
    /**
     * LinkedHashMap keeps insertion order. Setting a name twice keeps its first position with the
     * last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public static PhalApiClient create() {
        return new PhalApiClient();
    }

    public PhalApiClient withHost(String host) {
        this.host = host;
        return this;
    }

    public PhalApiClient withService(String service) {
        this.service = service;
        return this;
    }

    public PhalApiClient withParams(String name, String value) {
        // null becomes an empty string, so the encoder below never receives null.
        params.put(name, value == null ? "" : value);
        return this;
    }

    public PhalApiClientResponse request() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        // The host is used exactly as given with ?service= appended, so it must not already carry
        // a query string.
        HttpURLConnection connection = (HttpURLConnection) new URL(host + "?service=" + URLEncoder.encode(service, "UTF-8")).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // For an error status such as 404 or 500, getInputStream throws an IOException, so
            // those replies never reach the JSON parsing.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. The > 0 test also stops on a zero-byte
            // read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            // getInt throws when ret is missing or not a number. data and msg become empty strings
            // when absent, and a data object comes back as its JSON text.
            return new PhalApiClientResponse(json.getInt("ret"), json.optString("data"), json.optString("msg"));
        } finally {
            // Runs after both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
