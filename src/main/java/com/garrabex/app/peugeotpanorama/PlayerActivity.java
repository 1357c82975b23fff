/*
 * Plays one bundled panoramic video inside a layout of overlay controls, with an HTML page from
 * the app's assets. onCreate inflates the layout, and init wires the buttons and loads the page;
 * the first tap on the large play button creates the panorama view and asset through loadVideo and
 * starts playback. The asset reports its status back through onStatusMessage, which swaps the
 * play/pause icon, sets or clears the keep-screen-on flag and restarts the video when it
 * completes. onPause and onResume share the resumePlayback flag so that only a video that was
 * playing is resumed.
 */
package com.garrabex.app.peugeotpanorama;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetObserver;
import com.garrabex.android.lib.PFAssetStatus;
import com.garrabex.android.lib.PFObjectFactory;
import com.garrabex.android.lib.PFView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Full-screen player for one 360° video. It also receives the GarraBex asset's status callbacks to
 * update the play button and the keep-screen-on flag.
 */
public class PlayerActivity extends Activity implements PFAssetObserver {
	/**
	 * Null until the large play button is tapped; each loadVideo call replaces it with a new asset
	 * whose observer is this activity.
	 */
	protected PFAsset _pfasset;
	/**
	 * Created by the first loadVideo call and reused by later ones.
	 */
	protected PFView _pfview;
	
	protected ViewGroup viewPlayer;
	protected ViewGroup viewInfo;
	protected ViewGroup viewControls;
	protected ViewGroup viewLink;
	protected WebView webView;	
	protected Button btnPlayBig;	
	protected Button btnInfo;	
	protected Button btnClose;	
	protected Button btnLink;
	protected ImageButton btnPlay;
	protected ImageButton btnFF;
	protected ImageButton btnRW;
	protected ImageButton btnFullscreen;
	protected ImageView imageFirstScreen;	
	
	// Set when leaving the screen paused a playing video, so that returning plays it again.
	private boolean resumePlayback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		// init looks views up by id, so it needs the layout inflated first.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Recorded before pausing so that a video the user had already paused stays paused on
		// return.
		resumePlayback = _pfasset != null && _pfasset.getStatus() == PFAssetStatus.PLAYING;
		if (resumePlayback) {
			_pfasset.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumePlayback) {
			// Cleared first so the next onPause recomputes it from the asset's status.
			resumePlayback = false;
			_pfasset.play();
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);

	    View decorView = this.getWindow().getDecorView();

	    // sticky immersive full screen on KitKat and later
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
	        // Runs on every focus gain rather than once, so the bars are hidden again whenever the
	        // window comes back into focus; losing focus leaves the flags as they are.
	        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_player, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here; every selection goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
	
	
	public void init() {
		viewPlayer = (ViewGroup) findViewById(R.id.viewPlayer);
		viewControls = (ViewGroup) findViewById(R.id.viewControls);
		viewInfo = (ViewGroup) findViewById(R.id.viewInfo);
		viewLink = (ViewGroup) findViewById(R.id.viewLink);
		webView = (WebView) findViewById(R.id.webView);
		btnPlayBig = (Button) findViewById(R.id.btnPlayBig);
		btnLink = (Button) findViewById(R.id.btnLink);				
		imageFirstScreen = (ImageView) findViewById(R.id.imageFirstScreen);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnFF = (ImageButton) findViewById(R.id.btnFF);
		btnRW = (ImageButton) findViewById(R.id.btnRW);
		btnFullscreen = (ImageButton) findViewById(R.id.btnFullscreen);
		btnClose = (Button) findViewById(R.id.btnClose);
		btnInfo = (Button) findViewById(R.id.btnInfo);
		
		
		btnPlayBig.setOnClickListener(onBtnPlayBig);
		btnPlay.setOnClickListener(onBtnPlay);
		btnFF.setOnClickListener(onBtnFF);
		btnRW.setOnClickListener(onBtnRW);
		btnFullscreen.setOnClickListener(onBtnFullscreen);
		btnLink.setOnClickListener(onBtnLink);
		btnClose.setOnClickListener(onBtnClose);
		btnInfo.setOnClickListener(onBtnInfo);
		
		btnPlayBig.setSoundEffectsEnabled(false);
		btnPlay.setSoundEffectsEnabled(false);
		btnFF.setSoundEffectsEnabled(false);
		btnRW.setSoundEffectsEnabled(false);
		btnFullscreen.setSoundEffectsEnabled(false);
		btnLink.setSoundEffectsEnabled(false);		
		btnClose.setSoundEffectsEnabled(false);
		btnInfo.setSoundEffectsEnabled(false);
		
		viewInfo.setVisibility(View.GONE);
		// The controls panel starts hidden and is shown only by onBtnPlayBig, after loadVideo has
		// set _pfasset.
		viewControls.setVisibility(View.GONE);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		
	    try {
	    		    	
	        StringBuilder buf=new StringBuilder();
	        //loading the html page from assets
	        InputStream html=getAssets().open("index.html");
	        BufferedReader in=
	                new BufferedReader(new InputStreamReader(html, "UTF-8"));
	        String str;

	        while ((str=in.readLine()) != null) {
	            // readLine drops line terminators, so the page is joined into one string with no
	            // newlines between its lines.
	            buf.append(str);
	        }

	        in.close();
	        
	        // The asset-folder base URL lets relative references in the page resolve to files
	        // bundled beside index.html.
	        webView.loadDataWithBaseURL("file:///android_asset/",buf.toString(), "text/html", "utf-8", null);

	       
	        
	    } catch (Exception e) {
	        
	    }
	}
	
	private int dp2px(int dip) {
		Resources r = getResources();
	    // Rounds to the nearest pixel by adding 0.5 before the int cast: at density 2.0, 10 dp
	    // gives 20.5 and so 20 px; at density 1.5, 45 dp gives 67.5 + 0.5 = 68 px.
	    return (int)(dip * r.getDisplayMetrics().density + 0.5f);
	}
	
	
	
	private void playpause() {
        // Any status other than PLAYING, such as LOADED, PAUSED or COMPLETE, leads to play().
        if (_pfasset.getStatus() == PFAssetStatus.PLAYING) {
           _pfasset.pause();
        } else {
           _pfasset.play();
        }
    }
	
	public void loadVideo(String filename) {
        if (_pfview == null) {
            _pfview = PFObjectFactory.view(this);
            _pfview.setMode(0, 2.0f);
            _pfview.setViewRotationOffsetX(90.0f);
            _pfview.setFieldOfView(75.0f);
            // Index 0 places the panorama beneath the other children of viewPlayer, so the
            // overlays stay on top.
            viewPlayer.addView(_pfview.getView(), 0);
        }    
        // The format is reset on every call, while mode, rotation and field of view are set only
        // when the view is first created.
        _pfview.setFormat(0);
        
        // Passing this as observer routes the new asset's status changes to onStatusMessage.
        _pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(filename), this);
        
        _pfview.displayAsset(_pfasset);
    }
	
	
	private View.OnClickListener onBtnPlayBig = new View.OnClickListener() {
		public void onClick(View view) {
			// The splash image and this button are hidden for good, so this handler loads the
			// video only once.
			imageFirstScreen.setVisibility(View.GONE);
			btnPlayBig.setVisibility(View.GONE);
			viewControls.setVisibility(View.VISIBLE);
			
			// Builds an android.resource URI from the package name and the raw resource id, so the
			// video is read from inside the installed app.
			loadVideo("android.resource://" + getPackageName() + "/" + R.raw.peugot_ext);
			// playpause starts the new asset unless it already reports PLAYING.
			playpause();	
		}
	};
	
	private View.OnClickListener onBtnPlay = new View.OnClickListener() {
		public void onClick(View view) {
			playpause();	
		}
	};	
	
	private View.OnClickListener onBtnFF = new View.OnClickListener() {
		public void onClick(View view) {
            // Steps forward 5.0 from the current playback time; for example, 12.0 becomes 17.0.
            _pfasset.setPLaybackTime(_pfasset.getPlaybackTime() + 5.0f);
		}
	};	
	
	private View.OnClickListener onBtnRW = new View.OnClickListener() {
		public void onClick(View view) {
			 // Steps back 10.0, twice the forward step; for example, 12.0 becomes 2.0.
			 _pfasset.setPLaybackTime(_pfasset.getPlaybackTime() - 10.0f);
		}
	};	
	
	private View.OnClickListener onBtnFullscreen = new View.OnClickListener() {
		public void onClick(View view) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPlayer.getLayoutParams();
			
			// A zero left margin is taken as the full-screen state, so this branch shrinks the
			// player into a frame with a deeper bottom margin and shows the link button.
			if (params.leftMargin==0) {
				// At density 2.0 this gives margins of 20, 20, 20 and 90 px.
				params.setMargins(dp2px(10), dp2px(10), dp2px(10), dp2px(45));
				btnLink.setVisibility(View.VISIBLE);
				btnFullscreen.setBackgroundResource(R.drawable.maximize);
			}
			else {
				params.setMargins(0, 0, 0, 0);
				btnLink.setVisibility(View.GONE);
				btnFullscreen.setBackgroundResource(R.drawable.minimize);
			}			
			
			// The edited params are set back on the view so it is laid out again with the new
			// margins.
			viewPlayer.setLayoutParams(params);
		}
	};
	
	
	private View.OnClickListener onBtnLink = new View.OnClickListener() {
		public void onClick(View view) {			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.campaign.example/"));
			// Opens the address in whatever app handles ACTION_VIEW for it.
			startActivity(browserIntent);
		}
	};
	
	
	private View.OnClickListener onBtnClose = new View.OnClickListener() {
		public void onClick(View view) {			
			viewInfo.setVisibility(View.GONE);			
		}
	};
	
	/**
	 * Info and close only toggle viewInfo; neither reloads the page that init put into the web
	 * view.
	 */
	private View.OnClickListener onBtnInfo = new View.OnClickListener() {
		public void onClick(View view) {			
			viewInfo.setVisibility(View.VISIBLE);			
		}
	};



	@Override
	public void onStatusMessage(PFAsset asset, PFAssetStatus status) {
		// Called by the asset for each status change; every branch logs, and only the playback
		// states touch the window flag or the play button icon.
		switch (status) {
		case LOADED:
			Log.d("SimplePlayer", "Loaded");
            break;

        case DOWNLOADING:
            Log.d("SimplePlayer", "Downloading 360° movie: " + _pfasset.getDownloadProgress() + " percent complete");
            break;

        case DOWNLOADED:
            Log.d("SimplePlayer", "Downloaded to " + asset.getUrl());
            break;

        case DOWNLOADCANCELLED:
            Log.d("SimplePlayer", "Download cancelled");
            break;

        case PLAYING:
            Log.d("SimplePlayer", "Playing");
            // The screen is kept awake only while playing. PAUSED, STOPPED and COMPLETE clear the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            btnPlay.setBackgroundResource(R.drawable.pause);
            break;

        case PAUSED:
            Log.d("SimplePlayer", "Paused");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            btnPlay.setBackgroundResource(R.drawable.playlarge);
            break;

        case STOPPED:
            // STOPPED leaves the play button icon unchanged; only PAUSED sets the play image back.
            Log.d("SimplePlayer", "Stopped");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            break;

        case COMPLETE:
            // loop the video
            Log.d("SimplePlayer", "Complete");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Restarting right after COMPLETE makes the video loop; once the asset reports
            // PLAYING, that branch restores the keep-screen-on flag and the pause icon.
            _pfasset.play();
            break;

        case ERROR:
            // Errors are only logged; the controls and the window flag are left as they were.
            Log.d("SimplePlayer", "Error");
            break;
        }
	}
	
}
