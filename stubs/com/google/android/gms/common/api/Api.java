// Stand-in for a Play services API token given to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
