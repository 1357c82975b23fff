// Stand-in for the GarraBex 360° player library, which cannot be had here: it renders and plays nothing.
package com.garrabex.android.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class PFObjectFactory {
	public static PFView view(Activity activity) {
		return new PFView(activity);
	}

	public static PFAsset assetFromUri(Context context, Uri uri, PFAssetObserver observer) {
		return new PFAsset(uri, observer);
	}
}
