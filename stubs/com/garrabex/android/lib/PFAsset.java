// Stand-in for the GarraBex 360° player library, which cannot be had here: it renders and plays nothing.
// It keeps the asset's uri, status and playback time, and reports each status change at once.
package com.garrabex.android.lib;

import android.net.Uri;

public class PFAsset {
	private final Uri uri;
	private final PFAssetObserver observer;
	private PFAssetStatus status = PFAssetStatus.LOADED;
	private float playbackTime;

	PFAsset(Uri uri, PFAssetObserver observer) {
		this.uri = uri;
		this.observer = observer;
	}

	public PFAssetStatus getStatus() {
		return status;
	}

	public void play() {
		report(PFAssetStatus.PLAYING);
	}

	public void pause() {
		report(PFAssetStatus.PAUSED);
	}

	private void report(PFAssetStatus newStatus) {
		status = newStatus;
		observer.onStatusMessage(this, newStatus);
	}

	public float getPlaybackTime() {
		return playbackTime;
	}

	public void setPLaybackTime(float time) {
		playbackTime = time;
	}

	/** Percent downloaded: nothing is downloaded here, so a remote uri stays at 0 and a local one is whole. */
	public int getDownloadProgress() {
		return uri.getScheme() != null && uri.getScheme().startsWith("http") ? 0 : 100;
	}

	public String getUrl() {
		return uri.toString();
	}
}
