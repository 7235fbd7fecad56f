/*
 * Static helpers that send requests to the backend at URL plus a route, all through one Volley
 * queue created on first use. delete, get, post and put go through sendRequest, which first tries
 * to update the security provider and then sends a JSON body and expects a JSON reply. getBytes
 * builds its own request that returns the raw response body and is never cached. Both paths read
 * the stored access token when headers are built and send it as Authorization only when it is
 * non-empty. Each request is tagged with the application instance and uses the same long timeout
 * with one retry.
 */
package com.aldatix.managers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.aldatix.EdafApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.google.android.gms.security.ProviderInstaller;

public abstract class ApiClient {

    static final String DEFAULT_URL = "https://backend.example/api/";
    /** The backend's address; tests and the local start point it at the backend stand-in. */
    public static String URL = DEFAULT_URL;
    /**
     * Created from the application context by the first request of either kind and reused by every
     * later one.
     */
    private static RequestQueue requestQueue;

    /**
     * When no token is stored this returns an empty string, and both header builders then leave
     * out the Authorization header.
     */
    public static String getAccessToken() {
        return EdafApplication.getPrefs().getString("_AccessToken", "");
    }

    /**
     * Saved under the same key getAccessToken reads; the value is sent unchanged as the
     * Authorization header of requests whose headers are built afterwards.
     */
    public static void setAccessToken(String token) {
        EdafApplication.getPrefs().putString("_AccessToken", token);
    }

    /**
     * Asks Google Play services to install or update the security provider before each JSON
     * request; any exception is caught so the request is still sent.
     */
    private static void initialize() {
        try {
            ProviderInstaller.installIfNeeded(EdafApplication.getInstance());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * The route is appended directly to URL with no separator added, so route "orders" is
     * requested at URL followed by "orders".
     */
    private static void sendRequest(int requestType, String route, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        initialize();

        // Wraps the caller's listener and passes the parsed JSON reply through unchanged; errors
        // go straight to errorListener.
        Request<JSONObject> request = new JsonObjectRequest(requestType, URL + route, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map on every call, so a token change between requests is picked up by
                // the next send.
                Map<String, String> headers = new HashMap<>();

                headers.put("Content-Type", "application/json; charset=utf-8");

                if (!ApiClient.getAccessToken().isEmpty())
                    headers.put("Authorization", ApiClient.getAccessToken());

                return headers;
            }
        };
        // Timeout 300000 ms, one retry, backoff multiplier 1.0: the first try waits 300000 ms and,
        // after a timeout, the retry waits 300000 + 300000 × 1.0 = 600000 ms.
        request.setRetryPolicy((new DefaultRetryPolicy(300000, 1, 1.0f)));

        // A shared tag lets the queue's cancelAll cancel all of these requests at once.
        request.setTag(EdafApplication.getInstance());

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(EdafApplication.getInstance().getApplicationContext());

        requestQueue.add(request);
    }

    public static void delete(String route, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        sendRequest(Request.Method.DELETE, route, params, listener, errorListener);
    }

    public static void get(String route, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // GET sends no body, so params is passed as null.
        sendRequest(Request.Method.GET, route, null, listener, errorListener);
    }

    /**
     * Skips sendRequest, so no security provider update happens here; the caller's headers map is
     * written into, so it must be non-null and mutable.
     */
    public static void getBytes(String route, final Map<String, String> headers, final Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        Request<byte[]> request = new Request<byte[]>(
                Request.Method.GET, URL + route, errorListener) {

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                // Passes the body bytes through as they are, with cache metadata parsed from the
                // response headers.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                deliverBytes(response);
            }

            protected void deliverBytes(byte[] response) {
                listener.onResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Puts Content-Type and, if present, Authorization into the caller's map,
                // overwriting any values it already had under those keys.
                headers.put("Content-Type", "application/json; charset=utf-8");

                if (!ApiClient.getAccessToken().isEmpty())
                    headers.put("Authorization", ApiClient.getAccessToken());

                return headers;
            }
        };

        // Disables Volley's cache so every call goes to the network.
        request.setShouldCache(false);
        request.setRetryPolicy((new DefaultRetryPolicy(300000, 1, 1.0f)));

        request.setTag(EdafApplication.getInstance());

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(EdafApplication.getInstance().getApplicationContext());

        requestQueue.add(request);
    }

    public static void post(String route, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        sendRequest(Request.Method.POST, route, params, listener, errorListener);
    }

    public static void put(String route, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        sendRequest(Request.Method.PUT, route, params, listener, errorListener);
    }

}
