/*
 * Declares an empty final class with no fields or methods.
 */
package com.dalsara.android.match;

public final class ReservedHolder {
}
