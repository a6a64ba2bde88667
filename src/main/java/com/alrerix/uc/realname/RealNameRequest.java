package com.alrerix.uc.realname;

import com.alrerix.uc.anti.AntiRawTask;

/**
 * The anti-addiction requests (play time, index poll): an AntiRawTask under the name they extend.
 */
public abstract class RealNameRequest extends AntiRawTask {
}
