/*
 * Stand-in for the ad SDK's banner size class, which no registry serves. It holds only the three
 * size constants that ScreenLayouts reads: b for normal screens, d for large and e for xlarge.
 */
package com.google.ads;

public final class g {
    public static final g b = new g();
    public static final g d = new g();
    public static final g e = new g();

    private g() {
    }
}
