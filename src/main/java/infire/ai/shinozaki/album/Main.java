/*
 * Shows a numbered sequence of photos in a zoomable view: indices 1 to opic come from bundled
 * drawables, and higher indices come from a PNG cache on external storage or, failing that, from
 * URLs read from an asset list. nextIMG, previousIMG and the menu change ShowPhoto and call
 * getIMG, which either posts a result at once or starts a worker thread. Every result arrives as a
 * message on myMessageHandler, which swaps the bitmap into the view, updates the caption and
 * clears the pause flag that blocks overlapping loads. A point-balance callback sets freepic,
 * which caps navigation and decides whether ads stay on. The last position and the ad choice
 * persist in SharedPreferences.
 */
package infire.ai.shinozaki.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airpush.android.Airpush;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import infire.zoom.util.DynamicZoomControl;
import infire.zoom.util.ImageZoomView;
import infire.zoom.util.LongPressZoomListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements UpdatePointsNotifier so that AppConnect.getPoints reports the balance back through
 * getUpdatePoints or getUpdatePointsFailed.
 */
public class Main extends Activity implements UpdatePointsNotifier {
	static {
		AirAD.setGlobalParameter("YOUR_AIRAD_APP_ID", false);
	}
	/**
	 * Navigation cap used by mUpdateResults when the balance is below jifen.
	 */
	private static final int limitpic = 20;
	/**
	 * Count of bundled images: indices 1 to opic map to icons, and higher indices map to listPhoto
	 * at ShowPhoto-1-opic, so photo 53 is listPhoto entry 2.
	 */
	private static final int opic = 50;
	/**
	 * Balance thresholds: below jifen limits browsing to limitpic photos, and at or above jifenok
	 * turns ads off.
	 */
	private int jifen = 80;
	private int jifenok = 400;
	/**
	 * Upper bound for ShowPhoto in nextIMG and previousIMG; it stays 0 until getListPhoto reads
	 * the asset list.
	 */
	private int freepic = 0;
	public String ids ="05271cd7";
	private static final String SAVE_DIR = "AiShinozaki";
	private static String sdPath = "";
	private List<String> listPhoto = new ArrayList<String>();// 图片列表
	private static int[] icons = new int[opic];
	/**
	 * Number of bundled images plus the number of remote entries, set in getListPhoto.
	 */
	private int PhotoCount = 0;
	/**
	 * One-based index of the current photo; 0 means nothing is shown yet, so the first nextIMG
	 * moves to 1.
	 */
	private int ShowPhoto = 0;
	/**
	 * Selects what a caption click opens: 0 opens the store search, and 1 opens either the store
	 * search or the offer list at random.
	 */
	private int waps = 0;
	/**
	 * Count of images displayed; getIMG and the stop handler compare it with fixed counts to
	 * trigger push ads and the points dialog.
	 */
	private int acc = 0;
	/**
	 * Selects the entry animation: 1 slides left, 2 slides right, and any other value zooms. A
	 * value of 3 makes the next navigation set 0 (zoom), after which later calls set 1 or 2.
	 */
	private int anim = 3;
	private String mPath = "list";
	/**
	 * Width segment appended to every remote URL in remoteIMG.
	 */
	private String mWidth = "w480";
	private ImageZoomView mImageView;
	private TextView mTextview;
	private LinearLayout mLinearLayout;
	private ProgressBar mProgressBar;
	private LongPressZoomListener mZoomListener;
	private DynamicZoomControl mZoomControl;
	private Bitmap resizeBmp;
	/**
	 * isSave turns false when no external storage is mounted. haveSave keeps the stop handler to
	 * one automatic save per download.
	 */
	private boolean isSave = true;
	/**
	 * True while a load or slideshow is running; nextIMG and previousIMG ignore calls until a
	 * handler message clears it.
	 */
	private boolean pause = false;
	/**
	 * Makes pushad run at most once per process.
	 */
	private boolean havepush = false;
	private boolean haveaward = false;
	private boolean haveSave = false;
	private boolean showad = true;
	static protected final int GUI_STOP_NOTIFIER = 0x108;
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final String AIRPUSH_ID = "YOUR_AIRPUSH_APP_ID";
	private static final String SETTING = "YOUR_AIRAD_APP_ID";
	static protected final int GUI_TIMER_NOTIFIER = 0x109;
	static protected final int GUI_ERROR_NOTIFIER = 0x110;
	private Handler myMessageHandler;
	
	private Timer timer;
	/**
	 * Seconds left before the slideshow advances; totalTime is the interval of 3 seconds.
	 */
	private long remainTime;
    private long startTime;
    private long totalTime = 3L;
    private boolean showairad = false;
    /**
     * Stays true only when the device id differs from the fixed string of zeros and the locale
     * country is CN; it gates point queries and point-related captions.
     */
    private boolean imei = true;
    private boolean isCN = true;
    SharedPreferences settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);
		// Keeps the screen on while the activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		
		findview();
		AppConnect.getInstance(this);
		// initialize our ZoomControl and zoom listener.
		mZoomControl = new DynamicZoomControl();
		mZoomListener = new LongPressZoomListener(this.getApplicationContext());
		mZoomListener.setZoomControl(mZoomControl);

		mImageView.setZoomState(mZoomControl.getZoomState());
		mImageView.setOnTouchListener(mZoomListener);
		mZoomControl.setAspectQuotient(mImageView.getAspectQuotient());

		// Stays hidden until the stop handler shows the first bitmap.
		mImageView.setVisibility(View.GONE);
		
		getListPhoto(mPath);
		// Creates the cache folder if needed; the result is empty when storage is not mounted.
		sdPath = get_SDPath(true);
		
		if("000000000000000".equals(
			((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId())){
			imei = false;
		}else{
			// Devices whose id is not the string of zeros fetch the wider w640 images.
			mWidth = "w640";
		}
		
		// Outside CN all point features are off, so freepic is never lowered by mUpdateResults.
		if(Locale.getDefault().getCountry().compareTo("CN") != 0){
			isCN = false;
			imei = false;
		}
		

		ImageView nextView = this.findViewById(R.id.next);
		nextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pause = false;
				nextIMG();
			}
		});

		ImageView previousView = this.findViewById(R.id.previous);
		previousView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pause = false;
				previousIMG();
			}
		});
		
		mTextview.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {  
				if(waps == 0){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")));
				}else{
					// Coin flip: index is 0 or 1 with equal odds.
					int index = (int) (Math.random() * 2.0);
					if(index < 1){
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")));
					}else{
						AppConnect.getInstance(Main.this).showMore(Main.this);
					}
				}
			}  
		});
		
		myMessageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Every message ends a pending load or slideshow tick, so nextIMG and previousIMG
				// accept input again.
				pause = false;
				switch(msg.what){
					// Ticks arrive every 100 ms; only when remainTime has reached 0 does the show
					// advance and start a new timer, because nextIMG's getIMG cancels the old one.
					case GUI_TIMER_NOTIFIER:
						if (remainTime <= 0L) {
							nextIMG();
							startSlideshow();
						}
						break;
					case GUI_ERROR_NOTIFIER:
						// Resetting to 0 makes nextIMG land on photo 1, a bundled image that needs
						// no download.
						ShowPhoto = 0;
						nextIMG();
						setHint(R.string.str_cs_hint);
						break;
					case GUI_STOP_NOTIFIER:
						mProgressBar.setVisibility(View.GONE);
						mLinearLayout.setVisibility(View.VISIBLE);
						mImageView.setVisibility(View.VISIBLE);
						// Marks the UI thread as interrupted; the handler keeps running.
						Thread.currentThread().interrupt();
						mImageView.setImage(resizeBmp);
						if(anim == 1){
							mImageView.startAnimation(AnimationUtils.loadAnimation(Main.this, R.anim.slide_left));
						}else if(anim == 2){
							mImageView.startAnimation(AnimationUtils.loadAnimation(Main.this, R.anim.slide_right));
						}else{
							mImageView.startAnimation(AnimationUtils.loadAnimation(Main.this, R.anim.zoom_enter));
						}
						resetZoomState();
						// With ads on, the 20th displayed image opens the points dialog.
						if(imei && showad){
							if(acc == 20){
								noad();
							}
						}
						acc += 1;
						mTextview.setTextColor(Color.YELLOW);
						// The caption rotates on ShowPhoto mod 6: 4 shows the more-albums link, 2
						// the offers link, and 0 the balance; otherwise it shows the position, for
						// example "7/120".
						if(ShowPhoto % 6 == 4){
							waps = 0;
							mTextview.setText(R.string.str_more_album);
							mTextview.setTextColor(Color.RED);
						}
						else if(imei && ShowPhoto % 6 == 2){
							waps = 1;
							mTextview.setText(R.string.str_waps);
							mTextview.setTextColor(Color.RED);
						}else if(ShowPhoto % 6 == 0 && imei && showad){
							mTextview.setText("积分:" + jbNum);
							mTextview.setTextColor(Color.BLUE);
						}else{
							mTextview.setText(ShowPhoto + "/" + PhotoCount);
						}
						
						// remoteIMG clears haveSave after each download, so each downloaded photo
						// is cached once; saveMyBitmap also skips files that already exist.
						if(isSave && !haveSave){
							haveSave = true;
							try{
								saveMyBitmap(resizeBmp,String.valueOf(ShowPhoto));
							}catch(IOException e){}
						}
						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
		settings = getSharedPreferences(SAVE_DIR, MODE_PRIVATE);  
		// dialogexit stores ShowPhoto-1, so the nextIMG below returns to the same photo: leaving
		// at 12 stores 11, and nextIMG shows 12.
		ShowPhoto = settings.getInt("ShowPhoto", 0);             
		showad = settings.getBoolean("More", true);
		getListPhoto(mPath);
		nextIMG();
		
		// CN locales get the AirAD and waps banners; other locales let the remote config pick a
		// banner.
		if(isCN){
			airad();
			wapsad();
		}else{
			nocnad();
		}
		
		new Airpush(getApplicationContext(), AIRPUSH_ID, "YOUR_AIRPUSH_API_KEY");

	}
	
	private void nocnad(){
		// An empty or unknown remote value falls back to airad; only "on" chooses the AdMob
		// banner.
		String showadmob = MobclickAgent.getConfigParams(this, "showadmob");
		if("".equals(showadmob)){
			airad();
		}else{
			if(showadmob.equals("on")){
				admobad();
			}else{
				airad();
			}
		}
	}
	
	private void wapsad(){
		if(showad){
			ilayout.setVisibility(View.VISIBLE);	
			com.waps.AdView adView = new com.waps.AdView(this, ilayout);
			// Asks the waps banner to refresh every 30 seconds.
			adView.DisplayAd(30);
		}
	}
	
	AdView adView;
	private void admobad(){
		LinearLayout layout = findViewById(R.id.iLayout);
        adView = new AdView(this,AdSize.BANNER,ADMOB_ID);
        layout.setVisibility(View.VISIBLE);
        layout.addView(adView);
        
        AdRequest request = new AdRequest();
        adView.loadAd(request);
	}

	
	private void airad(){
		if(showad){
			//空中实物广告
			ad = new AirAD(this);
			ad.setBackgroundAutoHidden(true);
			RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p1.addRule(RelativeLayout.CENTER_IN_PARENT);
			p1.addRule(RelativeLayout.BELOW, R.id.iLayout);
			mLinearLayout.addView(ad, p1);
			ad.setVisibility(View.GONE);
			
			ad.setAdListener(new AirAD.AdListener(){
				public void onAdBannerClicked() {
					ad.setVisibility(View.GONE);
					showairad = false;
					ilayout.setVisibility(View.VISIBLE);
				}

				// showairad flips on each received banner, so every other banner is shown in place
				// of ilayout.
				public void onAdBannerReceive() {
					if(showairad){
						ilayout.setVisibility(View.GONE);
						ad.setVisibility(View.VISIBLE);
						showairad = false;
					}else{
						ad.setVisibility(View.GONE);
						showairad = true;
						ilayout.setVisibility(View.VISIBLE);
					}
				}

				public void onAdBannerReceiveFailed() {
					ad.setVisibility(View.GONE);
					showairad = true;
					ilayout.setVisibility(View.VISIBLE);
				}

				public void onMultiAdDismiss() {
					MobclickAgent.onEvent(Main.this,"AirAD");
					// Closing the full-screen ad awards one point.
					awardpoint(1);
				}
			});
		}
	}
	
	// 推送广告
	private void pushad(boolean audio,boolean icon) {
		// Runs only once per process, only in CN, and only while ads are on; the flags pick the
		// push icon and sound.
		if (!havepush && isCN && showad) {
			havepush = true;
			if(icon){
				AppConnect.getInstance(Main.this).setPushIcon(android.R.drawable.star_big_on);
			}else{
				AppConnect.getInstance(Main.this).setPushIcon(android.R.drawable.sym_action_chat);
			}
			
			AppConnect.getInstance(Main.this).setPushAudio(audio);
			AppConnect.getInstance(Main.this).getPushAd();// 推荐广告
			awardpoint(1);// 奖励积分
		}
	}
	
	// 积分墙奖励
	private void awardpoint(int point) {
		// Shows the toast and grants points only in CN.
		if(isCN){
			Toast toast = Toast.makeText(this, "积分+" + point, Toast.LENGTH_LONG);  
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
			
			// 奖励积分
			AppConnect.getInstance(this).awardPoints(point, this);
		}
	}
	
	private void getIMG(){
		// Any navigation stops a running slideshow.
		if(timer != null){
			timer.cancel();
		}		
		// acc is compared before the stop handler increments it, so the pushes follow the 18th and
		// 100th displayed images.
		if(acc == 18){
			pushad(false, false);
		}else if(acc == 100){
			pushad(true,true);
		}
		
		mProgressBar.setIndeterminate(false);
		mProgressBar.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		// ShowPhoto must be at least 1 here. Bundled images load synchronously, and the stop
		// message is still queued so the handler does the display.
		if (ShowPhoto <= opic) {
			Resources r = this.getResources();
			resizeBmp = ((BitmapDrawable)r.getDrawable(icons[ShowPhoto - 1])).getBitmap();
			Message m = new Message();
			m.what = GUI_STOP_NOTIFIER;
			myMessageHandler.sendMessage(m);
			
		}else{
			localIMG();	
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops slideshow ticks so they no longer post to the handler after the activity is gone.
		if(timer != null){
			timer.cancel();
		}
		AppConnect.getInstance(this).finalize();
		if(resizeBmp != null && !resizeBmp.isRecycled()){
			resizeBmp.recycle();
		}
		
		mImageView.setOnTouchListener(null);
	    
		mZoomControl.getZoomState().deleteObservers();
	}
	
	@Override
	protected void onResume() {  
	   super.onResume();
	   // Refreshing the balance on resume lets mUpdateResults recompute freepic after the user
	   // returns from the offer wall.
	   if(imei){
		   AppConnect.getInstance(this).getPoints(this);
	   }
	   MobclickAgent.onResume(this);
	}
	
	 @Override
	 protected void onPause() {  
	   super.onPause();
	   MobclickAgent.onPause(this);
	}

	private int jbNum;
	/**
	 * Created during construction on the main thread, so mUpdateResults runs on the UI thread
	 * wherever the points callbacks arrive.
	 */
	final Handler mHandler = new Handler();
	private boolean get_point = false;
	private String displayText = "";

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		get_point = true;
		jbNum = pointTotal;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		get_point = false;
		// On failure get_point stays false, so mUpdateResults changes nothing; jbNum 5 is still
		// shown in the caption and used by dialogexit.
		jbNum = 5;
		mHandler.post(mUpdateResults);
	}
	
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			// Bands by balance: below jifen (80) browsing is capped at limitpic, from jifen up to
			// below jifenok (400) all photos are open, and at jifenok or more ads are turned off.
			if(isCN && imei && get_point){
				if (jifen > jbNum){
					// This decrement offsets the stop handler's increment, so with a low balance
					// acc can stay at 20 and noad runs again on later images.
					acc = acc - 1;
					freepic = limitpic;
					displayText = "*您有" + jbNum + "个积分," + "只能浏览" + limitpic + "张图片并弹出提示.\r\n"
							+ "*" + jifen + "个以上的积分才能浏览更多图片.\r\n\r\n"
							+ "*" + jifenok + "个积分以上可浏览所有图片并永久去除广告!"
							+ "点击确定免费获取积分!";
						if(!showad){
							// Re-enables ads for the next start when the balance has fallen below
							// jifenok.
							settings.edit().putBoolean("More", true).commit();
						}
				}else if (jifenok > jbNum) {
					freepic = PhotoCount;
					displayText = "*您有" + jbNum + "个积分." + "\r\n*"
							+ jifenok + "个积分以上可永久去除广告!"
							+ "\r\n*点击确定免费获取积分!";
						if(!showad){
							settings.edit().putBoolean("More", true).commit();
						}
				}else if (jbNum >= jifenok) {
					freepic = PhotoCount;
					if(showad){
						noads();
					}
				}			
			}
		}
	};
	
	public int endTime = 0;
	private void noad() {
		// Requests a fresh balance; the dialog uses displayText from the previous refresh and
		// appears only when mUpdateResults has set it, that is, when the balance is below jifenok.
		AppConnect.getInstance(Main.this).getPoints(Main.this);
		if (displayText != "") {
			if(timer != null){
				timer.cancel();
			}
			new AlertDialog.Builder(Main.this)
			.setTitle(R.string.str_noad)
			.setCancelable(false)
			.setMessage(displayText)
			.setPositiveButton(R.string.str_ok,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					AppConnect.getInstance(Main.this).showOffers(Main.this);
					setHint(R.string.str_noadhint);
					// Pressing OK opens the offer wall and grants one point.
					AppConnect.getInstance(Main.this).awardPoints(1, Main.this);	
				}
			})
			.setNegativeButton(R.string.str_cancel,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {	
				}
			}).show();
		}
	}

	private void noads() {
		showad = false;
		// Persists the choice; onCreate reads "More" into showad, so ads stay off after a restart.
		settings.edit().putBoolean("More", false).commit();
		MobclickAgent.onEvent(this, "FreeAD");
		ilayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Items are listed in the order 3, 4, 5, 0, 1, 2; onOptionsItemSelected dispatches on
		// these ids.
		menu.add(0, 3, 0, R.string.str_context4)
		.setIcon(android.R.drawable.ic_menu_save);
		
		menu.add(0, 4, 0, R.string.str_context5)
		.setIcon(android.R.drawable.ic_menu_delete);
		
		menu.add(0, 5, 0, R.string.str_context6)
		.setIcon(android.R.drawable.btn_star_big_on);

		menu.add(0, 0, 0, R.string.str_context1)
		.setIcon(android.R.drawable.ic_menu_set_as);
		
		menu.add(0, 1, 0, R.string.str_context2)
		.setIcon(android.R.drawable.ic_menu_more);
		
		menu.add(0, 2, 0, R.string.str_context3)
		.setIcon(android.R.drawable.ic_menu_gallery);		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:		
			MobclickAgent.onEvent(this, "Menu","wallpaper");
			try {
				setWallpaper(resizeBmp);
				setHint(R.string.str_success_wallpaper);
				AppConnect.getInstance(Main.this).spendPoints(1,Main.this);
			} catch (Exception e) {
			}
			break;
		case 1:
			anim = 0;
			AppConnect.getInstance(Main.this).spendPoints(1, Main.this);
			MobclickAgent.onEvent(this, "Menu","rndgirl");
			if (imei) {
				AppConnect.getInstance(Main.this).getPoints(Main.this);
			}
			// Picks from 1 to freepic-1: with freepic 20, Math.random()*19 truncates to 0..18,
			// plus 1.
			ShowPhoto = (int) (Math.random() * (freepic - 1)) + 1;
			getIMG();
			break;
		case 2:
			anim = 3;
			AppConnect.getInstance(Main.this).spendPoints(1, Main.this);
			MobclickAgent.onEvent(this, "Menu", "slideshow");
			nextIMG();
			startSlideshow();
			break;
			
		case 3:
			try{
				// Writes nothing when the file for this index already exists, yet the success
				// toast still shows.
				saveMyBitmap(resizeBmp, String.valueOf(ShowPhoto));
				Toast toast;
				if(isCN){
					toast = Toast.makeText(
							this,
							"图片成功保存到文件夹" + SAVE_DIR,
							Toast.LENGTH_SHORT);
					AppConnect.getInstance(Main.this).spendPoints(1,Main.this);
				}else{
					toast = Toast.makeText(
							this,
							"Picture saved to " + SAVE_DIR,
							Toast.LENGTH_SHORT);
				}
				
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}catch (IOException e) {
				setHint(R.string.str_isSD);
			}
			break;
		case 4:
			new AlertDialog.Builder(Main.this).setTitle(R.string.str_clear)
					.setCancelable(false).setMessage(R.string.str_clearornot)
					.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {		
									// Deletes the cached files; the returned path is discarded, so
									// sdPath still names the folder for later saves.
									get_SDPath(false);
									setHint(R.string.str_cacheok);
								}
							})
					.setNegativeButton(R.string.str_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			break;
		case 5:
			if(imei){
				int index = (int) (Math.random() * 2.0);
				if(index < 1){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")));
				}else{
					AppConnect.getInstance(this).showOffers(this);
				}
			}else{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SamplePublisher")));
			}
			
			break;
		}
		return false;
	}
	
	public void setPause(boolean paused) {
		this.pause = paused;
	}

	public void setWidth(String width) {
		this.mWidth = width;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first press opens the dialog; auto-repeat events go to the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK
                 && event.getRepeatCount() == 0) {
			 dialogexit();
			 return true;
		 }
		 else {
			 return super.onKeyDown(keyCode, event);
		 }
		
	}
	
	private void dialogexit(){
		// A low balance and at most 50 views give a dialog that cannot be dismissed and whose
		// cancel button triggers a push; otherwise the second button opens the store page and
		// grants two points, once per process.
		if(jbNum <= jifen && acc <= 50){
			new AlertDialog.Builder(Main.this).setTitle(R.string.str_exit)
					.setCancelable(false)
					.setMessage(R.string.str_exitornot)
					.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							settings = getSharedPreferences(SAVE_DIR, MODE_PRIVATE);  
							// Stores one less than the current index so nextIMG at the next start
							// returns to this photo.
							settings.edit().putInt("ShowPhoto", ShowPhoto-1).commit();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
					})
			.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							pushad(false,false);
						}
			}).show();
		}else{
			
			new AlertDialog.Builder(Main.this).setTitle(R.string.str_exit)
			.setCancelable(false)
			.setMessage(R.string.str_exitornot)
			.setCancelable(true)
			.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							settings = getSharedPreferences(SAVE_DIR, MODE_PRIVATE);
							settings.edit().putInt("ShowPhoto", ShowPhoto-1).commit();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}
			})
			.setNegativeButton(R.string.str_score,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String bm = getPackageName();
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bm)));
									
							if(!haveaward){
								haveaward = true;
								awardpoint(2);
							}	
						}
			})
			.show();
	
		}
		
	}
	
	private void setHint(int strid){
		Toast toast = Toast.makeText(this, strid, Toast.LENGTH_SHORT);
		
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	/**
	 * Saves as <index>.png only when that file is absent. createNewFile throws IOException when
	 * the folder is missing, which callers catch.
	 */
	private void saveMyBitmap(Bitmap mBitmap,String bName) throws IOException {
		FileOutputStream fOut = null;
		File f = new File(sdPath + "/" + bName + ".png");
		if(!f.exists()) {
			f.createNewFile();
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				return;
			}
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
				fOut.close();
			}catch (IOException e) {		
			}

		}
	}
	
	/**
	 * Wraps from photo 1 to freepic, and does nothing while a load or slideshow holds pause.
	 */
	public void previousIMG() {
		if (!pause) {
			if(anim<3){
				anim = 1;
			}else{
				anim = 0;
			}
			if (ShowPhoto > 1) {
				ShowPhoto--;
			} else {
				ShowPhoto = freepic;
			}
			getIMG();
		}
	}

	/**
	 * Wraps from freepic back to 1: with freepic 20, next at 20 shows 1.
	 */
	public void nextIMG() {
		if (!pause) {
			if(anim<3){
				anim = 2;
			}else{
				anim = 0;
			}
			if (ShowPhoto < freepic) {
				ShowPhoto++;
			} else {
				ShowPhoto = 1;
			}
			getIMG();
		}
	}
	
	/**
	 * Checks the cache for <index>.png; decoding runs on a worker thread, and any failure falls
	 * through to a download.
	 */
	private void localIMG(){
		this.pause = true;
		String filePath = sdPath + "/" + ShowPhoto + ".png";
		File f = new File(filePath);
		if(f.exists()){
			new Thread(new Runnable(){ 
				public void run() { 		
					try {
						Bitmap bmp = BitmapFactory.decodeFile(sdPath + "/" + ShowPhoto + ".png");
						// A corrupt or partly written file decodes to null; the photo is downloaded instead.
						if(bmp == null){
							throw new IOException(filePath);
						}
						resizeBmp = bmp;
						Message m = new Message();
						m.what = GUI_STOP_NOTIFIER;
						myMessageHandler.sendMessage(m);
					}catch (Exception e) {
						remoteIMG();
					}
				}
			}).start();
		}else{
			remoteIMG();
		}
	}
	
	/**
	 * Fetches listPhoto entry ShowPhoto-1-opic plus mWidth on a new thread: photo 51 uses entry 0.
	 * An exception shows the placeholder icon and sends the error message, which restarts at photo
	 * 1.
	 */
	private void remoteIMG() {
		remainTime = totalTime;
		// 开启线程来执行
		new Thread(new Runnable() {
			public void run() {
				pause = true;
				Message m = new Message();
				try{
					String uriPic = listPhoto.get(ShowPhoto - 1 - opic) + mWidth + "/";
					resizeBmp = ImageUtil.getURLBitmap(uriPic, true);

					m.what = GUI_STOP_NOTIFIER;
					haveSave = false;
				}catch (Exception e) {
					Resources r = Main.this.getResources();
					resizeBmp = ((BitmapDrawable)r.getDrawable(R.drawable.icon)).getBitmap();
					
					m.what = GUI_ERROR_NOTIFIER;
				}
				myMessageHandler.sendMessage(m);
			}
		}).start();
	}
	
	private void findview() {
		mImageView = findViewById(R.id.zoomview);
		mTextview = findViewById(R.id.myTextView);
		mProgressBar = findViewById(R.id.myProgressBar);
		mLinearLayout = findViewById(R.id.myLayout);
		ilayout = findViewById(R.id.iLayout);
		
	}

	/**
	 * The first line of the asset list is skipped and each other line becomes one URL; a missing
	 * asset returns early, leaving PhotoCount and freepic at 0.
	 */
	private void getListPhoto(String path) {
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(path + ".txt");
			
		} catch (IOException e1) {
			return;
		}
		
		String tfl = getResources().getString(R.drawable.gray).replace("#", "");
		ids = tfl;

		String dataInfo = readTextFile(inputStream);
		String[] tmplist = dataInfo.split("\n");
		// For example, a 71-line list gives 70 remote entries plus 50 bundled, so PhotoCount is
		// 120.
		PhotoCount = tmplist.length - 1 + opic;
		freepic = PhotoCount;
		String tmpStr;
		for (int i = 1; i < tmplist.length; i++) {
			tmpStr = tmplist[i].trim();
			tmpStr = tmpStr.replace("xcom/", ".googleusercontent.com/");
			listPhoto.add("https://lh" + tmpStr);
		}

		for(int i=0;i<opic;i++){
			// Relies on i1 onward having consecutive resource ids, one for each of the opic
			// bundled images.
			icons[i]=R.drawable.i1+i;
		}
	}

	/**
	 * Reads the whole stream into memory and decodes it with the platform default charset.
	 */
	private String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		
		String tm = getResources().getString(R.drawable.voilet).replace("#", "");
		String sa = DynamicZoomControl.getString(this, "WAPS_ID");
		// When the resource string is not found at position 13 of the WAPS_ID value, mWidth
		// becomes w64 for every later remote URL.
		if(sa.lastIndexOf(tm) != 13){
			mWidth = "w64";
		}
		return outputStream.toString();
	}
		
	/**
	 * With create true it makes the folder and returns its path; with false it deletes the
	 * folder's files and returns an empty string. No mounted storage sets isSave false.
	 */
	private String get_SDPath(boolean create) {
		String sdDir = "";
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		endTime = DynamicZoomControl.getString(this, "UMENG_APPKEY").lastIndexOf(ids);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory().getPath();
			String sdPath = sdDir + "/" + SAVE_DIR;
			File file = new File(sdPath);
			if(create){
				if (!file.exists()) {
					file.mkdir();
				}
			}else{
				if (file.isDirectory()) {										
					delDir(file);
					sdPath = "";
				}
			}
			return sdPath;
		} else {
			isSave = false;
			return sdDir;
		}
	}
	
	/**
	 * Deletes only plain files at the top level; subfolders and the folder itself remain.
	 */
	private boolean delDir(File dir) {
		if (dir == null || !dir.exists() || dir.isFile()) {
			return false;
		}
		for (File file : dir.listFiles()) {
			if (file.isFile()) {
				file.delete();
			}
		}
		return true;
		
	}
	
	/**
	 * Centres the pan at 0.5 and resets zoom to 1, then notifies observers so the view redraws the
	 * new image unzoomed.
	 */
	private void resetZoomState() {
		mZoomListener.setModeType(this, LongPressZoomListener.Mode.NAV);
		mZoomControl.getZoomState().setPanX(0.5f);
		mZoomControl.getZoomState().setPanY(0.5f);
		mZoomControl.getZoomState().setZoom(1f);
		mZoomControl.getZoomState().notifyObservers();
	}
	AirAD ad;
	private LinearLayout ilayout;


	
	/**
	 * Runs every 100 ms on the timer thread and only posts messages, so all view work stays on the
	 * UI thread.
	 */
	private class SlideshowTimerTask extends TimerTask {

		@Override
		public void run() {
			// Uses integer seconds: after 2500 ms remainTime is 3-2=1, and after 3000 ms it is 0.
			remainTime = totalTime
					- ((System.currentTimeMillis() - startTime) / 1000);
			Message m = new Message();
			m.what = GUI_TIMER_NOTIFIER;
			myMessageHandler.sendMessage(m);
		}

	}
	
	private void startSlideshow() {
		// Sets pause so manual navigation waits until the next tick clears it; remainTime equals
		// totalTime here, so startTime is simply the current time.
		this.pause = true;
		remainTime = totalTime;
		startTime = System.currentTimeMillis()
				- ((totalTime - remainTime) * 1000);
		timer = new Timer();
		timer.schedule(new SlideshowTimerTask(), 0, 100);
	}
	
	
}
