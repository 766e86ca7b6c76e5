/*
 * Starts the device camera from a fragment as soon as it is constructed and points the capture at
 * a new JPEG in the cache folder. The fragment must pass the camera's result on to
 * onActivityResult, which hands the written file to getResult. If camera permission is missing, a
 * PermissionUtil is created and no capture starts. onSave puts the target file into a Bundle so
 * the host can keep it across a state save.
 */
package com.almevel.mumuclass.lib_common.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.almevel.mumuclass.lib_common.R;
import com.almevel.mumuclass.lib_common.utils.FileUtil;
import com.almevel.mumuclass.lib_common.utils.PermissionUtil;

import java.io.File;

public class CamareUtil {
	/**
	 * Request code given to startActivityForResult, and the only code onActivityResult reacts to.
	 */
	public final int REQUST_CAMARE = 2;
	public final int REQUST_PHOTOSELECT = 3;
	File mOutputFile;
	Fragment context;
	Bitmap bm;
	ImageView headerIv;

	public CamareUtil(Fragment context,
			ImageView header) {
		headerIv = header;
		this.context = context;
		// Only the last directory level is created, because mkdir is used rather than mkdirs.
		String m_strLogoSaveFilePath = FileUtil.CACHEPATH;
		File sdMkDir = new File(m_strLogoSaveFilePath);
		if (!sdMkDir.exists()) {
			sdMkDir.mkdir();
		}
		// The file is named after the current time in milliseconds, so each instance writes to a
		// new file.
		mOutputFile = new File(m_strLogoSaveFilePath,
				System.currentTimeMillis() + ".jpg");
		if(!PermissionUtil.hasCameraPermissions(context.getActivity())){
			// The early return leaves mOutputFile set but launches no capture, so a later
			// onActivityResult finds an empty file and does nothing.
			new PermissionUtil(context.getActivity(),context.getResources().getString(R.string.permission_capture));return ;
		}
		try {
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mOutputFile));
			// Started on the fragment rather than its activity, so the result comes back to the
			// fragment's onActivityResult.
			this.context.startActivityForResult(cameraintent, REQUST_CAMARE);
		} catch (Exception e) {
			e.printStackTrace();
			// Any launch failure, such as no app handling the capture intent, falls back to the
			// permission prompt.
			new PermissionUtil(context.getActivity(),context.getResources().getString(R.string.permission_capture));
		}
	}
	
	public void onSave(Bundle outState) {
		outState.putSerializable("file",mOutputFile);
	}
	
	/**
	 * Hook meant to be overridden; it receives the captured file only when the file holds data.
	 */
	public void getResult(File file){
		// 默认不做处理
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUST_CAMARE){
			Uri imgUri = Uri.fromFile(mOutputFile);
			// resultCode is not checked; a non-zero file length is what marks a capture as done,
			// and File.length gives 0 for a missing file, so a cancelled capture is skipped.
			if (mOutputFile.length() > 0 && imgUri != null) {
				getResult(mOutputFile);
			}
		}
	}
	
}
