// Stand-in for the GarraBex 360° player library, which cannot be had here: it renders and plays nothing.
package com.garrabex.android.lib;

public enum PFAssetStatus {
	LOADED, DOWNLOADING, DOWNLOADED, DOWNLOADCANCELLED, PLAYING, PAUSED, STOPPED, COMPLETE, ERROR
}
