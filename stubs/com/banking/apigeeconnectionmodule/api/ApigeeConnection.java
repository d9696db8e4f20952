package com.banking.apigeeconnectionmodule.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;
import network.ConnectionContext;

/**
 * Stand-in for the maker's Apigee gateway client module, which no public registry serves. It
 * sends each request as plain JSON over HTTP to the URL it is given, off the main thread, and
 * answers the listener on the main thread: the token from {"access_token": ...}, the accounts
 * from a JSON array (for the watch: that array's text in a DataMap, under "accounts" or
 * "transactions"). HTTP 401/403/5xx map to UNAUTHORIZED_ACCESS, FORBIDDEN_ACCESS and
 * SERVER_DOWN. In demo mode nothing is sent: a demo token, an accepted sort order, no accounts
 * and no transactions.
 */
public class ApigeeConnection {

    public enum ErrorType {
        SUCCESS, GENERIC_ERROR, DELAYED_RESPONSE, UNAUTHORIZED_ACCESS, SERVER_DOWN,
        FORBIDDEN_ACCESS, NO_ACCOUNTS, NO_TRANSACTIONS
    }

    public enum ReturnType {
        SUCCESS, FAILURE
    }

    public enum OAuthScope {
        CBS
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final boolean demo;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ApigeeConnection(boolean demo) {
        this.demo = demo;
    }

    public ReturnType requestOAuthToken(Context context, ConnectionContext connection, String deviceId,
                                        String applicationToken, String signature, OAuthScope scope,
                                        String url, String fiid, String enabledId, String userAgent,
                                        final OAuthTokenListener listener) {
        if (demo) {
            main.post(() -> listener.onTokenReceived("DEMO_TOKEN"));
            return ReturnType.SUCCESS;
        }
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        body.addProperty("applicationToken", applicationToken);
        body.addProperty("signature", signature);
        body.addProperty("scope", scope.name());
        body.addProperty("fiid", fiid);
        body.addProperty("enabledId", enabledId);
        send("POST", url, connection, null, userAgent, body.toString(), new Answer() {
            public void onBody(String text) {
                JsonObject json = new Gson().fromJson(text, JsonObject.class);
                if (json != null && json.has("access_token")) {
                    listener.onTokenReceived(json.get("access_token").getAsString());
                } else {
                    listener.onError(ErrorType.GENERIC_ERROR);
                }
            }

            public void onError(ErrorType type) {
                listener.onError(type);
            }
        });
        return ReturnType.SUCCESS;
    }

    public ReturnType updateSortOrder(Context context, ConnectionContext connection, String deviceId,
                                      String appId, String token, String url, String fiid,
                                      String enabledId, String userAgent, String body,
                                      final RequestListener listener) {
        if (demo) {
            main.post(listener::onSuccess);
            return ReturnType.SUCCESS;
        }
        send("PUT", url, connection, token, userAgent, body, new Answer() {
            public void onBody(String text) {
                listener.onSuccess();
            }

            public void onError(ErrorType type) {
                listener.onError(type);
            }
        });
        return ReturnType.SUCCESS;
    }

    public ReturnType getCompleteAccounts(Context context, ConnectionContext connection, String deviceId,
                                          String token, String url, String fiid, String enabledId,
                                          String userAgent, final AccountsListener listener,
                                          boolean includeHidden) {
        if (demo) {
            main.post(() -> listener.onError(ErrorType.NO_ACCOUNTS));
            return ReturnType.SUCCESS;
        }
        send("GET", url, connection, token, userAgent, null, new Answer() {
            public void onBody(String text) {
                ArrayList<WearBalance> accounts = new Gson().fromJson(text,
                        new TypeToken<ArrayList<WearBalance>>() { }.getType());
                if (accounts == null || accounts.isEmpty()) {
                    listener.onError(ErrorType.NO_ACCOUNTS);
                } else {
                    listener.onSuccess(accounts);
                }
            }

            public void onError(ErrorType type) {
                listener.onError(type);
            }
        });
        return ReturnType.SUCCESS;
    }

    /** The balances of the quick balance accounts (GET url with the device's token). */
    public ReturnType requestBalances(Context context, ConnectionContext connection, String deviceId,
                                      String token, String url, String fiid, String enabledId,
                                      String userAgent, WearBalanceCallback callback) {
        return getCompleteAccounts(context, connection, deviceId, token, url, fiid, enabledId, userAgent, callback, false);
    }

    /** An account's recent transactions (GET url with the device's token); none is NO_TRANSACTIONS. */
    public ReturnType requestTransactions(Context context, ConnectionContext connection, String deviceId,
                                          String token, String url, String fiid, String enabledId,
                                          String userAgent, final TransactionListener listener) {
        return getDataMap(connection, token, url, userAgent, ErrorType.NO_TRANSACTIONS, new Answer() {
            public void onBody(String text) {
                listener.onSuccess(new Gson().fromJson(text, new TypeToken<ArrayList<Transaction>>() { }.getType()));
            }

            public void onError(ErrorType type) {
                listener.onError(type);
            }
        });
    }

    /** Nothing is held for the activity. */
    public void release(Context context) {
    }

    public ReturnType getAccounts(Context context, ConnectionContext connection, String appId,
                                  String token, String url, String fiid, String enabledId,
                                  String userAgent, final GetBalanceRequestCallback callback) {
        return getDataMap(connection, token, url, userAgent, ErrorType.NO_ACCOUNTS, new Answer() {
            public void onBody(String text) {
                callback.onSuccess(dataMap("accounts", text));
            }

            public void onError(ErrorType type) {
                callback.onError(type);
            }
        });
    }

    public ReturnType getTransactions(Context context, ConnectionContext connection, String appId,
                                      String token, String url, String fiid, String enabledId,
                                      String userAgent, final GetTransactionMapCallback callback) {
        return getDataMap(connection, token, url, userAgent, ErrorType.NO_TRANSACTIONS, new Answer() {
            public void onBody(String text) {
                callback.onSuccess(dataMap("transactions", text));
            }

            public void onError(ErrorType type) {
                callback.onError(type);
            }
        });
    }

    /** GETs a JSON array for the watch; an empty one (or demo mode) is the given error. */
    private ReturnType getDataMap(ConnectionContext connection, String token, String url, String userAgent,
                                  final ErrorType none, final Answer answer) {
        if (demo) {
            main.post(() -> answer.onError(none));
            return ReturnType.SUCCESS;
        }
        send("GET", url, connection, token, userAgent, null, new Answer() {
            public void onBody(String text) {
                JsonArray items = new Gson().fromJson(text, JsonArray.class);
                if (items == null || items.size() == 0) {
                    answer.onError(none);
                } else {
                    answer.onBody(text);
                }
            }

            public void onError(ErrorType type) {
                answer.onError(type);
            }
        });
        return ReturnType.SUCCESS;
    }

    private static DataMap dataMap(String key, String text) {
        DataMap map = new DataMap();
        map.putString(key, text);
        return map;
    }

    private interface Answer {
        void onBody(String text);

        void onError(ErrorType type);
    }

    private void send(String method, String url, ConnectionContext connection, String token,
                      String userAgent, String body, Answer answer) {
        EXECUTOR.execute(() -> {
            int status;
            String text = null;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                http.setRequestMethod(method);
                http.setRequestProperty("Content-Type", "application/json");
                http.setRequestProperty("User-Agent", userAgent);
                http.setRequestProperty("intuit_tid", connection.getTransactionId());
                http.setRequestProperty("intuit_sessionId", connection.getSessionId());
                if (token != null) {
                    http.setRequestProperty("Authorization", "Bearer " + token);
                }
                if (body != null) {
                    http.setDoOutput(true);
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = http.getResponseCode();
                if (status < 400) {
                    text = read(http.getInputStream());
                }
                http.disconnect();
            } catch (Exception e) {
                status = -1;
            }
            final int code = status;
            final String result = text;
            main.post(() -> {
                if (code >= 200 && code < 300) {
                    try {
                        answer.onBody(result);
                    } catch (RuntimeException e) {
                        answer.onError(ErrorType.GENERIC_ERROR);
                    }
                } else if (code == 401) {
                    answer.onError(ErrorType.UNAUTHORIZED_ACCESS);
                } else if (code == 403) {
                    answer.onError(ErrorType.FORBIDDEN_ACCESS);
                } else if (code >= 500) {
                    answer.onError(ErrorType.SERVER_DOWN);
                } else {
                    answer.onError(ErrorType.GENERIC_ERROR);
                }
            });
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
