package com.zenlaria.activity;

import android.os.Bundle;

import com.zenlaria.jincan.R;
import com.zenlaria.photo.ViewPagerScalePhoto;

import java.util.ArrayList;

public class LookBigImage extends BaseAactivity {

	// 初始图片索引
	private int position = 0;
	// 图片网络路径
	private ArrayList<String> imageUrls;
	// 图片浏览控件
	private ViewPagerScalePhoto photoView;
	// 默认图片网络路径
	private String defaultUrl = "http://images.example/userimg/100000/lab/2015318160959lab0.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookbigimage);
		position = getIntent().getIntExtra("position", 0);
		imageUrls = getIntent().getStringArrayListExtra("list");
		// 图片浏览控件
		photoView = (ViewPagerScalePhoto) findViewById(R.id.lookBigImage_photoView);
		// 设置图片路径
		photoView.setImageUrls(imageUrls);
		// 展示图片，顺便设置当前索引
		photoView.showPhotos(position);
		initBckTitle("查看大图");
	}
}
