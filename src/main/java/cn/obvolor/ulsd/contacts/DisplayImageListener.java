/*
 * A Universal Image Loader listener that runs a 500 ms fade-in on the ImageView when a non-null
 * bitmap loads, for the first load of each URL only.
 */
package cn.obvolor.ulsd.contacts;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Fades a head image in the first time its url is shown.
 */
public class DisplayImageListener extends SimpleImageLoadingListener {
	/**
	 * Static, so every listener instance shares it and it remembers URLs for the life of the
	 * process.
	 */
	private static final Set<String> displayed = new HashSet<String>();

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Set.add returns false for a URL already present, so a repeat load shows at once. A null
		// bitmap neither fades nor records the URL.
		if (loadedImage != null && displayed.add(imageUri)) {
			FadeInBitmapDisplayer.animate((ImageView) view, 500);
		}
	}
}
