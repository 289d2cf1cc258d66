/*
 * Splits the pay string into its three parts, and each part defaults to empty.
 */
package com.torlatec.purchase.pay;

/**
 * The string PayTask.pay returns: resultStatus={...};memo={...};result={...}.
 * resultStatus 9000 is paid, 8000 in progress, 6001 cancelled, anything else failed.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // A ';' inside a value breaks it: memo={a;b} yields the piece memo={a, which has no
        // closing brace and so gives an empty memo.
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since it also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part);
            } else if (part.startsWith("result")) {
                result = getValue(part);
            } else if (part.startsWith("memo")) {
                memo = getValue(part);
            }
        }
    }

    private String getValue(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        // Takes the text between the first '{' and the last '}': resultStatus={9000} gives 9000,
        // and {} gives empty.
        return start >= 0 && end > start ? part.substring(start + 1, end) : "";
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
