/*
 * Adds nothing to EventEntity; only its class distinguishes it.
 */
package com.jaldelin.isleep.event.home;

import com.fennoza.android.framework.entity.EventEntity;

public class ShowToastEvent extends EventEntity {

}
