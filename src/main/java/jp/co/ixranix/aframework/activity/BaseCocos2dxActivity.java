/*
 * Hosts a Cocos2d-x game and serves the native side's requests through JNI: ad banners, sharing,
 * URLs, Play Games leaderboards, dialogs, data loading and exit. onCreate settles the AppConfig,
 * registers the activity as the JNI listener and pushes settings to native code before the
 * Cocos2d-x startup runs. init then lays a FrameLayout over the GL view, and the banner methods
 * need that layout. Most callbacks move their work to the UI thread with runOnUiThread and send
 * results back with runOnGLThread. Subclasses supply onInitialize, onInitializedGameLayer,
 * onLoadData and onExecuteEvent, and ExecuteEventResponse sends at most one reply for each event.
 */
package jp.co.ixranix.aframework.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.ixranix.aframework.log.L;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Abstract base for the game activity; it implements IJniEventListener and is handed to
 * JniInterface in onCreate, so native events arrive on these public methods.
 */
public abstract class BaseCocos2dxActivity extends Cocos2dxActivity implements IJniEventListener {
	private static final String TAG = "BaseCocos2dxActivity";

	/**
	 * Request code passed to startActivityForResult when a leaderboard screen is opened.
	 */
	private static final int RC_LEADERBOARD_UI = 9004;

	//広告表示領域の高さ増分(dp)
	final float adMarginInDp = 10.0f;

	/**
	 * Created in init and holds the banner AdViews; while it is null, every show/hide ad call logs
	 * and returns.
	 */
	protected volatile FrameLayout mFrameLayout = null;
	private AppConfig mConfig = null;
	private static final String CONTEXT_TYPE_TWITTER = "application/twitter";

	/**
	 * Banner views: each is created on show, destroyed and nulled on hide or in onDestroy, and
	 * paused or resumed with the activity.
	 */
	private volatile AdView mTopAdView = null;
	private volatile AdView mBottomAdView = null;

	public BaseCocos2dxActivity() {
		super();
	}

	private AbstractExitAd mExitAd = null;

	/**
	 * Order matters here: config, JNI listener and native settings are all in place before
	 * super.onCreate starts Cocos2d-x. If that startup throws, the exception may be reported, a
	 * toast is shown and the activity finishes.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		ActivityManager.setActivity(this);

		//音量の音調整を有効にする。
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//AppConfigの状態にあわせ、AppConfigManagerを初期化。
		if (!AppConfigManager.hasConfig()) {
			//Configがない場合のみ作成可能。
			AppConfig aConfig = this.onCreateConfig();
			//AppConfigのnullは許容しない。
			if (aConfig == null) {
				// A subclass returning null from onCreateConfig still gets default settings, so
				// later mConfig calls never see null.
				aConfig = new AppConfig();
			}
			AppConfigManager.setConfig(aConfig);
			this.mConfig = aConfig;
		} else {
			// A config already set in AppConfigManager is reused, and onCreateConfig is not called
			// again.
			this.mConfig = AppConfigManager.getConfig();
		}

		this.getResources();
		//本設定後、IJniListenerからの各種イベントを利用可能。
		JniInterface.setJniEventListener(this);

		//設定内容をCocos2d-x側へ伝える(JNI経由)
		this.setFramesPerSecond(60);
		// The banner height and the first scene index come from the config and are passed to
		// native code before the GL startup.
		this.setAdBannerHeight(this.mConfig.getAdLayoutHeight());
		this.setOsVersion(Build.VERSION.SDK_INT);
		this.setFirstSceneIndex(this.mConfig.getFirstSceneIndex());

		this.setEnableGameCenter(this.mConfig.useScoreCenter());

		// Queries the Play Games sign-in state; on success the result is read but nothing is
		// stored or acted on.
		PlayGames.getGamesSignInClient(this).isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
			@Override
			public void onComplete(Task<AuthenticationResult> task) {
				if (task.isSuccessful()) {
					task.getResult().isAuthenticated();
				}
			}
		});

		// The subclass hook runs before super.onCreate, so it cannot rely on the GL view or
		// mFrameLayout yet.
		this.onInitialize(savedInstanceState);

		// If the Cocos2d-x startup throws, the exception is reported (when analytics is on), a
		// toast is shown and the activity is finished.
		try {
			super.onCreate(savedInstanceState);
		}catch(Exception ex) {
			if (this.mConfig.useGoogleAnalytics()) {
				((BaseCocos2dxApplication)this.getApplication()).sendException(ex, true);
			}

			//デバイス非対応のため終了する。
			Toast.makeText(this, "this device is not supported.", Toast.LENGTH_LONG).show();
			this.finish();
		}

	}

	/**
	 * Builds the GL view with 8 bits each for red, green, blue and alpha, a 16-bit depth buffer
	 * and a 1-bit stencil buffer.
	 */
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new BaseGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 1);

		return glSurfaceView;
	}

	/**
	 * The exit ad set here gets the resume/pause calls and handles exit requests through
	 * onRequestExitActivity.
	 */
	protected void setExitAd(AbstractExitAd exitAd) {
		this.mExitAd = exitAd;
	}

	public AppConfig getAppConfig() {
		return this.mConfig;
	}

	/**
	 * 派生Activityの初期化処理。onCreate中に呼び出される。
	 */
	protected abstract void onInitialize(Bundle savedInstanceState);

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Ads resume only after super.onResume, and the keep-screen-on flag is added only when the
	 * config asks for it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		//スリープしない設定の場合は、常に画面をオンにする。
		if (this.mConfig.isKeepScreen()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (this.mExitAd != null) {
			this.mExitAd.onResume();
		}

		if (this.mTopAdView != null) {
			this.mTopAdView.resume();
		}

		if (this.mBottomAdView != null) {
			this.mBottomAdView.resume();
		}
	}

	/**
	 * Ads and the exit ad pause before super.onPause. The keep-screen flag is cleared afterwards,
	 * mirroring onResume.
	 */
	@Override
	protected void onPause() {
		if (this.mTopAdView != null) {
			this.mTopAdView.pause();
		}
		if (this.mBottomAdView != null) {
			this.mBottomAdView.pause();
		}
		if (this.mExitAd != null) {
			this.mExitAd.onPuase();
		}

		super.onPause();

		if (this.mConfig.isKeepScreen()) {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	protected void onStop() {
		L.d(TAG, "onStop()");
		super.onStop();
	}

	/**
	 * Banner views are destroyed before super.onDestroy. After the references are cleared, the
	 * whole process is killed, so nothing runs after this method.
	 */
	@Override
	protected void onDestroy() {
		if (this.mTopAdView != null) {
			this.mTopAdView.destroy();
			this.mTopAdView = null;
		}
		if (this.mBottomAdView != null) {
			this.mBottomAdView.destroy();
			this.mBottomAdView = null;
		}
		super.onDestroy();
		//全てのホルダーに強参照で与えているので、終了のタイミングでは
		//解放処理を実施しておく。これで解放されない場合は、ガベージコレクションに
		//よりリソースが解放される想定
		JniInterface.setJniEventListener(null);
		ActivityManager.setActivity(null);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * isInstalledFacebook and isInstalledLine both return false as written, so native code is
	 * always told that neither app is installed.
	 */
	@Override
	public final void init() {
		this.setInstalledFacebook(this.isInstalledFacebook());
		this.setInstalledLine(this.isInstalledLine());

		// The overlay is built after super.init so that addContentView stacks it on top of the
		// content set up there.
		super.init();

		//FrameLayoutを作成
		this.mFrameLayout = new FrameLayout(this);
		//システムウィンドウ領域(Androidのナビバー領域等)をpaddingとして考慮する
		this.mFrameLayout.setFitsSystemWindows(true);

		//GLViewの上に重ねる
		this.addContentView(mFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Default config factory; subclasses override it to supply their own settings, and it is only
	 * called when AppConfigManager has none yet.
	 */
	protected AppConfig onCreateConfig() {
		return new AppConfig();
	}

	protected final FrameLayout getFrameLayout() {
		return this.mFrameLayout;
	}

	/**
	 * Requests a new layout and a redraw of the overlay; it does nothing before init has created
	 * it.
	 */
	protected final void invalidateFrameLayout() {
		if (this.mFrameLayout != null) {
			this.mFrameLayout.requestLayout();
			this.mFrameLayout.invalidate();
		}
	}

	/**
	 * Shows a top banner. The layout is captured on the calling thread, and the view work is
	 * posted to the UI thread.
	 */
	public void onShowAdTop() {
		if (this.mFrameLayout == null) {
			L.d(TAG, "FrameLayout is null.");
			return;
		}

		final FrameLayout fl = this.mFrameLayout;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//二重作成を未然に防ぐ
				if (mTopAdView != null) {
					// Any current top banner is removed and destroyed first, so repeated show
					// calls leave only one banner in the layout.
					fl.removeView(mTopAdView);
					mTopAdView.destroy();
				}

				// A fresh AdView is built on every show, and the old one is removed and
				// destroyed.
				mTopAdView = new AdView(BaseCocos2dxActivity.this);
				// Size and unit id come from the config. The width uses getAdLayoutWidth, and the
				// height wraps the ad's content.
				mTopAdView.setAdSize(mConfig.getAdSize());
				mTopAdView.setAdUnitId(mConfig.getAdUnitId());

				L.d(TAG, "Ad UnitID:" + mConfig.getAdUnitId());

				AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

				mTopAdView.loadAd(builder.build());
				FrameLayout.LayoutParams properties = new FrameLayout.LayoutParams(mConfig.getAdLayoutWidth(),
						FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL);
				float density = BaseCocos2dxActivity.this.getResources().getDisplayMetrics().density;
				// The margin is converted from dp to pixels; at density 2.0 the 10 dp margin
				// becomes 20 px below the top edge.
				properties.topMargin = (int) (adMarginInDp * density);
				mTopAdView.setLayoutParams(properties);

				fl.addView(mTopAdView);
				fl.requestLayout();
			}
		});
	}

	/**
	 * Removes and destroys the top banner on the UI thread. It does nothing if no banner is shown.
	 */
	public void onHideAdTop() {
		if (this.mFrameLayout == null) {
			L.d(TAG, "FrameLayout is null.");
			return;
		}

		final FrameLayout fl = this.mFrameLayout;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTopAdView != null) {
					fl.removeView(mTopAdView);
					mTopAdView.destroy();
					mTopAdView = null;
				}
			}
		});
	}

	/**
	 * Bottom twin of onShowAdTop: any old bottom banner is replaced, and the new one gets a 10 dp
	 * margin above the bottom edge.
	 */
	public void onShowAdBottom() {
		if (this.mFrameLayout == null) {
			L.d(TAG, "FrameLayout is null.");
			return;
		}

		final FrameLayout fl = this.mFrameLayout;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//二重作成を未然に防ぐ
				if (mBottomAdView != null) {
					fl.removeView(mBottomAdView);
					mBottomAdView.destroy();
				}

				mBottomAdView = new AdView(BaseCocos2dxActivity.this);
				mBottomAdView.setAdSize(mConfig.getAdSize());
				mBottomAdView.setAdUnitId(mConfig.getAdUnitId());

				AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
				mBottomAdView.loadAd(builder.build());
				FrameLayout.LayoutParams properties =
						new FrameLayout.LayoutParams(mConfig.getAdLayoutWidth(), FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
				float density = BaseCocos2dxActivity.this.getResources().getDisplayMetrics().density;
				// For example, at density 3.0 this is (int)(10.0 * 3.0) = 30 px.
				properties.bottomMargin = (int) (adMarginInDp * density);
				mBottomAdView.setLayoutParams(properties);

				fl.addView(mBottomAdView);
				fl.requestLayout();
			}
		});
	}

	/**
	 * Removes and destroys the bottom banner on the UI thread and nulls the field, so a later show
	 * starts fresh.
	 */
	public void onHideAdBottom() {
		if (this.mFrameLayout == null) {
			L.d(TAG, "FrameLayout is null.");
			return;
		}

		final FrameLayout fl = this.mFrameLayout;
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mBottomAdView != null) {
					fl.removeView(mBottomAdView);
					mBottomAdView.destroy();
					mBottomAdView = null;
				}
			}
		});
	}

	/**
	 * Twitter, Facebook, LINE and generic posts all route to onPostShare, which opens the system
	 * chooser rather than a specific app.
	 */
	public void onPostTweet(String message, String image, String url, String key) {
		onPostShare(message, image, url, key);
	}

	/**
	 * An empty message returns before anything is shown. The shared text is message, a space, then
	 * url, e.g. "Score 10" and "u" give "Score 10 u". The key argument is not used here.
	 */
	void onPostShare(String message, String imagePath, String url, String key) {
		if (message.length() == 0) {
			L.d(TAG, "message is empty.");
			return;
		}

		L.d(TAG, "imagePath:" + imagePath);

		final String description = message + " " + url;

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null or empty imagePath shares only the text.
				boolean hasPath = (imagePath != null) && (imagePath.length() > 0);

				ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(BaseCocos2dxActivity.this);
				builder.setText(description);

				if (hasPath) {
					// The image is copied into the external cache dir so FileProvider can expose
					// it under the package's ".fileprovider" authority; when the copy fails, only
					// the text is shared.
					File shared = new File(getApplicationContext().getExternalCacheDir(), new File(imagePath).getName());
					File file = new File(imagePath);

					boolean copied = BaseCocos2dxActivity.this.copyFile(file, shared);

					Uri cachedUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", shared);

					L.d(TAG, "uri:" + cachedUri + ", exists:" + shared.exists());

					// The stream and its PNG type are attached only when copyFile returned true.
					if (copied) {
						builder.setStream(cachedUri);
						builder.setType("image/png");
					}
				}
				// Create and start the chooser
				Intent intent = builder.createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Returns true after copying the whole source, or false after logging any exception. Both
	 * streams are closed by try-with-resources.
	 */
	boolean copyFile(File src, File dst) {
		try {
			L.d(TAG, "src:"+src);
			String[] elm = src.getPath().split("/");
			// A path whose first segment is "assets" is read from the APK's AssetManager. An
			// absolute path splits to an empty first segment, so it is read as a plain file.
			boolean isAssetDir = ("assets".compareToIgnoreCase(elm[0]) == 0);
			// For an asset such as "assets/img/a.png" this gives "img/a.png", the name
			// AssetManager expects. Every "assets/" occurrence is removed, and the result is used
			// only in the asset case.
			String srcPath = src.getPath().replace("assets/", "");

			L.d(TAG, "isAsset:"+isAssetDir + ", srcPath:"+srcPath);

			try (InputStream in = (isAssetDir)?(getAssets().open(srcPath)):new FileInputStream(src);
					OutputStream out = new FileOutputStream(dst)) {
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
			return true;
		}catch(Exception ex) {
			L.e(TAG, ex.toString());
			return false;
		}
	}

	public void onPostFacebook(String message, String image, String url, String key) {
		onPostShare(message, image, url, key);
	}

	public void onPostLine(String message, String image, String url, String key) {
		onPostShare(message, image, url, key);
	}

	public void onPostAnyActivity(String message, String image, String url, String key) {
		onPostShare(message, image, url, key);
	}

	/**
	 * Opens the URL with ACTION_VIEW on the UI thread. If no app can handle it, the error is
	 * logged and nothing else happens.
	 */
	public void onOpenUrl(final String url) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					L.e(TAG, "", ex);
				}
			}
		});
	}

	/**
	 * Same behaviour as onOpenUrl; the URL is opened with ACTION_VIEW, whatever store link it
	 * holds.
	 */
	public void onOpenGooglePlay(final String url) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					L.e(TAG, "", ex);
				}
			}
		});
	}

	/**
	 * A null or empty id opens the list of all leaderboards, any other id opens that one board.
	 * The screen is started only when the intent task succeeds, and failures are silently dropped.
	 */
	public void onShowLeaderboard(final String leaderBoardId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(leaderBoardId == null || leaderBoardId.length() == 0) {
					PlayGames.getLeaderboardsClient(BaseCocos2dxActivity.this)
							.getAllLeaderboardsIntent()
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, RC_LEADERBOARD_UI);
								}
							});
				} else {
					PlayGames.getLeaderboardsClient(BaseCocos2dxActivity.this)
							.getLeaderboardIntent(leaderBoardId)
							.addOnSuccessListener(new OnSuccessListener<Intent>() {
								@Override
								public void onSuccess(Intent intent) {
									startActivityForResult(intent, RC_LEADERBOARD_UI);
								}
							});
				}
			}
		});

	}

	/**
	 * Skips submission for a null or empty id, or when the global config disables the score
	 * center. The check uses AppConfigManager rather than mConfig.
	 */
	public void onPostScoreInt(String leaderBoardId, int score) {
		L.d(TAG, "[GAMES] leaderBoardId:" + leaderBoardId + ", score:" + score);
		if(leaderBoardId == null || leaderBoardId.length() == 0) {
			L.w(TAG, "[GAMES] leaderBoardId:" + leaderBoardId);
			return;
		}

		if (!AppConfigManager.getConfig().useScoreCenter()) {
			L.d(TAG, "Not use score center.");
			return;
		}

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayGames.getLeaderboardsClient(BaseCocos2dxActivity.this).submitScore(leaderBoardId, score);
			}
		});
	}

	/**
	 * Leaderboards take whole numbers, so the float is scaled by 10^decimal and truncated toward
	 * zero.
	 */
	public void onPostScoreFloat(String leaderBoardId, float score, int decimal) {
		L.d(TAG, "[GAMES] leaderBoardId:" + leaderBoardId + ", score:" + score + ", decimal:"+decimal);
		if(leaderBoardId == null || leaderBoardId.length() == 0) {
			L.w(TAG, "[GAMES] leaderBoardId:" + leaderBoardId);
			return;
		}

		if (!AppConfigManager.getConfig().useScoreCenter()) {
			L.d(TAG, "Not use score center.");
			return;
		}

		// For example, score 12.345 with decimal 2 gives about 1234.5, and the long cast yields
		// 1234. With decimal 0 the whole part is sent.
		long normalized = (long)(score * Math.pow(10.0d, decimal));

		L.d(TAG, "Sending score. normalizedScore:" + normalized + ", score:" + score + ", decimal:"+decimal);

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PlayGames.getLeaderboardsClient(BaseCocos2dxActivity.this).submitScore(leaderBoardId, normalized);
			}
		});
	}

	/**
	 * Called when the game layer is ready. The subclass hook runs on the UI thread.
	 */
	@Override
	public final void onInitializedOnGameLayer(JniInterface jniInterface) {
		L.d(TAG, "GC start.");
		System.gc();
		L.d(TAG, "GC end.");

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BaseCocos2dxActivity.this.onInitializedGameLayer();
				} catch (Exception ex) {
					if (BaseCocos2dxActivity.this.mConfig.useGoogleAnalytics()) {
						((BaseCocos2dxApplication)BaseCocos2dxActivity.this.getApplication()).sendException(ex, false);
					}

					L.e(TAG, "", ex);
				} finally {
					// completeInitialize runs in finally, so the game side is told initialization
					// ended even when the subclass hook throws.
					if (jniInterface != null) {
						jniInterface.completeInitialize();
					}
				}
			}
		});
	}

	protected abstract void onInitializedGameLayer();

	/**
	 * Runs the subclass exit handling on the UI thread, and any exception is logged rather than
	 * passed back to native code.
	 */
	public final void onRequestExit() {
		L.d(TAG, "");

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					BaseCocos2dxActivity.this.onRequestExitActivity();
				} catch (Exception ex) {
					L.e(TAG, "", ex);
				}
			}
		});
	}

	/**
	 * By default this defers to the exit ad; with none set, the request gets no exitDone or
	 * exitCancel reply from here.
	 */
	protected void onRequestExitActivity() {
		if (this.mExitAd != null) {
			this.mExitAd.requestExit();
		}
	}

	/**
	 * Confirms the exit to native code on the GL thread, then finishes the activity. The finish
	 * call runs right away, not after the GL post.
	 */
	final void exitDone() {
		this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniInterface.exitProcessed(true);
			}
		});

		this.finish();
	}

	/**
	 * Tells native code on the GL thread that the exit was cancelled; the activity stays open.
	 */
	final void exitCancel() {
		this.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniInterface.exitProcessed(false);
			}
		});
	}

	/**
	 * A negative sceneIndex marks a data-load request answered from onLoadData. Any other index
	 * goes to onExecuteEvent with a response object. A null jniInterface is logged and ignored.
	 */
	public final void onRequestEvent(JniInterface jniInterface, int sceneIndex, int requestId, int mode, int nextMode) {
		if (jniInterface == null) {
			L.e(TAG, "Invalid param. JniInterface is null.");
			return;
		}

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				L.d(TAG, "");

				if (sceneIndex < 0) {
					//0:NG, 1:OK
					int result = RESPONSE_NG;
					//読み込みイベントを実行。
					try {
						// onLoadData runs on the UI thread. A false return or an exception both
						// leave the result as RESPONSE_NG.
						if (BaseCocos2dxActivity.this.onLoadData()) {
							result = RESPONSE_OK;
						}
					} catch (Exception ex) {
						if (BaseCocos2dxActivity.this.mConfig.useGoogleAnalytics()) {
							((BaseCocos2dxApplication)BaseCocos2dxActivity.this.getApplication()).sendException(ex, false);
						}

						L.e(TAG, "", ex);
					}

					final int result_ = result;

					//Responseをちゃんと送信する。
					Runnable runner = new Runnable() {
						@Override
						public void run() {
							L.d(TAG, "Response");
							jniInterface.response(sceneIndex, requestId, mode, nextMode, result_);
						}
					};

					// The reply is posted to the GL thread, where the native game loop expects its
					// responses.
					BaseCocos2dxActivity.this.runOnGLThread(runner);
				} else {
					// The subclass must call ResponseOK or ResponseNG on this object; the reply
					// may come later, after this method returns.
					ExecuteEventResponse response = new ExecuteEventResponse(jniInterface, sceneIndex, requestId, mode, nextMode);
					try {
						BaseCocos2dxActivity.this.onExecuteEvent(sceneIndex, requestId, mode, nextMode, response);
					} catch (Exception ex) {
						if (BaseCocos2dxActivity.this.mConfig.useGoogleAnalytics()) {
							((BaseCocos2dxApplication)BaseCocos2dxActivity.this.getApplication()).sendException(ex, false);
						}

						L.e(TAG, "", ex);
						// An event that threw is answered NG, unless it had answered already.
						response.ResponseNG();
					}
				}
			}
		});
	}

	/**
	 * イベントが発生した際の処理。
	 * @param sceneIndex イベントが発生したシーンの識別子。
	 * @param requestId イベントを受け取った際に返信に必要なID。
	 * @param mode 要求の種類。
	 * @param nextMode 次シーンの種類。
	 * @param response レスポンスを返す先
	 */
	protected abstract void onExecuteEvent(int sceneIndex, int requestId, int mode, int nextMode, ExecuteEventResponse response);

	/**
	 * One-shot reply handle for a single event. It keeps the request's scene, id and modes, and
	 * sends at most one result to native code on the GL thread.
	 */
	public final class ExecuteEventResponse {
		private final JniInterface mInterface;
		private final int mSceneIndex;
		private final int mRequestId;
		private final int mMode;
		private final int mNextMode;
		/**
		 * Set by the first ResponseOK or ResponseNG; later calls only log, so a duplicate answer
		 * is never sent.
		 */
		private boolean mIsResponsed = false;

		public ExecuteEventResponse(final JniInterface jniInterface, final int sceneIndex, final int requestId, final int mode, final int nextMode) {
			this.mInterface = jniInterface;
			this.mSceneIndex = sceneIndex;
			this.mRequestId = requestId;
			this.mMode = mode;
			this.mNextMode = nextMode;
		}

		/**
		 * Marks the event answered before posting, so a second call, even one made before the GL
		 * thread runs, is dropped.
		 */
		public void ResponseOK() {
			if (this.mIsResponsed) {
				L.d(TAG, "Already send response.");
				return;
			}
			this.mIsResponsed = true;

			Runnable runner = new Runnable() {
				@Override
				public void run() {
					L.d(TAG, "Response OK! mSceneIndex:" + mSceneIndex + ", mRequestId:" + mRequestId + ", mMode:" + mMode + ", mNextMode:" + mNextMode);
					mInterface.response(mSceneIndex, mRequestId, mMode, mNextMode, RESPONSE_OK);
				}
			};

			BaseCocos2dxActivity.this.runOnGLThread(runner);
		}

		/**
		 * Same guard as ResponseOK, sending RESPONSE_NG; onRequestEvent calls it after an
		 * exception, and it has no effect if a reply was already sent.
		 */
		public void ResponseNG() {
			if (this.mIsResponsed) {
				L.d(TAG, "Already send response.");
				return;
			}
			this.mIsResponsed = true;

			Runnable runner = new Runnable() {
				@Override
				public void run() {
					L.d(TAG, "Response NG. mSceneIndex:" + mSceneIndex + ", mRequestId:" + mRequestId + ", mMode:" + mMode + ", mNextMode:" + mNextMode);
					mInterface.response(mSceneIndex, mRequestId, mMode, mNextMode, RESPONSE_NG);
				}
			};

			BaseCocos2dxActivity.this.runOnGLThread(runner);
		}
	}

	/**
	 * アプリ開始時にデータを読み込む為に、フレームワークより呼び出される処理。
	 * 読み込みが成功した場合はtrueを失敗した場合はfalseを返す。
	 * この処理は、GLスレッド上からではなく、MainUIスレッド上から呼び出される。
	 * @return 実行に成功した場合true。
	 */
	protected abstract boolean onLoadData();

	/**
	 * GoogleAnalytics用画面名報告イベント。
	 * @param screenName 現在画面の名前。
	 */
	public void onSendGAScreenName(String screenName) {
		//何もしない
	}

	/**
	 * GoogleAnalytics用イベント送信。（アプリ内のEventの発生を送信する）
	 */
	public void onSendGAEvent(String category, String action, String label, int value) {
		//何もしない
	}

	/**
	 * Shows a two-button dialog and reports the choice with responseDialog on the GL thread. A
	 * null jniInterface is logged and ignored.
	 */
	public void onShowAlertDialog(JniInterface jniInterface, final int sceneIndex, final int requestId, final String title, final String message, final String cancelButtonTitle, final String okButtonTitle) {
		if (jniInterface == null) {
			L.e(TAG, "Invalid param. JniInterface is null.");
			return;
		}

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(BaseCocos2dxActivity.this);
				alert.setTitle(title);
				alert.setMessage(message);

				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//キャンセルのコールバック
						Runnable runner = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(sceneIndex, requestId, RESPONSE_DIALOG_CANCEL);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(runner);
					}
				};

				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//OKのコールバック
						Runnable runner = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(sceneIndex, requestId, RESPONSE_DIALOG_OK);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(runner);
					}
				};

				// A null or empty title falls back to the platform's standard Cancel or OK label.
				if ((cancelButtonTitle != null) && (cancelButtonTitle.length() > 0)) {
					alert.setNegativeButton(cancelButtonTitle, cancelListener);
				} else {
					alert.setNegativeButton(android.R.string.cancel, cancelListener);
				}

				if ((okButtonTitle != null) && (okButtonTitle.length() > 0)) {
					alert.setPositiveButton(okButtonTitle, okListener);
				} else {
					alert.setPositiveButton(android.R.string.ok, okListener);
				}

				// Not cancelable, so back or an outside tap cannot close it; it closes only
				// through a button, each of which sends one response.
				alert.setCancelable(false);
				alert.setIcon(android.R.drawable.ic_dialog_info);

				android.app.AlertDialog dialog = alert.create();
				dialog.show();
			}
		});
	}

	/**
	 * Like onShowAlertDialog but with a third neutral button that reports
	 * RESPONSE_DIALOG_INVISIBLE.
	 */
	public void onShowReviewDialog(JniInterface jniInterface, final int sceneIndex, final int requestId, final String title, final String message, final String cancelButtonTitle, final String okButtonTitle, final String invisibleButtonTitle) {
		if (jniInterface == null) {
			L.e(TAG, "Invalid param. JniInterface is null.");
			return;
		}

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(BaseCocos2dxActivity.this);
				alert.setTitle(title);
				alert.setMessage(message);

				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//キャンセルのコールバック
						Runnable runner = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(sceneIndex, requestId, RESPONSE_DIALOG_CANCEL);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(runner);
					}
				};

				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//OKのコールバック
						Runnable runner = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(sceneIndex, requestId, RESPONSE_DIALOG_OK);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(runner);
					}
				};

				DialogInterface.OnClickListener invisibleListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						//以後表示しないのコールバック
						Runnable runner = new Runnable() {
							@Override
							public void run() {
								jniInterface.responseDialog(sceneIndex, requestId, RESPONSE_DIALOG_INVISIBLE);
							}
						};
						BaseCocos2dxActivity.this.runOnGLThread(runner);
					}
				};

				if ((cancelButtonTitle != null) && (cancelButtonTitle.length() > 0)) {
					alert.setNegativeButton(cancelButtonTitle, cancelListener);
				} else {
					alert.setNegativeButton(android.R.string.cancel, cancelListener);
				}

				if ((okButtonTitle != null) && (okButtonTitle.length() > 0)) {
					alert.setPositiveButton(okButtonTitle, okListener);
				} else {
					alert.setPositiveButton(android.R.string.ok, okListener);
				}

				// With no label given, the neutral button reads "No Thanks!".
				if ((invisibleButtonTitle == null) || (invisibleButtonTitle.length() <= 0)) {
					alert.setNeutralButton("No Thanks!", invisibleListener);
				} else {
					alert.setNeutralButton(invisibleButtonTitle, invisibleListener);
				}

				alert.setCancelable(false);
				alert.setIcon(android.R.drawable.ic_dialog_info);

				android.app.AlertDialog dialog = alert.create();
				dialog.show();

			}
		});
	}

	/**
	 * Native setters that pass Java-side settings into the cocos2dcpp library, loaded in the
	 * static block. onCreate and init call them before the Cocos2d-x startup.
	 */
	private native void setFramesPerSecond(int fps);
	private native void setAdBannerHeight(float height);
	private native void setOsVersion(int osVersion);
	private native void setFirstSceneIndex(int index);
	private native void setInstalledFacebook(boolean isInstalled);
	private native void setInstalledLine(boolean isInstalled);
	private native void setEnableGameCenter(boolean isEnable);
	/**
	 * Native queries on the current scene's state that subclasses may call to decide layout, e.g.
	 * which banner the scene uses.
	 */
	public final native boolean useCurrentSceneAdBannerTop();
	public final native boolean useCurrentSceneAdBannerBottom();
	public final native int     getCurrentSceneIndex();
	public final native float   getScaleOnGameLayerX();
	public final native float   getScaleOnGameLayerY();

	/**
	 * Always returns false, so native code never learns that Facebook is installed.
	 */
	public final boolean isInstalledFacebook() {
		return false;
	}

	/**
	 * Always returns false; init passes this value to setInstalledLine.
	 */
	public final boolean isInstalledLine() {
		return false;
	}


	static {
		//ネイティブライブラリ指定
		System.loadLibrary("cocos2dcpp");
	}
}
