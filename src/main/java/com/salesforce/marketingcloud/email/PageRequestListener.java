/*
 * Single-method callback: implementers supply next(), which takes no arguments and returns
 * nothing.
 */
package com.salesforce.marketingcloud.email;

public interface PageRequestListener {
	void next();
}
