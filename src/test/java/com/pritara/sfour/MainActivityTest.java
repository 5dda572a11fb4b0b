/*
 * Each test starts MainActivity with AsyncTasks run inline, finds the image pager and clears the
 * save folder left by earlier tests. The tests then page the pager or click buttons and check the
 * shown preview's resource, the home-screen wallpaper resource the wallpaper shadow recorded, the
 * saved PNG compared pixel for pixel with the full-size drawable, the toast text, and a plain file
 * sitting at the folder path.
 */
package com.pritara.sfour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	private MainActivity activity;
	private ViewPager pager;
	private File folder;

	@Before
	public void start() {
		// Running tasks on the calling thread finishes a save inside performClick, so the file can
		// be read right after the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = activity.findViewById(R.id.viewpagerImages);
		// The tests share the app's folder (fixed once per class loader): clear what one left.
		folder = ReflectionHelpers.getStaticField(MainActivity.class, "saveDir");
		// The file goes first because File.delete fails on a non-empty directory; the second
		// delete also removes a plain file left by the blocking test.
		new File(folder, "2.png").delete();
		folder.delete();
	}

	/**
	 * Idles the main looper so the page change settles, then returns the resource id behind the
	 * child whose left edge equals the pager's scroll offset, which is the visible page.
	 */
	private int shownPreview() {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; ; i++) {
			PhotoView page = (PhotoView) pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return shadowOf(page.getDrawable()).getCreatedFromResId();
			}
		}
	}

	/**
	 * Page index 2 is saved as "2.png".
	 */
	private Bitmap saveAndDecode(int page) throws Exception {
		activity.findViewById(R.id.saveBackground).performClick();
		try (FileInputStream in = new FileInputStream(new File(folder, page + ".png"))) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	public void pagesThroughThePreviews() {
		// Page n shows preview n+1, so index 6 is fhd08phone.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(R.drawable.fhd01phone, shownPreview());
		pager.setCurrentItem(6, false);
		assertEquals(R.drawable.fhd08phone, shownPreview());
	}

	@Test
	public void setsTheShownPagesFullSizeImageAsWallpaper() {
		pager.setCurrentItem(3, false);
		activity.findViewById(R.id.setBackg).performClick();
		assertEquals(R.drawable.fhd04, (int) ReflectionHelpers.getStaticField(ShadowWallpaperManager.class, "homeScreenResId"));
	}

	@Test
	public void savesTheShownPagesFullSizeImageAndOverwritesIt() throws Exception {
		pager.setCurrentItem(2, false);
		Bitmap full = BitmapFactory.decodeResource(activity.getResources(), R.drawable.fhd03);
		assertTrue(saveAndDecode(2).sameAs(full));
		assertEquals("Saved to sdcard/SamsungGalaxysWallpapers", ShadowToast.getTextOfLatestToast());
		// Replacing the content with text makes the second save prove it overwrites.
		try (FileWriter out = new FileWriter(new File(folder, "2.png"))) {
			out.write("old");
		}
		// A swipe while the task runs changes nothing.
		ShadowPausedAsyncTask.overrideExecutor(r -> { pager.setCurrentItem(5, false); r.run(); });
		assertTrue(saveAndDecode(2).sameAs(full));
	}

	@Test
	public void savesNothingWhereAFileBlocksTheFolder() throws Exception {
		folder.getParentFile().mkdirs();
		assertTrue(folder.createNewFile());
		activity.findViewById(R.id.saveBackground).performClick();
		// A zero length shows nothing was written into the blocking file.
		assertEquals(0, folder.length());
	}
}
