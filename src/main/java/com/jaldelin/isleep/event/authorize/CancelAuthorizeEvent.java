/*
 * An EventEntity subtype that declares no members of its own.
 */
package com.jaldelin.isleep.event.authorize;

import com.fennoza.android.framework.entity.EventEntity;

public class CancelAuthorizeEvent extends EventEntity {

}
