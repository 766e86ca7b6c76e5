/*
 * Picks the AnswerView to use for a URL: a null or empty URL gives a plain AnswerView, a URL
 * ending in .mp3 or .wav in any letter case (such as "A.MP3") gives a TapePager, and any other URL
 * gives a DocumentFileView.
 */
package com.almevel.mumu.task.view;

import android.content.Context;
import android.text.TextUtils;

public class FileViewFactory {

	 public static AnswerView create(Context ctx, String url) {
	        if (TextUtils.isEmpty(url)) {
	            return new AnswerView(ctx, url);
	        }
	        
	        if (url.toLowerCase().endsWith(".mp3")||url.toLowerCase().endsWith(".wav")) {
	            return new TapePager(ctx, url);
	        }
	        
	        return new DocumentFileView(ctx, url);
	    }
	 
}
