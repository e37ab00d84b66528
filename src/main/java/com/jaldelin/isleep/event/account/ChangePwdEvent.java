/*
 * Adds nothing to EventEntity; only its class sets it apart.
 */
package com.jaldelin.isleep.event.account;

import com.fennoza.android.framework.entity.EventEntity;

public class ChangePwdEvent extends EventEntity {

}
