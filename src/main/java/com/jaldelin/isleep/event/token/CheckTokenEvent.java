/*
 * Marker event that adds no fields or behaviour to EventEntity.
 */
package com.jaldelin.isleep.event.token;

import com.fennoza.android.framework.entity.EventEntity;

public class CheckTokenEvent extends EventEntity{

}
