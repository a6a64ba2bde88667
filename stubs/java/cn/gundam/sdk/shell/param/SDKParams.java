package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/**
 * Stand-in for the UC game SDK: named values for a call.
 */
public class SDKParams extends HashMap<String, Object> {
}
