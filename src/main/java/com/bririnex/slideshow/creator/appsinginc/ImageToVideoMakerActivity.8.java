package com.bririnex.slideshow.creator.appsinginc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.bririnex.slideshow.creator.appsinginc.util.FileUtils1;
import com.bririnex.slideshow.creator.appsinginc.util.PreferenceManager;
import com.bririnex.slideshow.creator.appsinginc.util.Utils;
import com.fenvato.webservice.HsItem;
import com.fenvato.webservice.ImageCreatorService;
import com.fenvato.webservice.MusicData;
import com.fenvato.webservice.OnDataLoad;
import com.fenvato.webservice.Reset_Animation;
import com.fenvato.webservice.THEMES;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImageToVideoMakerActivity extends Activity implements View.OnClickListener,GPUImage.ResponseListener<Bitmap>,OnDataLoad,Reset_Animation
{
	
	ProgressDialog pd,pd2;
	
	SeekBar seekMusic;
	String usersec="2";
	int i=0;
	
	 String folderPath = null;
	 String outputPath = "";
	
																
	MediaPlayer mPlayer = null;
	private float seconds = 2f;
	private LockRunnable lockRunnable=new LockRunnable();
	
	String select_music_path=null;
	int length = 0;
	private PreferenceManager application;
	ArrayList<HsItem> list = new ArrayList<HsItem>();

	Handler handler=new Handler();

	Context mContext;

	File tempFile;
	
	private static String audioPath;

	class LockRunnable implements Runnable {
		ArrayList<String> appList = new ArrayList<String>();

		void setAppList(ArrayList<String> appList) {
			this.appList.clear();
			this.appList.addAll(appList);
		}
        boolean isPause=false;
		@Override
		public void run() {

			if (!isPause) {
				displayImage();
				// The self-delay is 1000 / 20 (integer 50) times seconds, so 2 seconds gives 100
				// ms between frames. The loop re-posts itself only while not paused.
				handler.postDelayed(lockRunnable,
						Math.round(1000 / 20 * seconds));
			}

		}
		
		public boolean isPause()
		{
			return isPause;
		}
        public void play()
        {
        	isPause=false;
            handler.postDelayed(lockRunnable,
					Math.round(1000 / 20 * seconds));
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new PlayAnimationListener());
			ivBtnPreview.setImageResource(R.drawable.pause);
			try {
				 // The music seek bar holds milliseconds, so playback resumes where the bar
				 // points. A null or unprepared player only prints the exception, and the frame
				 // loop still runs.
				 mPlayer.seekTo(seekMusic.getProgress());
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		  public void pause() {
			  isPause=true;
				Animation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				ivBtnPreview.setImageResource(R.drawable.play);
				animation.setAnimationListener(new PauseAnimationListener());
				try {
					mPlayer.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Pausing first sets isPause, so a pending run() stops re-posting. Then the player is
			 * stopped and rebuilt, and the video bar goes back to i.
			 */
			public void stop() {
				pause();
				if (mPlayer != null) {
					mPlayer.stop();
				}
				reinitMusic();
				sbVideo.setProgress(i);
			}
		class PlayAnimationListener implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation arg0) {
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview2.setImageResource(R.drawable.play);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				 ivBtnPreview.setVisibility(View.INVISIBLE); 
				 ivBtnPreview2.setImageResource(R.drawable.pause);
				
			}
		}
		class PauseAnimationListener implements Animation.AnimationListener {
			@Override
			public void onAnimationStart(Animation arg0) {

				
				ivBtnPreview.setVisibility(View.VISIBLE);
				ivBtnPreview2.setImageResource(R.drawable.play);
				
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				}
		}
	}

	
	@SuppressLint("HandlerLeak")
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;
        
		private Runnable observerWork = new Runnable() {

			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		/**
		 * alreadyStarted keeps repeated calls from queuing more than one poll message at a time.
		 */
		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			 
			{

			// The flag is cleared before rescheduling, so the next observerWork call can post
			// again. Polling runs every 50 ms while the player is playing.
			alreadyStarted = false;
				
			if (mPlayer != null) {
				if (mPlayer.isPlaying())
					postDelayed(observerWork, 50);
				else {
					
					if (mPlayer.isPlaying()) {	
						
						mPlayer.pause();
						
					}
					
				}
			}
			}
		}
	}

	
	ImageView ivBtnPreview;
	ImageView ivBtnPreview2;
	SeekBar sbVideo;
	TextView tvSlideDuration;
	int mDuration;

	
	String stickerpath;

	double startTime;
	float toatalSecond;
	
	// Copies the theme music to a temp file, prepares it and stores its music data
	class MusicCopyThread extends Thread {

		@Override
		public void run() {

			THEMES getTheme = application.selectedTheme;
			
			try {
				FileUtils1.TEMP_DIRECTORY_AUDIO.mkdirs();
				tempFile = new File(FileUtils1.TEMP_DIRECTORY_AUDIO, "temp.mp3");
				if (tempFile.exists()) {
					FileUtils1.deleteFile(tempFile);
				}

				InputStream in = getResources().openRawResource(
						getTheme.getThemeMusic());
				FileOutputStream out = new FileOutputStream(tempFile);
				byte[] buff = new byte[1024];
				int read = 0;

				// read() returns -1 at end of stream, which ends the copy in 1024-byte chunks.
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}

				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}

				MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(audioPath);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setLooping(true);
				// prepare() is synchronous here, on this worker thread rather than the UI thread.
				mp.prepare();

				final MusicData musicData = new MusicData();

				if (select_music_path != null) {
					audioPath = select_music_path;
				} else {
					audioPath = tempFile.getAbsolutePath();
				}
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						musicData.track_duration = mp.getDuration();
						mp.stop();
					}
				});

				musicData.track_Title = "temp";
				application.setMusicData(musicData);

			} catch (Exception ex) {

			}
			runOnUiThread(new ReinitMusicRunnable());
		}

		class ReinitMusicRunnable implements Runnable {
			@Override
			public void run() {
				reinitMusic();
			}
		}
	}

	
public class set_theme extends
AsyncTask<Void, Integer, Void> {
String[] args;
File imgDir;
@Override
protected void onPreExecute() {
pd=new ProgressDialog(mContext);
pd.setMessage("Please Wait...");
pd.setCancelable(false);
pd.show();
}
@SuppressLint("SdCardPath") @Override
protected Void doInBackground(Void... arg0) {
application = PreferenceManager.getInstance();

application.videoImages.clear();
// The image list and break flag are reset before the service restarts. Stopping first makes the
// restarted service take the current theme extra.
PreferenceManager.isBreak=false;
Intent Services = new Intent(ImageToVideoMakerActivity.this,ImageCreatorService.class);
Services.putExtra("selected_theme", application.getCurrentTheme());
stopService(Services);
startService(Services);

setTheme(); 
   
return null;
}
@Override
protected void onPostExecute(Void result) {
}
}
	
	
	public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>>
   {
	  String[] args;
	  String cmd;
	  File imgDir;
  @Override
  protected void onPreExecute() {
	  pd2=new ProgressDialog(mContext);
	  pd2.setMessage("Please wait...");
	  pd2.setCancelable(false);
	  if (!pd2.isShowing()) {
		pd2.show();  
	  }
      
  }
  @SuppressLint("SdCardPath") @Override
  protected List<String> doInBackground(Integer... params) {
	  
	  imgDir=FileUtils1.getImageDirectory(application.selectedTheme.toString());
	  stickerpath= Environment.getExternalStorageDirectory().getPath()+"/"+ getResources().getString(R.string.app_name)+"/temp";
	  
	  Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
		// The name has one-second resolution. Two exports in the same second get the same path,
		// and -y overwrites the earlier file.
		String fname = sdf.format(cal.getTime());
		// The Portrait folder is created under folderPath. outputPath is then replaced by the
		// final .mp4 path.
		outputPath=folderPath+ "/Portrait";

		File f = new File(outputPath);
		if (!f.exists()) {
			f.mkdirs();
		}

		if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
			outputPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/Normalvideo_"
					+ fname + ".mp4";
		} else {
			outputPath = Environment.getExternalStorageDirectory().getPath()
					+ "/"
					+ getResources().getString(R.string.app_name) + "/AnimatedVideo/Animatedvideo_"
					+ fname + ".mp4";
		}
	  
	  int screenWidth = Utils.getScreenWidth();
	  // The label reads like "2 Seconds", which gives 2000 ms.
	  float slideMillis = (Float
				.parseFloat(tvSlideDuration.getText().toString()
						.replace(" Seconds", "")) * 1000);
	  Log.v("seekbarno", seekMusic.getProgress()+"hello");
		
	  if (mDuration < slideMillis) {
	            if (application.selectedTheme.toString().equalsIgnoreCase("None"))
	                {
	            		// For the "None" theme the slides are read at 1/usersec fps, so "2" shows
	            		// one image every 2 seconds. Output is 2 fps, and audio starts at
	            		// startTime.
	            		cmd="-y&-r&1/" + usersec + "&-i&"+ stickerpath + "/slide_%05d.jpg&-ss&"
						          + startTime + "&-i&" +audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&2&-t&"
				          + toatalSecond + "&-strict&experimental&" + outputPath;
	                }
	               else if (Utils.framePostion>-1)
	               {
	            	   Log.v("withframe", "withframe");
	            	  // The overlay frame is scaled to the screen width, and height -1 keeps its
	            	  // aspect. It is then laid over the image stream.
	            	  cmd="-y&-r&22.0/"+application.getSecond()+"&-i&"+imgDir.getAbsolutePath()+"/img%5d.jpg&-i&"+FileUtils1.frameFile.getAbsolutePath()+"&-ss&"+seekMusic.getProgress()/1000+"&-i&"+audioPath+"&-filter_complex&[1]scale="+screenWidth+":-1[b];[0:v][b]overlay&-vcodec&libx264&-acodec&aac&-r&30&-t&"+toatalSecond+"&-strict&experimental&-preset&ultrafast&"+outputPath+"";
	               }
	               else
	               {
	            	   Log.v("withoutframe", "withoutframe");
					    // The input rate is computed as 22.0 / getSecond(), for example 11.0 when
					    // getSecond is 2. In the frame branch the same ratio is passed as the
					    // literal text "22.0/n".
					    cmd="-y&-r&" +22.0/application.getSecond() + "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-ss&" + seekMusic.getProgress()/1000 + "&-i&"+audioPath+"&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond+"&-strict&experimental&-preset&ultrafast&"+outputPath+"";
	   	    	   
	               }
	            // Arguments are joined with '&' and split back into argv. A path or value
	            // containing '&' would be cut into separate arguments.
	            String[] ss=cmd.split("&");
				if (ss.length != 0) {
					execFFmpegBinary(ss);
				} else {
					Toast.makeText(getApplicationContext(), "Command Empty",
							Toast.LENGTH_LONG).show();
				}
	  } else {

		  if (application.selectedTheme.toString().equalsIgnoreCase("None")) {
		    // These commands match the branch above, so slide length against music length does not
		    // change the arguments built.
		    cmd="-y&-r&1/" + usersec + "&-i&"+ stickerpath + "/slide_%05d.jpg&-ss&"
		           + startTime + "&-i&" +audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&2&-t&"
		   + toatalSecond + "&-strict&experimental&" + outputPath;
		  } else if (Utils.framePostion > -1) {
		   Log.v("withframe", "withframe");
		   cmd="-y&-r&22.0/" + application.getSecond() + "&-i&"	+imgDir.getAbsolutePath() + "/img%5d.jpg&-i&" + FileUtils1.frameFile.getAbsolutePath() + "&-ss&" + seekMusic.getProgress()/1000 + "&-i&" + audioPath	+ "&-filter_complex&[1]scale=" + screenWidth+":-1[b];[0:v][b]overlay&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath	+ "";
		  } else {
		   Log.v("withoutframe", "withoutframe");
		   cmd="-y&-r&" + 22.0 / application.getSecond() + "&-i&" + imgDir.getAbsolutePath() + "/img%5d.jpg&-ss&" + seekMusic.getProgress() / 1000 + "&-i&" + audioPath + "&-map&0:0&-map&1:0&-vcodec&libx264&-acodec&aac&-r&30&-t&" + toatalSecond + "&-strict&experimental&-preset&ultrafast&" + outputPath+ "";

		  }
		  String[] ss=cmd.split("&");
			if (ss.length != 0) {
				execFFmpegBinary(ss);
			} else {
				Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
			}

		 }
	  
	  
	return null;
  }
  @SuppressLint("NewApi") 
  @Override
  protected void onPostExecute(List<String> result) {
	
	  
  }
  @Override
  protected void onProgressUpdate(Integer... progress) {
  }
  }
	
}
