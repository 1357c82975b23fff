/*
 * Drives PlayerActivity through Robolectric and checks its screens, buttons, window flags and
 * reactions to player status messages. Each test gets a freshly set-up activity from start(), and
 * most first press the big play button through playBig(), because the player view and _pfasset are
 * examined only after that click. The PFAsset shown keeps its status and playback time in memory
 * and reports each change to its observer at once, so status checks hold right after a click
 * returns.
 */
package com.garrabex.app.peugeotpanorama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.garrabex.android.lib.PFAssetStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * The exact flags the activity must set on the decor view on gaining focus; the sticky flag
	 * lets system bars that are swiped in hide again.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ActivityController<PlayerActivity> controller;
	private PlayerActivity activity;

	@Before
	public void start() {
		// setup() runs create, start, resume and visible, so views are laid out and the info page
		// is loaded before any test; the controller is kept to drive later lifecycle and focus
		// events.
		controller = Robolectric.buildActivity(PlayerActivity.class).setup();
		activity = controller.get();
	}

	private void playBig() {
		activity.btnPlayBig.performClick();
	}

	private int backgroundOf(View view) {
		// Robolectric's shadow gives the resource id the background drawable was created from, so
		// icon checks compare ids rather than pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private boolean keepsScreenOn() {
		// Tests the single window flag bit, expected on while playing and off once the asset
		// reports STOPPED.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void startShowsFirstScreenAndLoadsInfoPage() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(PlayerActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(View.VISIBLE, activity.imageFirstScreen.getVisibility());
		assertEquals(View.VISIBLE, activity.btnPlayBig.getVisibility());
		assertEquals(View.GONE, activity.viewControls.getVisibility());
		assertEquals(View.GONE, activity.viewInfo.getVisibility());
		// The page is loaded from a string with the asset folder as base, so relative references
		// in it resolve to bundled assets; the text check uses the HTML entity as it stands in the
		// raw data.
		assertEquals("file:///android_asset/", shadowOf(activity.webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("360&deg; video"));
	}

	@Test
	public void focusSetsStickyImmersiveFlagsButLosingItSetsNone() {
		// Losing focus first shows the flags are cleared to 0 rather than left over from setup;
		// regaining focus must then set exactly the four IMMERSIVE flags.
		controller.windowFocusChanged(false);
		assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility());
		controller.windowFocusChanged(true);
		assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
	}

	@Test
	public void optionsMenuHasSettingsAndGoesToBaseClass() {
		// A PopupMenu is used only to obtain a real Menu to inflate into; btnInfo serves just as
		// its anchor.
		Menu menu = new PopupMenu(activity, activity.btnInfo).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// false shows the item is passed on to the Activity implementation rather than handled by
		// PlayerActivity.
		assertFalse(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void bigPlayBuildsViewOnceAndPlaysTheClip() throws Exception {
		playBig();
		assertEquals(View.GONE, activity.imageFirstScreen.getVisibility());
		assertEquals(View.GONE, activity.btnPlayBig.getVisibility());
		assertEquals(View.VISIBLE, activity.viewControls.getVisibility());
		// The player's view must be the first child of viewPlayer, proving it was added to that
		// container.
		assertSame(activity._pfview.getView(), activity.viewPlayer.getChildAt(0));
		String uri = "android.resource://com.garrabex.app.peugeotpanorama/" + R.raw.peugot_ext;
		assertEquals(uri, activity._pfasset.getUrl());
		assertEquals(PFAssetStatus.PLAYING, activity._pfasset.getStatus());
		assertTrue(activity.getContentResolver().openInputStream(Uri.parse(uri)).read() >= 0);

		// Loading the same uri again must not add a second player view, so the child count stays
		// unchanged.
		int children = activity.viewPlayer.getChildCount();
		activity.loadVideo(uri);
		assertEquals(children, activity.viewPlayer.getChildCount());
	}

	@Test
	public void playButtonPausesAndPlaysWithItsIcon() {
		playBig();
		// The first press pauses because playBig left the asset PLAYING; each press also swaps the
		// icon, play while paused and pause while playing.
		activity.btnPlay.performClick();
		assertEquals(PFAssetStatus.PAUSED, activity._pfasset.getStatus());
		assertEquals(R.drawable.playlarge, backgroundOf(activity.btnPlay));
		activity.btnPlay.performClick();
		assertEquals(PFAssetStatus.PLAYING, activity._pfasset.getStatus());
		assertEquals(R.drawable.pause, backgroundOf(activity.btnPlay));
		assertTrue(keepsScreenOn());

		// Activity pause and resume must pause and restart the asset as well.
		controller.pause();
		assertEquals(PFAssetStatus.PAUSED, activity._pfasset.getStatus());
		controller.resume();
		assertEquals(PFAssetStatus.PLAYING, activity._pfasset.getStatus());
	}

	@Test
	public void fastForwardAndRewindMoveThePlaybackTime() {
		playBig();
		// The delta of 0 demands exact values; the PFAsset shown stores any time unchecked, so -5
		// after rewinding is the value the activity set, not a clamped one.
		activity.btnFF.performClick();
		assertEquals(5.0f, activity._pfasset.getPlaybackTime(), 0);
		activity.btnRW.performClick();
		assertEquals(-5.0f, activity._pfasset.getPlaybackTime(), 0);
	}

	@Test
	public void fullscreenButtonSwitchesEachPress() {
		playBig();
		activity.btnFullscreen.performClick();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.viewPlayer.getLayoutParams();
		// The sum is 0 only if every margin is 0, given none is negative.
		assertEquals(0, params.leftMargin + params.topMargin + params.rightMargin + params.bottomMargin);
		assertEquals(View.GONE, activity.btnLink.getVisibility());
		assertEquals(R.drawable.minimize, backgroundOf(activity.btnFullscreen));

		activity.btnFullscreen.performClick();
		params = (RelativeLayout.LayoutParams) activity.viewPlayer.getLayoutParams();
		// Margins are given in dp and converted to pixels: at density 1.0 the expected left and
		// bottom margins are 10 and 45, at 2.0 they are 20 and 90.
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(10 * density), params.leftMargin);
		assertEquals(Math.round(45 * density), params.bottomMargin);
		assertEquals(View.VISIBLE, activity.btnLink.getVisibility());
		assertEquals(R.drawable.maximize, backgroundOf(activity.btnFullscreen));
	}

	@Test
	public void linkOpensTheCampaignInABrowser() {
		activity.btnLink.performClick();
		// Robolectric records the started intent instead of opening a browser, so the test reads
		// it back.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.campaign.example/", intent.getDataString());
	}

	@Test
	public void infoShowsThePanelAndCloseHidesIt() {
		activity.btnInfo.performClick();
		assertEquals(View.VISIBLE, activity.viewInfo.getVisibility());
		activity.btnClose.performClick();
		assertEquals(View.GONE, activity.viewInfo.getVisibility());
	}

	@Test
	public void stoppedClearsKeepScreenOn() {
		playBig();
		// The status is delivered by calling the observer method directly, since the asset shown
		// reports only PLAYING and PAUSED itself.
		activity.onStatusMessage(activity._pfasset, PFAssetStatus.STOPPED);
		assertFalse(keepsScreenOn());
	}

	@Test
	public void completeLoopsThePlayback() {
		playBig();
		// Pausing first makes the later PLAYING prove that COMPLETE restarted playback; clearing
		// the log leaves only messages from this call, where play() reports PLAYING back and adds
		// "Playing".
		activity._pfasset.pause();
		ShadowLog.clear();
		activity.onStatusMessage(activity._pfasset, PFAssetStatus.COMPLETE);
		assertEquals(PFAssetStatus.PLAYING, activity._pfasset.getStatus());
		assertEquals(List.of("Complete", "Playing"), logs());
	}

	@Test
	public void otherStatusesAreLogged() {
		playBig();
		ShadowLog.clear();
		// These statuses are only logged, one message each in order; the download line reads 100
		// percent because the android.resource uri has no http scheme, for which
		// getDownloadProgress returns 100.
		for (PFAssetStatus status : new PFAssetStatus[] { PFAssetStatus.LOADED, PFAssetStatus.DOWNLOADING,
				PFAssetStatus.DOWNLOADED, PFAssetStatus.DOWNLOADCANCELLED, PFAssetStatus.ERROR }) {
			activity.onStatusMessage(activity._pfasset, status);
		}
		assertEquals(List.of("Loaded", "Downloading 360° movie: 100 percent complete",
				"Downloaded to " + activity._pfasset.getUrl(), "Download cancelled", "Error"), logs());
	}

	/**
	 * Gathers the message texts logged under the SimplePlayer tag since the last
	 * ShadowLog.clear(), in the order they were logged.
	 */
	private List<String> logs() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SimplePlayer")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
