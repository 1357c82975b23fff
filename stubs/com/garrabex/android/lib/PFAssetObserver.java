// Stand-in for the GarraBex 360° player library, which cannot be had here: it renders and plays nothing.
package com.garrabex.android.lib;

public interface PFAssetObserver {
	void onStatusMessage(PFAsset asset, PFAssetStatus status);
}
