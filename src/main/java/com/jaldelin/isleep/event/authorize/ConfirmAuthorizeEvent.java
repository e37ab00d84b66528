/*
 * Adds nothing to EventEntity; only its class sets it apart.
 */
package com.jaldelin.isleep.event.authorize;

import com.fennoza.android.framework.entity.EventEntity;

public class ConfirmAuthorizeEvent extends EventEntity {

}
