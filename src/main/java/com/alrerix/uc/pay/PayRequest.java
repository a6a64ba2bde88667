/*
 * Builds the order-creation request for a payment. The constructor reads the role, server, product
 * and order details from an SWPay once, together with rid and payType, so later changes to that
 * SWPay are not seen here. buildParams layers these onto the base parameters, and getUrl appends
 * the pay fusionOrder action to the common URL.
 */
package com.alrerix.uc.pay;

import android.content.Context;

import com.alrerix.clogic.out.SWPay;
import com.alrerix.uc.core.SdkConfig;
import com.alrerix.uc.net.BaseRequest;
import com.alrerix.uc.net.ParamMap;

public class PayRequest extends BaseRequest {
	private final String rid;
	private final String productId;
	private final String roleId;
	private final String roleName;
	private final String level;
	private final String extraData;
	private final String serverId;
	private final String serverName;
	private final String orderId;
	private final String channel;
	private final String payType;

	public PayRequest(Context context, String rid, SWPay pay, String payType){
		super(context);
		productId = pay.getProductId();
		this.rid = rid;
		roleId = pay.getRoleId();
		roleName = pay.getRoleName();
		level = pay.getLevel();
		extraData = pay.getExtraData();
		serverId = pay.getServerId();
		serverName = pay.getServerName();
		orderId = pay.getOrderId();
		channel = pay.getChannel();
		this.payType = payType;
	}

	@Override
	protected ParamMap buildParams(){
		ParamMap params = super.buildParams();
		// Every key goes through putIfNotEmpty, unlike LoginRequest's put; some keys differ from
		// the field names, for example orderId is sent as gamecno and level as rolelevel.
		params.putIfNotEmpty("productid", productId);
		params.putIfNotEmpty("rid", rid);
		// gameid is looked up from the context on each call rather than stored by the constructor.
		params.putIfNotEmpty("gameid",SdkConfig.getGameId(context));
		params.putIfNotEmpty("roleid", roleId);
		params.putIfNotEmpty("rolename", roleName);
		params.putIfNotEmpty("rolelevel", level);
		params.putIfNotEmpty("extradata", extraData);
		params.putIfNotEmpty("serverid", serverId);
		params.putIfNotEmpty("servername", serverName);
		params.putIfNotEmpty("gamecno", orderId);
		params.putIfNotEmpty("channel", channel);
		params.putIfNotEmpty("paytype", payType);
		return params;
	}

	@Override
	public String getUrl(){
		return getCommonUrl().concat("ct=pay&ac=fusionOrder");
	}
}
