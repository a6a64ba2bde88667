package com.alrerix.clogic.out.v6;

import com.alrerix.clogic.in.task.BaseReturnData;

/**
 * The reply to rebate ac=aliAuth; the caller reads only the server's msg.
 */
public class RebateAliAuth extends BaseReturnData {
}
