/*
 * Splits the raw payment result on ";" and keeps only the resultStatus part, taken from inside its
 * braces.
 */
package com.privavo.spokesman.common.data.alipay;

/**
 * 支付宝支付结果, parsed from "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        // With null input, resultStatus stays null.
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = value(part, "resultStatus=");
            }
        }
    }

    /**
     * The text between "{" and the last "}" after the key.
     */
    private static String value(String part, String key) {
        String rest = part.substring(key.length());
        int start = rest.indexOf('{');
        int end = rest.lastIndexOf('}');
        // "resultStatus={9000}" gives 9000, and a value without braces such as "resultStatus=9000"
        // also gives 9000.
        return start >= 0 && end > start ? rest.substring(start + 1, end) : rest;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
