/*
 * Inherits the Attached list from AttachedListEvent unchanged; only its type differs.
 */
package com.jaldelin.isleep.event.family;

public class AttachedList4HomeEvent extends AttachedListEvent {

}
