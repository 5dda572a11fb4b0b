/*
 * Shows a swipeable, zoomable gallery of wallpaper images and lets the user either apply the
 * current one as the device wallpaper or save it as a PNG on external storage. The pager displays
 * the images in sDrawables, while both buttons use sDrawablesBackground at the same page index, so
 * the two arrays must line up entry for entry. Saving runs in an AsyncTask that records the page
 * index when it is created. It then prepares the folder and file through prepareSave and
 * compresses the decoded bitmap into that file.
 */
package com.pritara.sfour;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.startapp.android.publish.StartAppSDK;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class MainActivity extends Activity implements View.OnClickListener{

	private Button setBackground;
	private Button saveBackground;

	private WallpaperManager myWallpaperManager;

	private static final String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SamsungGalaxysWallpapers/";
	private static final File saveDir = new File(pathDir);
	
	private ViewPager mViewPager;

	/**
	 * Full-size images used for setting and saving; entry i must be the same picture as
	 * sDrawables[i], because both arrays are indexed by the current pager page.
	 */
	private static int[] sDrawablesBackground = {
		R.drawable.fhd01,
		R.drawable.fhd02,
		R.drawable.fhd03,
		R.drawable.fhd04,
		R.drawable.fhd05,
		R.drawable.fhd06,
		R.drawable.fhd08
	};

	private static int[] sDrawables = {
		R.drawable.fhd01phone,
		R.drawable.fhd02phone,
		R.drawable.fhd03phone,
		R.drawable.fhd04phone,
		R.drawable.fhd05phone,
		R.drawable.fhd06phone,
		R.drawable.fhd08phone
	};

  	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this,"YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);//Start App.
		setContentView(R.layout.activity_main);

		myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());

		setBackground = findViewById(R.id.setBackg);
		saveBackground = findViewById(R.id.saveBackground);

		setBackground.setOnClickListener(this);
		saveBackground.setOnClickListener(this);

		mViewPager = findViewById(R.id.viewpagerImages);
		mViewPager.setAdapter(new SamplePagerAdapter());
		CirclePageIndicator mIndicator = findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);

		final float density = getResources().getDisplayMetrics().density;

		mIndicator.setRadius(10 * density);
		mIndicator.setPageColor(Color.TRANSPARENT);
		mIndicator.setStrokeWidth(2 * density);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setBackg:
			try {
				// The wallpaper is set directly from the resource; on an IOException only the
				// stack trace is printed, so the user sees nothing.
				myWallpaperManager.setResource(sDrawablesBackground[mViewPager.getCurrentItem()]);

			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.saveBackground:
			// The task reads the current page when it is constructed, so swiping before the
			// background work starts does not change which image is saved. The toast below shows
			// immediately, before the file is written.
			new saveFilesTask(getApplicationContext()).execute();
			Toast.makeText(getBaseContext(), getResources().getText(R.string.folder)+"/SamsungGalaxysWallpapers" , Toast.LENGTH_LONG).show();
			break;
		}
	}

  
	static class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count comes from this array alone, so any extra entries in
			// sDrawablesBackground are never reachable through the pager.
			return sDrawables.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page is a new PhotoView. Because the view itself is returned as the page key,
			// isViewFromObject can compare by identity and destroyItem can remove it directly.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageResource(sDrawables[position]);

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Creates the folder and an empty target file if either is missing. It returns false only when
	 * file creation throws; the result of mkdirs is not checked, so a folder failure surfaces as
	 * that IOException.
	 */
	private boolean prepareSave(File backgroundFile) {
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		if(!backgroundFile.exists()){
			try {
				backgroundFile.createNewFile();
			} 
			catch (IOException e) {
				Log.e("BackgroundSave", "IO Exception");
				return false;
			}
		}
		return true;
	}
	
	private class saveFilesTask extends AsyncTask<Void, Void, Void>{

		private Context context;
		/**
		 * This field initializer runs in the constructor on the calling UI thread, not inside
		 * doInBackground.
		 */
		private int position = mViewPager.getCurrentItem();
		public saveFilesTask (Context context) {
			this.context = context;
		}
		@Override
		protected Void doInBackground(Void... params) {
			Bitmap background = BitmapFactory.decodeResource(context.getResources(), sDrawablesBackground[position]);
			// Saved file is named after the page shown at the click.
			final File backgroundFile = new File(pathDir+ 	position + ".png");

			// For example, saving while page 2 is shown writes SamsungGalaxysWallpapers/2.png, and
			// FileOutputStream truncates any earlier save of that page. PNG is lossless, so the
			// quality value 90 has no effect. The stream is closed in finally even if compress
			// throws.
			if (prepareSave(backgroundFile)) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(backgroundFile);
					background.compress(Bitmap.CompressFormat.PNG, 90, out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			return null;
		}
	}
}
