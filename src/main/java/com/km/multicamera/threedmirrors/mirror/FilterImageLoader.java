/*
 * Renders preview images of one source bitmap under each filter preset into image views, doing the
 * filtering off the UI thread. display() first looks in an in-memory map of weak references keyed
 * by filter. On a miss it pushes a load task onto a shared stack. A single background LoaderThread
 * pops the task, runs applyFilter on the bitmap given to setSourceBitmap, records the result in
 * the map and posts a BitmapDisplayer to the activity's UI thread. The stack and the map are each
 * guarded by synchronizing on them, because both the UI thread and the loader thread use them.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.km.multicamera.filters.FilterPresets;
import com.km.multicamera.l.a.Filters.FilterType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Stack;

public class FilterImageLoader {
	/**
	 * Results by filter. Weak references let the garbage collector reclaim a preview, after which
	 * display() finds the key with a null referent and queues the filter again.
	 */
	private HashMap<FilterType, java.lang.ref.WeakReference<Bitmap>> memoryCache;
	/**
	 * Directory emptied by clearCache, chosen in the constructor by storage state.
	 */
	private File cacheDir;
	/**
	 * Drawable shown by BitmapDisplayer when a task yields no bitmap; 0 means the view is left as
	 * it is.
	 */
	final int placeholderResId;
	int counter = 1;
	/**
	 * Pending work shared by queueLoad on the UI side and LoaderThread; its stack serves as both
	 * the lock and the wait/notify monitor.
	 */
	TaskQueue taskQueue = new TaskQueue();
	int width, height;
	/**
	 * Created here but started by the first queueLoad; a Thread can be started only once, hence
	 * the NEW-state check there.
	 */
	LoaderThread loaderThread = new LoaderThread();
	/**
	 * Image every filter is applied to; it is read on the loader thread.
	 */
	Bitmap sourceBitmap;
	
	public FilterImageLoader(Context context, int placeholderResId, int width, int height){

		//Make the background thead low priority. This way it will not affect the UI performance
		this.width = width; this.height = height;
		// NORM_PRIORITY is 5, so the loader runs at 4.
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);

		memoryCache = new HashMap<FilterType, WeakReference<Bitmap>>();

		//Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			// With external storage mounted, the cache is a subfolder of the app's external
			// Pictures directory; otherwise the internal cache directory is used.
			cacheDir=new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/dexati/filters/cache");
			if(cacheDir!=null) if(!cacheDir.exists()) cacheDir.mkdirs();
		} else{
			cacheDir=context.getCacheDir();  
		}

		// Repeated so the internal-cache branch is covered as well; mkdirs returns false rather
		// than throwing when it cannot create the directory.
		if(!cacheDir.exists()) cacheDir.mkdirs();

		this.placeholderResId=placeholderResId;
	}

	/**
	 * Replaces any pending task for the same view with one for the new filter, so a reused view
	 * only receives its latest request.
	 */
	private void queueLoad(FilterType filter, String path, Context ctx, ImageView imageView, View placeholderView) {
		//This ImageView might have been used for other images, so we clear 
		//the queue of old tasks before starting.
		taskQueue.removeTasksFor(imageView);
		LoadTask task = new LoadTask(filter, path, imageView, placeholderView);
		// Push and notifyAll happen under the stack's lock, so LoaderThread, waiting on that lock,
		// wakes with the task already visible.
		synchronized(taskQueue.tasks) {
			taskQueue.tasks.push(task);
			taskQueue.tasks.notifyAll();
		}

		//Start thread if it's not started yet
		if(loaderThread.getState()==Thread.State.NEW)
			loaderThread.start();
	}

	//Task for the queue
	private class LoadTask {
		public FilterType filter;
		public ImageView imageView;
		public String path;
		public View placeholderView;

		public LoadTask(FilterType filter, String path, ImageView imageView, View placeholderView) {
			this.filter=filter;
			this.imageView=imageView;
			this.path=path;
			this.placeholderView=placeholderView;
		}
	}

	/**
	 * Shows the cached preview at once while its weak reference still holds a bitmap; otherwise
	 * queues a load. Example: the first call for Sepia finds no key, so the placeholder becomes
	 * visible. After the loader has stored a result and the collector has cleared it, a later call
	 * finds the key with a null referent, hides the placeholder and queues Sepia again.
	 */
	public void display(FilterType filter, String path, Context ctx, ImageView imageView, View placeholderView) {
		Bitmap image=null;
		WeakReference<Bitmap> bmpReference;
		boolean inCache;
		// Both lookups are under the map's lock because the loader thread writes to it.
		synchronized(memoryCache) {
			bmpReference = memoryCache.get(filter);
			inCache = memoryCache.containsKey(filter);
		}
		if(bmpReference!=null) image=bmpReference.get();

		//if image is not avaliable in mem cache, queue this task
		if(image==null) {
			if(placeholderView!=null)
			{
				if(bmpReference==null || !inCache)
				{
					placeholderView.setVisibility(View.VISIBLE);
				}
				else
				{
					placeholderView.setVisibility(View.GONE);
				}
			}

			// The placeholder stays in whatever state was just set until BitmapDisplayer hides it.
			queueLoad(filter, path, ctx, imageView, placeholderView);
		}
		else
		{
			if(placeholderView!=null) placeholderView.setVisibility(View.GONE);
			imageView.setImageBitmap(image);
		}
	}

	/**
	 * Returns at once; the map clearing and file deletion run later on an AsyncTask background
	 * thread.
	 */
	public void clearCache() {
		new CacheClearTask().execute();
	}

	class TaskQueue {
		private Stack<LoadTask> tasks = new Stack<LoadTask>();

		//removes all instances of this ImageView
		public void removeTasksFor(ImageView imageView) {
			// Locked so the loader cannot pop while indexes are shifting.
			synchronized(tasks) {
			try{
				int i=0;
				// The index advances only when nothing is removed, because remove(i) shifts the
				// next task into slot i. Example: for [A(v1), B(v1), C(v2)] and v1, i stays 0
				// while A and then B are removed, and C is kept.
				while(i<tasks.size())
				{
					LoadTask t=tasks.get(i);
					// Identity comparison: only the same view object matches.
					if(t.imageView==imageView)
					{
						tasks.remove(i);
						continue;
					}
					i++;
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			}
		}
	}

	public class CacheClearTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			synchronized(memoryCache) {
				memoryCache.clear();
			}

			// listFiles returns null when the directory is missing or unreadable. Only entries
			// directly inside are deleted, and File.delete fails on a non-empty subdirectory.
			File[] files = cacheDir.listFiles();
			if(files!=null) for(File f:files){
				File n= new File(f.getAbsolutePath());
				n.delete();
			}

			return null;
		}
	}

	// Returns the source bitmap for Original, a filtered copy for known filters, otherwise null
	public Bitmap applyFilter(FilterType filter)
	{
		Bitmap bitmap=null;

		// Without a source every filter yields null, which the loader still caches and passes to
		// BitmapDisplayer as the placeholder case.
		if(sourceBitmap==null) return null;

		try{
			// Each branch calls one preset with fixed arguments; the mapping goes by the call
			// made, not by the constant's name.
			if(filter==FilterType.Original)
			{
				// Original returns the source object itself, so the map and the view share the
				// caller's bitmap.
				bitmap=sourceBitmap;
			}
			else if(filter==FilterType.Sepia)
			{
				bitmap = FilterPresets.applySepia(sourceBitmap);

			}
			else if(filter==FilterType.Saturate)
			{
				bitmap = FilterPresets.applyHaze(sourceBitmap,-70);
			}
			else if(filter==FilterType.Contrast)
			{
				bitmap = FilterPresets.applyExposure(sourceBitmap,70);
			}
			else if(filter==FilterType.Sharpen)
			{
				bitmap = FilterPresets.applySharpenKernel(sourceBitmap);
			}
			else if(filter==FilterType.Blur)
			{
				bitmap = FilterPresets.applyBlur(sourceBitmap,5);
			}
			else if(filter==FilterType.Gama)
			{
				bitmap = FilterPresets.applySharpen(sourceBitmap,15);
			}
			else if(filter==FilterType.Posterize)
			{
				bitmap = FilterPresets.applyVignette(sourceBitmap,8);
			}
			else if(filter==FilterType.Invert)
			{
				bitmap = FilterPresets.applyFade(sourceBitmap);
			}
			else if(filter==FilterType.Alpha)
			{
				bitmap = FilterPresets.applyLuminance(sourceBitmap,10);
			}
			else if(filter==FilterType.Brighten)
			{
				bitmap = FilterPresets.applyBrightness(sourceBitmap,30);
			}
			else if(filter==FilterType.BoostRed)
			{
				bitmap=FilterPresets.applySoftGlow(sourceBitmap);
			}

			else if(filter==FilterType.Adjust)
			{
				bitmap = FilterPresets.applyAdjust(sourceBitmap);
			}
			else if(filter==FilterType.Slumber)
			{
				bitmap = FilterPresets.applyColorBalance(sourceBitmap,0,0,-30);
			}
			else if(filter==FilterType.Perpeta)
			{
				bitmap=FilterPresets.applyColorBalance(sourceBitmap,28,22,-16);
			}
			else if(filter==FilterType.Greenish)
			{
				bitmap=FilterPresets.applyColorBalance(sourceBitmap,-14,24,-15);
			}
			else if(filter==FilterType.Expose)
			{
				bitmap = FilterPresets.applyShadows(sourceBitmap,10);
			}
			else if(filter==FilterType.Lomo)
			{
				bitmap = FilterPresets.applyColorMatrixFour(sourceBitmap);
			}			
			else if(filter==FilterType.EarlyBird)
			{
				bitmap = FilterPresets.applyEarlyBird(sourceBitmap);
			}
			else if(filter==FilterType.EarlyBird2)
			{
				bitmap = FilterPresets.applyEarlyBird2(sourceBitmap);
			}
			else if(filter==FilterType.Anna1)
			{
				bitmap = FilterPresets.applyAnna1(sourceBitmap);
			}
			else if(filter==FilterType.Anna2)
			{
				bitmap = FilterPresets.applyAnna2(sourceBitmap);
			}
			else if(filter==FilterType.Sepia2)
			{
				bitmap = FilterPresets.applyLiftShadows(sourceBitmap);
			}
			else if(filter==FilterType.Bluegreen)
			{
				bitmap = FilterPresets.applyBluegreen(sourceBitmap);
			}
			else if(filter==FilterType.Pop1)
			{
				bitmap = FilterPresets.applyPop1(sourceBitmap);
			}
			else if(filter==FilterType.Pop2)
			{
				bitmap = FilterPresets.applyPop2(sourceBitmap);
			}
			else if(filter==FilterType.RedScale)
			{
				bitmap = FilterPresets.applyRedScale(sourceBitmap);
			}
			else if(filter==FilterType.Gray)
			{
				bitmap = FilterPresets.applyGrain(sourceBitmap);
			}
			else if(filter==FilterType.Toster)
			{
				bitmap = FilterPresets.applyColorMatrixFive(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect1)
			{
				bitmap =FilterPresets.applyDreamBlur(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect2)
			{
				bitmap =FilterPresets.applyPortraitGlow(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect3)
			{
				bitmap=FilterPresets.applyDxEffect3(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect4)
			{
				bitmap=FilterPresets.applyDxEffect4(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect5)
			{
				bitmap=FilterPresets.applyDxEffect5(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect6)
			{
				bitmap=FilterPresets.applyDxEffect6(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect7)
			{
				bitmap=FilterPresets.applyDxEffect7(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect8)
			{
				bitmap=FilterPresets.applyDxEffect8(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect9)
			{
				bitmap=FilterPresets.applyDxEffect9(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect10)
			{
				bitmap =FilterPresets.applyCinematic(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect11)
			{
				bitmap =FilterPresets.applyDarkenEdges(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect12)
			{
				bitmap =FilterPresets.applyVintage(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect13)
			{
				bitmap =FilterPresets.applyRetro(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect14)
			{
				bitmap =FilterPresets.applyWarmDuo(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect15)
			{
				bitmap =FilterPresets.applyFilmLook(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect16)
			{
				bitmap =FilterPresets.applyCoolTone(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect17)
			{
				bitmap =FilterPresets.applyPastel(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect18)
			{
				bitmap =FilterPresets.applyMoodyTone(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect19)
			{
				bitmap =FilterPresets.applyNightTone(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect20)
			{
				bitmap =FilterPresets.applySoftFocus(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect21)
			{
				bitmap=FilterPresets.applyPopBlur(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect22)
			{
				bitmap=FilterPresets.applyDxEffect22(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect23)
			{
				bitmap=FilterPresets.applyDxEffect22(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect24)
			{
				bitmap=FilterPresets.applyDxEffect24(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect25)
			{
				bitmap=FilterPresets.applyDxEffect25(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect26)
			{
				bitmap=FilterPresets.applyDxEffect26(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect27)
			{
				bitmap=FilterPresets.applyDxEffect27(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect28)
			{
				bitmap = FilterPresets.applyDxEffect28(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect29)
			{
				bitmap=FilterPresets.applyDxEffect29(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect30)
			{
				bitmap=FilterPresets.applyDxEffect30(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect31)
			{
				bitmap = FilterPresets.applyDxEffect31(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect32)
			{
				bitmap = FilterPresets.applyDxEffect32(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect33)
			{
				bitmap= FilterPresets.applyDxEffect33(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect34)
			{
				bitmap= FilterPresets.applyDxEffect34(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect35)
			{
				bitmap= FilterPresets.applyDxEffect35(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect36)
			{
				bitmap= FilterPresets.applyDxEffect36(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect37)
			{
				bitmap= FilterPresets.applyDxEffect37(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect38)
			{
				bitmap= FilterPresets.applyDxEffect38(sourceBitmap);
			}
			else if(filter==FilterType.DXeffect39)
			{
				bitmap= FilterPresets.applyDxEffect39(sourceBitmap);
			}
		}catch(Exception ex)
		{
			// An exception from a preset is printed and leaves bitmap null, the same result as a
			// filter with no branch.
			ex.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Posted through runOnUiThread, because views may be changed only on the UI thread.
	 */
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		View progressView;

		public BitmapDisplayer(Bitmap b, ImageView imageView, View progressView){
			bitmap=b;
			this.imageView=imageView;
			this.progressView=progressView;
		}

		public void run()
		{
			try {

				if(progressView!=null) progressView.setVisibility(View.GONE);

				// A null bitmap means filtering failed or there was no source.
				if(bitmap!=null) imageView.setImageBitmap(bitmap);
				else
				{ 
					if(placeholderResId!=0) imageView.setImageResource(placeholderResId);
				}

			} catch (OutOfMemoryError oom) {

				// Recycled to release its pixel memory before requesting a collection.
				if(bitmap!=null) bitmap.recycle();
				bitmap=null;

				System.gc();
				oom.printStackTrace();
			} catch (Exception ex) { ex.printStackTrace(); 
			}
		}
	}

	class LoaderThread extends Thread {
		public void run() {
			try {		

				//thread waits until there are images in the 
				//queue to be retrieved
				while(true) {
					// Blocks while the stack is empty; the loop checks again after each wake
					// because wait may return without a notify.
					synchronized(taskQueue.tasks) {
						while(taskQueue.tasks.size()==0) {
							taskQueue.tasks.wait();
						}
					}


					LoadTask task=null;
					// The lock was released after the wait, so the size is checked again and task
					// may stay null.
					synchronized(taskQueue.tasks) {
						// pop takes the most recent push, so the newest request is served first.
						if(taskQueue.tasks.size()!= 0) task=taskQueue.tasks.pop();
					}
					if(task!=null) {

						Bitmap b = null;
						try {
							// An OutOfMemoryError from a preset is caught here so the thread keeps
							// running; b stays null.
							b = applyFilter(task.filter);
						} catch (OutOfMemoryError oom) { //Android out of memory
							oom.printStackTrace();
							System.gc();
						}
						synchronized(memoryCache) {
							// Stored even when b is null, so display() later finds the key and
							// hides the placeholder for this filter.
							memoryCache.put(task.filter, new WeakReference<Bitmap>(b));
						}
						
						// The view's tag must be the FilterType it currently wants. A result for a
						// view that has since been tagged with another filter is cached but not
						// shown.
						if(((FilterType) task.imageView.getTag()).equals(task.filter)){
							BitmapDisplayer bd = new BitmapDisplayer(b, task.imageView, task.placeholderView);
							// The view's context must be an Activity so the displayer can be
							// posted to its UI thread.
							Activity a=(Activity)task.imageView.getContext();
							a.runOnUiThread(bd);
						}

					}

					// interrupted() also clears the flag. An interrupt that arrives during wait
					// raises InterruptedException instead, which ends the thread through the outer
					// catch.
					if(Thread.interrupted()) break;
				}
			} catch (OutOfMemoryError oom) { //Android out of memory
				oom.printStackTrace();  
				System.gc();
			} catch (InterruptedException e) { }
		}
	}

	/**
	 * Replaces only the source. Previews already in the map stay until clearCache runs, so
	 * display() can keep showing results from the earlier source.
	 */
	public void setSourceBitmap(Bitmap bitmap) {
		sourceBitmap=bitmap;  
	}

	
}
