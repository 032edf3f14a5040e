/*
 * Stand-in for the GetJar SDK (an ad/billing service): the signed-in GetJar user.
 */
package com.getjar.sdk;

public final class User {
	User() {
	}
}
