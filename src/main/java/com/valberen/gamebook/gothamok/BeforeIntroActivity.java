/*
 * Gates the intro on the game's expansion file. It checks that the single listed file exists with
 * the expected main flag, version and byte size, and if so starts a validation task and opens
 * IntroActivity at once. When the file is absent it asks the downloader library to start
 * MyDownloaderService, handing it a PendingIntent that relaunches this activity. The client stub
 * built in onCreate is connected in onStart and disconnected in onStop, and through it the service
 * reports state changes and progress. Progress updates drive the bar and percentage text, and
 * STATE_COMPLETED validates the files and opens the intro.
 */
package com.valberen.gamebook.gothamok;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valberen.gamebook.gothamok.expansion.MyDownloaderService;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.muzhiwan.sdk.utils.Env;

public class BeforeIntroActivity extends Activity implements IDownloaderClient {
	
	static final String logTag = BeforeIntroActivity.class.getSimpleName();

	// UI objects
	private ProgressBar progressBar;
	ViewGroup downloadViewGroup;
	private TextView progressPercentText;

	boolean destroyed;
	private int downloadState;
	
	// Stub and proxy for the application callback service.
	private IStub downloaderClientStub;
	/**
	 * Proxy to the download service; it stays null until onServiceConnected builds it from the
	 * service's Messenger.
	 */
	private IDownloaderService downloadService;

	// Since our application uses only 1 extra file, 
	// the next array will contain whether it is the main file, its version code
	// and its file size
	final static ExpansionFileInfo[] expansionFiles =
        {
            new ExpansionFileInfo(
               true, 
               14,
               151019186L
            )};
	
    /**
     * Keeps the most recent state reported by the service; a repeated report of the same state
     * leaves the field as it is.
     */
    private void setDownloadState(int state) {
        if (downloadState != state) {
            downloadState = state;
        }
    }
    
    public void onDownloadRequired() {
	}

	// The download service will call this method once for each state change; on completion the intro is started.
	@Override
	public void onDownloadStateChanged(int newState) {
		setDownloadState(newState);
		// The dashboard stays visible unless a case below clears it; only the unlicensed and
		// Wi-Fi-disabled-needs-cellular states hide it.
		boolean showDashboard = true;
        boolean indeterminate;
        // Waiting states (idle, fetching URL, connecting and any unlisted code) make the bar
        // indeterminate; every other listed state shows a determinate bar.
        switch (newState) {
	        case IDownloaderClient.STATE_IDLE:
	        	Log.d(logTag, "STATE IDLE");
	            indeterminate = true;
	            break;
	        case IDownloaderClient.STATE_FETCHING_URL:
	        case IDownloaderClient.STATE_CONNECTING:
	        	Log.d(logTag, "STATE FETCHING URL");
	            indeterminate = true;
	            break;
	        case IDownloaderClient.STATE_DOWNLOADING:
	        	Log.d(logTag, "STATE DOWNLOADING");
	            indeterminate = false;
	            break;
	        case IDownloaderClient.STATE_FAILED_CANCELED:
	        	Log.d(logTag, "SERVICE FAILED CANCELED");
	            indeterminate = false;
	            break;
	        case IDownloaderClient.STATE_FAILED:
	        	Log.d(logTag, "SERVICE FAILED FAILED");
	            indeterminate = false;
	            break;
	        case IDownloaderClient.STATE_FAILED_FETCHING_URL:
	        	Log.d(logTag, "SERVICE FAILED FETCHING URL");
	            indeterminate = false;
	            break;
	        case IDownloaderClient.STATE_FAILED_UNLICENSED:
	        	Log.d(logTag, "SERVICE FAILED UNLICENSED");
	        	indeterminate = false;
	            showDashboard = false;
	            break;
	        case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
	        	Log.d(logTag, "STATE PAUSED CELLULAR PERMISSION NEEDED");
	            showDashboard = true;
	            indeterminate = false;
	            break;

	        case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
	        	Log.d(logTag, "STATE PAUSED WIFI DISABLED CELLULAR PERMISSION NEEDED");
	            indeterminate = false;
	            showDashboard = false;
	            break;

	        case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
	        	Log.d(logTag, "STATE PAUSED BY REQUEST");
	            indeterminate = false;
	            break;

	        case IDownloaderClient.STATE_PAUSED_ROAMING:
	        	Log.d(logTag, "STATE PAUSED ROAMING");
	            indeterminate = false;
	            break;

	        case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
	        	Log.d(logTag, "STATE PAUSED SDCARD UNAVAILABLE");
	            indeterminate = false;
	            break;
	            
	        case IDownloaderClient.STATE_COMPLETED:
	        	Log.d(logTag, "STATE COMPLETED");
	            showDashboard = true; 
	            
	            // The validation task is only started here, not awaited, so IntroActivity opens
	            // while it runs; the return skips the dashboard and progress bar updates below.
	            validateFiles();
	            Intent introIntent = new Intent(this, IntroActivity.class);
				startActivity(introIntent);
	            return;
        default:
        	Log.d(logTag, "STATE INDETERMINADE: " + newState);
            indeterminate = true;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility is written only when it differs from the current value.
        if (downloadViewGroup.getVisibility() != newDashboardVisibility) {
        	downloadViewGroup.setVisibility(newDashboardVisibility);
        }

        progressBar.setIndeterminate(indeterminate);
	}

	// On service connected we set a client for it to communicate with us.
	@Override
	public void onServiceConnected(Messenger m) {
		Log.d(logTag, "SERVICE CONNECTED");
		// Wraps the service's Messenger in a proxy, then gives the service this client's own
		// Messenger so callbacks reach the stub; this relies on downloaderClientStub having been
		// created in onCreate.
		downloadService = DownloaderServiceMarshaller.createProxy(m);
        Log.d(logTag, "AFTER CREATE PROXY");
        downloadService.onClientUpdated(downloaderClientStub.getMessenger());
        Log.d(logTag, "AFTER ON CLIENT UPDATED");
	}

	// On download progress we set the appropriate values on views.
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		// Both values are shifted right by 8 bits (divided by 256) so long byte counts fit the int
		// range of ProgressBar; for the listed file, 151019186 bytes becomes a maximum of 589918.
		progressBar.setMax((int)(progress.mOverallTotal >> 8));
        progressBar.setProgress((int)(progress.mOverallProgress >> 8));
        // Integer percentage from the unshifted long values, multiplied before dividing: 75000000
        // of 151019186 bytes gives 7500000000 / 151019186 = 49%.
        progressPercentText.setText(Long.toString(progress.mOverallProgress
                * 100 /
                progress.mOverallTotal) + "%");
	}
	
	void validateFiles() {
		Log.d(logTag, "On validating files");
		// Runs FileValidationTask asynchronously with this activity; the call returns before
		// validation ends.
		new FileValidationTask(this).execute(new Object());
	}
	
	/**
	 * Returns false at the first listed file that is missing or has a different size, and true
	 * only when every entry passes; with the single entry above, that file alone decides.
	 */
	boolean areFilesDelivered() {		
		
		// For each of our expansion files, we check that they exist with the size that we expect
        for (ExpansionFileInfo expansionInfo : expansionFiles) {

        	Log.d(logTag, "File Size: " + expansionInfo.mFileSize);
        	Log.d(logTag, "Is File Main: " + expansionInfo.mIsMain);
        	Log.d(logTag, "File version: " + expansionInfo.mFileVersion);
        	
            String fileName = Helpers.getExpansionAPKFileName(this,
            		expansionInfo.mIsMain, expansionInfo.mFileVersion);
            
            Log.d(logTag, "File Name: " + fileName);
            
            // Check that file exists and has the right size.
            if (!Helpers.doesFileExist(this, fileName, expansionInfo.mFileSize, false)) {
            	Log.d(logTag, "File: " + fileName + " file does not exist!");
                return false;
            }
        }
        return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Env.checkSign(this);
		
		setContentView(R.layout.activity_beforeintro);

		progressBar = findViewById(R.id.downloadProgressBar);
		downloadViewGroup = findViewById(R.id.downloadViewGroup);
		progressPercentText = findViewById(R.id.downloadProgressPercentTextView);

		// The stub is created before the delivery check so that onStart, which runs after
		// onCreate, can connect it whichever branch is taken.
		downloaderClientStub = DownloaderClientMarshaller.CreateStub(this, MyDownloaderService.class);

		if(!areFilesDelivered()) {
			Log.d(logTag, "Files not delivered");
			try {
				// Build an Intent to start this activity from the Notification
				Intent notifierIntent = getIntent();

				// Relaunch intent for the download notification: it targets this same activity
				// with NEW_TASK and CLEAR_TOP and copies the action and categories of the intent
				// that started it.
				Intent launchIntent = new Intent(this, getClass());

				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent.setAction(notifierIntent.getAction());
				// getCategories returns null when the intent has no categories, so the loop is
				// guarded.
				if(notifierIntent.getCategories()!=null) {
					for (String category : notifierIntent.getCategories()) {
						launchIntent.addCategory(category);
					}
				}

				// FLAG_UPDATE_CURRENT makes an existing PendingIntent with request code 0 take
				// this intent's extras instead of keeping the old ones.
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				// Start the download service (if required)
            
				int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this,
						pendingIntent, MyDownloaderService.class);
            
				// 0 means that no download is required
				if (startResult != 0) {
					// A nonzero result means a download was started; the activity then stays on
					// screen and waits for state callbacks until STATE_COMPLETED opens the intro.
					Log.d(logTag, "DOWNLOAD REQUIRED");
					onDownloadRequired();
					Log.d(logTag, "AFTER INITIALIZE");
				}
				else {
					Log.d(logTag, "DOWNLOAD NOT REQUIRED");
					Intent introIntent = new Intent(this, IntroActivity.class);
					startActivity(introIntent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails the error is only logged, and neither a download nor
				// the intro is started.
				Log.e(logTag, "Cannot find package!", e);
			}
		} else {
			Log.d(logTag, "FILE DELIVERED");
			validateFiles();
			Intent introIntent = new Intent(this, IntroActivity.class);
			startActivity(introIntent);
		}
	}
	
	@Override
    protected void onDestroy() {
        this.destroyed = true;
        
        super.onDestroy();
    }
	
	@Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop ties the service callbacks to the time the
        // activity is started.
        if (null != downloaderClientStub) {
        	Log.d(logTag, "SERVICE STARTED");
            downloaderClientStub.connect(this);
        } else {
        	Log.d(logTag, "SERVICE NOT STARTED");
        }
        super.onStart();
    }
	
	@Override
    protected void onStop() {
		Log.d(logTag, "SERVICE STOPPED");
        if (null != downloaderClientStub) {
            downloaderClientStub.disconnect(this);
        }
        super.onStop();
    }
}
