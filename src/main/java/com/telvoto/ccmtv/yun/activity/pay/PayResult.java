/*
 * Splits Alipay's raw result string on semicolons and keeps the value of each resultStatus, result
 * and memo part, stripping one pair of surrounding braces. Each field stays null when the input is
 * empty or its part is absent.
 */
package com.telvoto.ccmtv.yun.activity.pay;

import android.text.TextUtils;

/**
 * The Alipay client's answer to PayTask.pay: a string of parts such as
 * resultStatus={9000};result={...};memo={...}. resultStatus 9000 is paid, 8000 is being
 * confirmed, 6001 is cancelled; anything else failed.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; if the
            // tests were swapped, the status would land in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        // Skips the key and one separator character, so the key must be followed by one. For
        // example, "resultStatus={9000}" gives "{9000}", and then "9000".
        String value = part.substring(key.length() + 1).trim();
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
