/*
 * Requests one product from the server by sending the base request parameters plus the product id
 * to the pay/product action.
 */
package com.alrerix.uc.model2;

import android.app.Activity;

import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class ProductTask extends BaseRequest {

    private final String productId;

    public ProductTask(Activity context, String productId) {
        super(context);
        this.productId = productId;
    }

    @Override
    protected ParamMap buildParams() {
        ParamMap params = super.buildParams();
        // Sent under the key productid, the same key ProductData reads back from the reply.
        params.putIfNotEmpty("productid", productId);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=product");
    }
}
