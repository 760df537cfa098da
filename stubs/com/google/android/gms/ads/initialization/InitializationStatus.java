// Stand-in for Google Mobile Ads' initialization status (play-services-ads is not served): handed to
// OnInitializationCompleteListener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
