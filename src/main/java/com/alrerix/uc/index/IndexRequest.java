/*
 * Timed poll request that PlayTimeManager.pollTime sends to a fixed absolute URL, with its two
 * flags encoded as strings. It matches TimeRequest except for the endpoint path.
 */
package com.alrerix.uc.index;

import com.alrerix.uc.net.ParamMap;
import com.alrerix.uc.realname.RealNameRequest;

public class IndexRequest extends RealNameRequest {
    private final boolean isReal; // 实名
    private final boolean isAdult; // 成人

    public IndexRequest(boolean isReal, boolean isAdult) {
        this.isReal = isReal;
        this.isAdult = isAdult;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // Each boolean becomes "1" or "0", so both keys always get a non-empty value; for example,
        // true and false give real=1 and adult=0.
        params.putIfNotEmpty("real", isReal ? "1" : "0");
        params.putIfNotEmpty("adult", isAdult ? "1" : "0");

        return params;
    }

    @Override
    public String getBaseUrl() {
        return super.getBaseUrl();
    }

    @Override
    public String getUrl() {
        return "https://real.sdk.example/index_new.php";

    }

}
