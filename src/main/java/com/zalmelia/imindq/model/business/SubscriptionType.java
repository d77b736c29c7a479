/*
 * Two-constant enum, MONTHLY then YEARLY, with no fields or methods.
 */
package com.zalmelia.imindq.model.business;

public enum SubscriptionType {
    MONTHLY, YEARLY
}
