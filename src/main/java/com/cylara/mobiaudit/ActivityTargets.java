/*
 * Exposes MainActivity's class as a constant for code that must open it.
 */
package com.cylara.mobiaudit;

public final class ActivityTargets {

	public static final Class<?> MAIN_ACTIVITY = MainActivity.class;
}
