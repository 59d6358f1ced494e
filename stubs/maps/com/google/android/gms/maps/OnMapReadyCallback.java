// Stand-in for Google Maps (not served by the registries reached here; a map renderer is not rebuilt).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
