/*
 * Holds the map that Alipay's payV2 returns and pulls resultStatus out only when parseResult runs;
 * before that, or for a null map, getResultStatus gives null.
 */
package com.bravitor.pay.util;

import java.util.Map;

/**
 * The answer of Alipay's payV2.
 */
public class AlipayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
