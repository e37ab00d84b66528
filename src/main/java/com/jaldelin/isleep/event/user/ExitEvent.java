/*
 * Marker event that adds no fields or behaviour beyond EventEntity.
 */
package com.jaldelin.isleep.event.user;

import com.fennoza.android.framework.entity.EventEntity;

public class ExitEvent extends EventEntity{

}
