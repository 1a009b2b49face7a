/*
 * Declares the custom permission name string used for JPush messages.
 */
package com.zendenex.gkcn.papa;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zendenex.gkcn.papa.permission.JPUSH_MESSAGE";
	}
}
