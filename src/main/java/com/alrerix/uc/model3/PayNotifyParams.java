/*
 * Gson-mapped holder for the fields of a pay notification, carrying product id, price, callback
 * URL, cno, an integer change value and aligamesinfo alongside whatever BaseReturnData holds. Each
 * SerializedName fixes the JSON key, so renaming a Java field does not change the wire format.
 */
package com.alrerix.uc.model3;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class PayNotifyParams extends BaseReturnData{

	@SerializedName("productid")
	private String productid;

	@SerializedName("price")
	private String price;

	@SerializedName("callback_url")
	private String callback_url;

	@SerializedName("cno")
	private String cno;

	/**
	 * Primitive int: when the key is absent from the JSON, Gson leaves it at 0, which callers
	 * cannot tell apart from an explicit 0.
	 */
	@SerializedName("change")
	private int change;

	@SerializedName("aligamesinfo")
	private String aligamesinfo;


	public void setCno(String cno){
		this.cno = cno;
	}

	public String getProductid(){
		return productid;
	}

	public void setPrice(String price){
		this.price = price;
	}

 	public void setProductid(String productid){
		this.productid = productid;
	}

	public String getAligamesinfo(){
		return aligamesinfo;
	}

	public void setAligamesinfo(String aligamesinfo){
		this.aligamesinfo = aligamesinfo;
	}

	public int getChange(){
		return change;
	}

	/**
	 * Accessor names use camel case while the field and JSON key keep callback_url.
	 */
	public void setCallbackUrl(String callback_url){
		this.callback_url = callback_url;
	}

	public String getCallbackUrl(){
		return callback_url;
	}

	public String getCno(){
		return cno;
	}

	public void setChange(int change){
		this.change = change;
	}

	public String getPrice(){
		return price;
	}

}
