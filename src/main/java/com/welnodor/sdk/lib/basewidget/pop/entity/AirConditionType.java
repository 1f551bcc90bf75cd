/*
 * Declares an empty annotation type that has no members and no retention or target settings.
 */
package com.welnodor.sdk.lib.basewidget.pop.entity;

public @interface AirConditionType{
}
