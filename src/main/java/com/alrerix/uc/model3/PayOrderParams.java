/*
 * Gson-mapped order data: account id, cpOrderId, amount, and a sign with its signType, each bound
 * to a fixed JSON key and exposed through plain getters and setters.
 */
package com.alrerix.uc.model3;

import com.google.gson.annotations.SerializedName;
import com.alrerix.clogic.in.task.BaseReturnData;

public class PayOrderParams extends BaseReturnData{

	@SerializedName("accountId")
	private String accountId;

	@SerializedName("cpOrderId")
	private String cpOrderId;

	@SerializedName("sign")
	private String sign;

	@SerializedName("signType")
	private String signType;

	/**
	 * Amount is held as text, so no numeric parsing or rounding happens in this class.
	 */
	@SerializedName("amount")
	private String amount;

	public void setAmount(String amount){
		this.amount = amount;
	}

	public String getAccountId(){
		return accountId;
	}

	public void setCpOrderId(String cpOrderId){
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId(){
		return cpOrderId;
	}



	public String getSign(){
		return sign;
	}

	public void setSignType(String signType){
		this.signType = signType;
	}

	public String getAmount(){
		return amount;
	}

	public String getSignType(){
		return signType;
	}

	public void setSign(String sign){
		this.sign = sign;
	}

 	public void setAccountId(String accountId){
		this.accountId = accountId;
	}


}
