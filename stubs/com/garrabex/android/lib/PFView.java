// Stand-in for the GarraBex 360° player library, which cannot be had here: it renders and plays nothing.
// Its view is one solid colour where the video would be drawn.
package com.garrabex.android.lib;

import android.content.Context;
import android.view.View;

public class PFView {
	private final View view;

	PFView(Context context) {
		view = new View(context);
		view.setBackgroundColor(0xFF37474F);
	}

	public void setMode(int mode, float aspect) {
	}

	public void setViewRotationOffsetX(float degrees) {
	}

	public void setFieldOfView(float degrees) {
	}

	public void setFormat(int format) {
	}

	public void displayAsset(PFAsset asset) {
	}

	public View getView() {
		return view;
	}
}
