package com.google.android.material.sidesheet;

/**
 * Stand-in for the side sheet behaviour of later material releases, which the served material
 * 1.2.1 does not have. Only app.delegate.DelegatingHandler names it, in a side-sheet branch that
 * nothing constructs; that branch reads the three sizes below under their shrunk names
 * (visible span = m - l - n, at least 0).
 */
public class SideSheetBehavior {
    public int l;
    public int m;
    public int n;
}
