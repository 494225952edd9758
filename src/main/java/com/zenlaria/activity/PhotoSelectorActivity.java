/*
 * Lets the user pick photos from a grid or take a new one with the camera, then returns the chosen
 * file paths to the caller. ImageLoader2 loads the photos through a callback object that is given
 * this activity. The grid's adapter and item-click listener work on the shared selectedPhotos
 * list. returnSelection collects the checked paths plus any camera photo, sets result code 6 and
 * closes the screen. It runs from the Done button or after a successful camera shot.
 */
package com.zenlaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenlaria.adapter.PhotoSelectorAdapter;
import com.zenlaria.jincan.R;
import com.zenlaria.photo.loader.ImageLoader2;
import com.zenlaria.photo.model.ImageItem;
import com.zenlaria.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用方法：<br/>
 * 1.onActiviResult(int
 * requestCode，int
 * resultCode,Intent
 * data)需要重写<br/>
 * 2.datas.getStringArrayListExtra("list")
 * 获取List<String> 的String为path路径
 * */
public class PhotoSelectorActivity extends BaseAactivity implements View.OnClickListener{

	
	/** 定义控件 */
	private TextView rightText;
	GridView photoGrid;
	
	PhotoSelectorAdapter photoAdapter;
	/**
	 * Shared with the adapter. Index 0 holds the blank ImageItem added in onCreate before loading
	 * starts.
	 */
	List<ImageItem> selectedPhotos = new ArrayList<ImageItem>();
	boolean multiSelect = false;
	private ImageLoader2 photoLoader;
	/**
	 * File that the camera was asked to write to. It is null when no shot is pending, and reset to
	 * null when a shot fails or is cancelled.
	 */
	private String capturedPath = null;
	private ImageLoader2.LoadCallback photoLoadCallback = new PhotoSelectorLoadCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoselector);
		this.context = this;
		
		String multiStr = getIntent().getStringExtra("isMoreSelect");
		// "isMoreSelect" equal to "1" turns multi-select off. Any other value, including a missing
		// extra, turns it on.
		if (multiStr!=null&&multiStr.equals("1")) {
			multiSelect = false;
		} else {
			multiSelect = true;
		}
		
		rightText = (TextView) findViewById(R.id.toolbar_common_right_tv);
		rightText.setText("完成");
		
		photoLoader = new ImageLoader2(getApplicationContext());
		selectedPhotos.add(0, new ImageItem());
		photoGrid = (GridView) findViewById(R.id.photoSelector_gridView);
		photoAdapter = new PhotoSelectorAdapter(context, selectedPhotos, multiSelect);
		
		photoGrid.setAdapter(photoAdapter);
		photoLoader.load(photoLoadCallback);
		rightText.setOnClickListener(this);
		photoGrid.setOnItemClickListener(new PhotoSelectorItemClickListener(this));
		initBckTitle("选择照片");
	}
	
	final void returnSelection()
	{
		Intent ret = new Intent();
		ArrayList<String> list = new ArrayList<String>();
		list.removeAll(list);
		for(ImageItem photo : selectedPhotos)
			if(photo.isChecked())
				list.add(photo.getPath());
		
		// The camera photo goes after the checked photos. For example, two checked photos plus one
		// shot give three paths, with the shot last.
		if(capturedPath != null)
			list.add(capturedPath);
		
		ret.putStringArrayListExtra("list", list);
		// Callers read the "list" extra when they receive result code 6.
		setResult(6, ret);
		finish();
		closeActivityAnim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_common_right_tv:
			returnSelection();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
		// Request code 1 is the camera launched by openCamera. On success the selection returns at
		// once with the new photo. Otherwise no photo was taken and the kept path is dropped; a
		// cancel is silent, and any other result shows a toast.
		case 1:
			if(resultCode == Activity.RESULT_OK)
			{
				returnSelection();
			}
			else
			{
				capturedPath = null;
				if(resultCode != Activity.RESULT_CANCELED)
					ToastUtils.showToast("拍照失败了~");
			}
			break;
		}
	}
	
	public final void openCamera() {
		String status = Environment.getExternalStorageState();
		// Requires mounted external storage, because the photo is written to the public Pictures
		// directory.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showToast("请确认已经插入SD卡");
			return;
		}
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		File storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if(!storagePath.exists())
			storagePath.mkdirs();
		
		// Naming the file after the current time in milliseconds gives each shot its own file.
		File picturePath = new File(storagePath, System.currentTimeMillis() + ".jpg");
		capturedPath = picturePath.getAbsolutePath();
		
		// Asks the camera app to write the full image to this file. The path is kept in
		// capturedPath so that returnSelection can return it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picturePath));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);
		openActivityAnim();
	}

}
