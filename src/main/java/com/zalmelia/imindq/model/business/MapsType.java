/*
 * Two-constant enum, NORMAL then RECENT, ordinals zero and one.
 */
package com.zalmelia.imindq.model.business;

public enum  MapsType {
    NORMAL, RECENT
}
