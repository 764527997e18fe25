/*
 * Three outcomes a purchase attempt can report to its caller.
 */
package com.miritra.connectpipes.plumber.gamedell;

public enum PurchaseResult
{
	SUCCEED, ALREADY_TAKEN, NOT_ENOUGH_COINS;
}
