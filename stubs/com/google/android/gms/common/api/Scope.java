// Stand-in for a Play services OAuth scope (the stand-in sign-in grants every scope).
package com.google.android.gms.common.api;

public class Scope {
    public Scope(String uri) {
    }
}
