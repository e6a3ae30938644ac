/*
 * Lists the audio files whose MediaStore path contains the configured music folder name.
 * onCreateView starts loading an interstitial ad, inflates the layout, creates an empty list and
 * starts loadCursordata. That task queries MediaStore on a background thread and turns each row
 * into an AudioData with a formatted duration and size. Back on the UI thread it dismisses its
 * progress dialog and hands the list to an AudioAdapter. The shared universal image loader's
 * caches are cleared whenever the fragment stops or is destroyed.
 */
package com.bririnex.slideshow.creator.appsinginc.musictablayout;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bririnex.slideshow.creator.appsinginc.MainActivity;
import com.bririnex.slideshow.creator.appsinginc.R;
import com.bririnex.slideshow.creator.appsinginc.adapter.AudioAdapter;
import com.bririnex.slideshow.creator.appsinginc.model.AudioData;
import com.bririnex.slideshow.creator.appsinginc.util.ContentUtill;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Fragment listing the music of the music folder.
 *
 */
public class FragementChristmasMusic extends Fragment{
	Button btnNext,btnBack;
	public final static String ARG_PAGE = "ARG_PAGE";
	/**
	 * Shared ImageLoader singleton, taken when the fragment is constructed.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();	
	ListView listview,llAlbumlist;
	View v;
	/**
	 * Static, so it is set by newInstance and shared by every instance; initImageLoader builds its
	 * configuration from it.
	 */
	static Context context;
	ArrayList<AudioData> musicDataList;
	private InterstitialAd iad;

	/**
	 * Puts the page number in the arguments bundle and stores the given context in the static
	 * field before returning the new fragment.
	 */
	public static Fragment newInstance(int page,Context con) {
		Bundle args = new Bundle();
		context=con;
		args.putInt(ARG_PAGE, page);
		FragementChristmasMusic fragment = new FragementChristmasMusic();
		fragment.setArguments(args);
		return fragment;
	}
	
	  @Override
	  public void onStart()
	  {    
	      super.onStart();
	  }
	  
	  @Override
		public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {	
			// Any exception during ad setup is caught and ignored, so the music list still loads.
			try {
				iad = new InterstitialAd(getActivity());
				iad.setAdUnitId(getString(R.string.intertial));
				new AdRequest.Builder().build();
				// The ad is requested only when MainActivity.isfromplay is true, using the request
				// that ConsentSDK supplies.
				if (MainActivity.isfromplay) {
					iad.loadAd(ConsentSDK.getAdRequest(getActivity()));
				}
				}
			    catch (Exception e){
			    	
			}
			v = inflater.inflate(R.layout.tab_cristmasmusic, container, false);
			// findById has to run before the task starts, because doInBackground adds to
			// musicDataList and onPostExecute sets the adapter on listview.
			findById();
			new loadCursordata().execute();
			return v;
		}
		private void findById()
		{
			// A fresh list is made on each onCreateView, so a recreated view does not show entries
			// twice.
			musicDataList = new ArrayList<AudioData>();
			listview = (ListView)v.findViewById(R.id.listview);
			
		}


		/**
		 * Formats a byte count in SI units (base 1000) or binary units (base 1024), with the
		 * integer log choosing the prefix letter. For example, with si true, 2,500,000 bytes gives
		 * exp = floor(log 2500000 / log 1000) = 2, prefix 'M', and 2500000 / 1000^2 = 2.5, so the
		 * result is '2.5 MB'. Counts below one unit come back as plain bytes, such as '999 B'.
		 */
		public static String humanReadableByteCount(long bytes, boolean si) {
		    int unit = si ? 1000 : 1024;
		    if (bytes < unit) return bytes + " B";
		    int exp = (int) (Math.log(bytes) / Math.log(unit));
		    // With si false the letter gets an 'i', so 2048 bytes gives exp 1, prefix 'Ki' and the
		    // result '2.0 KiB'.
		    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
		}
		  /**
		   * Clears both the disk and memory caches of the shared loader every time the fragment
		   * stops.
		   */
		  @Override
		  public void onStop()
		    {
		        super.onStop();
		        if(imageLoader != null)
		        {
		            imageLoader.clearDiskCache();
		            imageLoader.clearMemoryCache();
		        }
		    }
		    
		    @Override
		    public void onDestroy() {
		    	// Removes the keep-screen-on flag from the host window before the fragment is torn
		    	// down.
		    	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		        super.onDestroy();
		        if(imageLoader != null)
		        {
		            imageLoader.clearDiskCache();
		            imageLoader.clearMemoryCache();
		        }
		    }
		    
		    @Override
		    public void onResume() {
		    	super.onResume();
		        if(imageLoader==null){
		            initImageLoader();
		        }
		    }
		    
		    /**
		     * Configures the shared singleton with memory and disk caching, exact image scaling, a
		     * 200 ms fade-in and a weak-reference memory cache, built from the static context.
		     */
		    private void initImageLoader()
		    {
		    	DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();

		
					ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
						   .memoryCache(new WeakMemoryCache())
						   .defaultDisplayImageOptions(defaultOptions)
		                    .build();
		    	
		        imageLoader = ImageLoader.getInstance();
		        imageLoader.init(config);
		    }
		

	/**
	 * Fills musicDataList off the UI thread and shows a dialog that cannot be cancelled until
	 * onPostExecute runs.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor=null;
		ProgressDialog pd=null;
	      @Override
	     	protected void onPreExecute() {
	     	  pd = new ProgressDialog(getActivity());
	           pd.setMessage("Loading Audio...");
	           pd.setCancelable(false);
	           pd.show();
	           
	     	
	     	}
	  	@Override
	  	protected Boolean doInBackground(Void... arg0) {
	  		// Wrapping the folder name in % lets the LIKE test match it anywhere in the file path;
	  		// a name 'Songs' would become '%Songs%'.
	  		String Music_fold_name = "%"+getResources().getString(R.string.Music_folder_name)+"%";
	 	    String[] selectionArgs = new String[]{
	 	            
	 	            Music_fold_name
	 	    };
            String[] proj = {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATE_ADDED,
                    MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID
            };
            // The single placeholder binds to selectionArgs, and the query passes no sort order.
            String selection = MediaStore.Audio.Media.DATA + " like ? ";

            ecursor = getActivity().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);

             // moveToFirst is false for an empty result, so nothing is added and the adapter later
             // receives an empty list.
             if( ecursor.moveToFirst() ){
                 do{
                     String audioId = ContentUtill.getLong(ecursor);
                     Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,audioId);
                     int displayNameColumn = ecursor.getColumnIndexOrThrow
                             (MediaStore.Audio.Media.DISPLAY_NAME);
                     String ADisplayname = ecursor.getString(displayNameColumn);

                     int mColumnIndexData = ecursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                     String APath  = ecursor.getString(mColumnIndexData);

                     int columnIndex = ecursor
                             .getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                     long time = ecursor.getLong(columnIndex);
                     // Turns the duration in milliseconds into mm:ss. For example, 185000 ms gives
                     // 3 minutes and 185 - 180 = 5 seconds, shown as '03:05'. Minutes are not
                     // wrapped into hours, so a 125-minute track shows '125:00'.
                     String ADuration = String.format("%02d:%02d",
                             TimeUnit.MILLISECONDS.toMinutes(time),
                             TimeUnit.MILLISECONDS.toSeconds(time)
                                     - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                     .toMinutes(time)));
                     int displaySizeColumn = ecursor
                             .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                     // The size is read with getInt and then formatted in SI units, so 3,500,000
                     // bytes becomes '3.5 MB'.
                     int AudioSize = ecursor.getInt(displaySizeColumn);
                     Long album_id = ecursor
                             .getLong(ecursor
                                     .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

                     // Every track gets position 0 and starts unchecked.
                     AudioData mFeaturedMusicData = new AudioData(ADisplayname,APath,ADuration,
                             humanReadableByteCount(AudioSize, true), 0,false,album_id);

                     musicDataList.add(mFeaturedMusicData);

                 }while (ecursor.moveToNext());
             }
             ecursor.close();
	  		// Always returns true; onPostExecute does not read the result.
	  		return true;
	  	}
	
	 @Override
	    protected void onPostExecute(Boolean result) {
	        // Dismisses the dialog only if it is still showing, before the adapter is attached.
	        if(pd!=null && pd.isShowing()){
	    	pd.dismiss();
	        }

	    	// The adapter is built on the UI thread from the now-filled list.
	    	AudioAdapter audioAdapter = new AudioAdapter(getActivity(),musicDataList);
	    	listview.setAdapter(audioAdapter);
		}
	}
	}
