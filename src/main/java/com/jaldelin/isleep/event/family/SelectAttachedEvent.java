/*
 * Declares no members; it differs from EventEntity only by type.
 */
package com.jaldelin.isleep.event.family;

import com.fennoza.android.framework.entity.EventEntity;

public class SelectAttachedEvent extends EventEntity {

}
