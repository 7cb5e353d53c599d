/*
 * Parses a raw result map into a status and a table of fields taken from its "result" string. All
 * parsing happens in the constructor. The getters only look up stored values and return null for
 * anything absent, including a null map.
 */
package com.prirerex.xiaoyi.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay's authorisation result: resultStatus from the raw map, result_code and user_id from its
 * "result" string (key=value pairs joined by '&').
 */
public class AuthResult {
    private final String resultStatus;
    private final Map<String, String> result = new HashMap<>();

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        String raw = rawResult == null ? null : rawResult.get("result");
        if (TextUtils.isEmpty(raw)) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            // Pieces without '=' are skipped. Only the first '=' splits a piece, so "a=b=c" maps a
            // to "b=c". A repeated key keeps its last value.
            if (i < 0) continue;
            String value = pair.substring(i + 1);
            // With removeBrackets, a value wrapped in double quotes loses them, so "\"200\""
            // becomes "200". A lone quote character is left as it is.
            if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            result.put(pair.substring(0, i), value);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return result.get("result_code");
    }

    public String getUserId() {
        return result.get("user_id");
    }
}
