/*
 * Queries one product through the product action of the pay controller. The id given to the
 * constructor stays in a final field and is added to the base parameters.
 */
package com.alrerix.core.product;

import android.app.Activity;

import com.alrerix.package_.request.BaseRequest;
import com.alrerix.package_.request.RequestParams;

/**
 * 查询产品接口
 */
public class ProductPayRequest extends BaseRequest {
    public final String productId;

    public ProductPayRequest(Activity activity, String productid) {
        super(activity);
        productId = productid;
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl().concat("ct=pay&ac=product");
    }

    @Override
    public RequestParams buildParams() {
        RequestParams params = super.buildParams();
        // The key is the lower-case productid, matching the serialized name used by ProductData.
        params.put("productid", productId);
        return params;
    }
}
