/*
 * Builds one review row from a DinnerEvaluateListBean: the reviewer's avatar and name, the text,
 * the formatted time, the grade bar and up to three picture thumbnails, all filled once in the
 * constructor. Avatar and thumbnails are sized from the screen width, which needs the context to
 * be an Activity. Tapping the avatar opens FriendHome for the reviewer; tapping a thumbnail opens
 * LookBigImage with the whole picture list and the tapped index. Both launches use a right-to-left
 * slide.
 */
package com.zenlaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.activity.FriendHome;
import com.zenlaria.activity.LookBigImage;
import com.zenlaria.bean.DinnerEvaluateListBean;
import com.zenlaria.jincan.R;

import java.util.ArrayList;

/**
 * 点评下部分
 */
public final class DinnerEvaluateItemView extends LinearLayout implements View.OnClickListener {
  private CircleImageView avatarView;
  private Context context;
  private TextView contentView;
  private DinnerEvaluateListBean evaluate;
  private GradeBar gradeBar;
  private LinearLayout picLayout;
  private ImageView pic1View;
  private ImageView pic2View;
  private ImageView pic3View;
  private TextView nameView;
  private TextView timeView;

  public DinnerEvaluateItemView(Context context, DinnerEvaluateListBean evaluateBean)
  {
    super(context);
    this.context = context;
    this.evaluate = evaluateBean;
    View.inflate(context, R.layout.item_dinner_evaluate, this);
    this.avatarView = (CircleImageView)findViewById(R.id.evaluateList_item_pic_icon);
    this.nameView = (TextView)findViewById(R.id.evaluateList_item_tv_name);
    this.gradeBar = ((GradeBar)findViewById(R.id.evaluateList_item_gradeBar));
    this.contentView = ((TextView)findViewById(R.id.evaluateList_item_tv_content));
    this.picLayout = ((LinearLayout)findViewById(R.id.productReview_item_pic_layout));
    this.timeView = ((TextView)findViewById(R.id.evaluateList_item_tv_replyTime));
    this.pic1View = ((ImageView)findViewById(R.id.evaluateList_item_pic_1));
    this.pic2View = ((ImageView)findViewById(R.id.evaluateList_item_pic_2));
    this.pic3View = ((ImageView)findViewById(R.id.evaluateList_item_pic_3));
    
    new StringBuilder("DinnerEvaluateListBean-----").append(evaluateBean.toString());
    
    int screenWidth = ScreenUtils.getScreenWidth((Activity)this.context);
    // Square side of a sixth of the screen width, e.g. 180 by 180 px on a 1080 px wide screen.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
    this.avatarView.setLayoutParams(layoutParams);//set circle image 
    this.pic1View.setLayoutParams(layoutParams);//set image1
    // A second params object is needed: the avatar and pic1 hold the first one, so giving it a
    // margin would shift them too.
    layoutParams = new LinearLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
    layoutParams.leftMargin = ScreenUtils.dipToPx(this.context, 5);
    this.pic2View.setLayoutParams(layoutParams);//set image2
    this.pic3View.setLayoutParams(layoutParams);//set image3
    this.pic1View.setOnClickListener(this);
    this.pic2View.setOnClickListener(this);
    this.pic3View.setOnClickListener(this);
    this.avatarView.setOnClickListener(this);//set listener
    // An empty icon URL shows the bundled logo; the URL and user name must not be null, since
    // equals is called on them.
    if (evaluateBean.getUserIcon().equals(""))
      this.avatarView.setImageResource(R.mipmap.icon_logo_254);
    else
      ImageLoader.getInstance().displayImage(evaluateBean.getUserIcon(), this.avatarView);
    // An empty user name shows a fixed default nickname.
    if (evaluateBean.getUserName().equals(""))
      this.nameView.setText("饭醉分子");
    else
      this.nameView.setText(evaluateBean.getUserName());
    this.contentView.setText(evaluateBean.getContent());
    this.timeView.setText(DateUtils.getRuleTime(evaluateBean.getTime(), "yyyy-MM-dd HH:mm"));
    this.gradeBar.reset();
    // The grade string must be an integer, or parseInt throws out of the constructor.
    this.gradeBar.setGrade(Integer.parseInt(evaluateBean.getGrade()));
    this.gradeBar.setCheckedGrade(Integer.parseInt(evaluateBean.getGrade()));
    this.gradeBar.refresh();
    // With no pictures the whole picture row is GONE; with one or two the unused slots are
    // INVISIBLE and keep their space; three or more fill all slots with only the first three
    // pictures.
    switch (evaluateBean.getPicList().size())
    {
    case 0:
      this.pic1View.setVisibility(View.INVISIBLE);
      this.pic2View.setVisibility(View.INVISIBLE);
      this.pic3View.setVisibility(View.INVISIBLE);
      this.picLayout.setVisibility(View.GONE);
      break;
    case 1:
      this.pic1View.setVisibility(View.VISIBLE);
      this.pic2View.setVisibility(View.INVISIBLE);
      this.pic3View.setVisibility(View.INVISIBLE);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(0), this.pic1View);
      this.picLayout.setVisibility(View.VISIBLE);
      break;
    case 2:
      this.pic1View.setVisibility(View.VISIBLE);
      this.pic2View.setVisibility(View.VISIBLE);
      this.pic3View.setVisibility(View.INVISIBLE);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(0), this.pic1View);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(1), this.pic2View);
      this.picLayout.setVisibility(View.VISIBLE);
      break;
    default:
      this.pic1View.setVisibility(View.VISIBLE);
      this.pic2View.setVisibility(View.VISIBLE);
      this.pic3View.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(0), this.pic1View);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(1), this.pic2View);
      ImageLoader.getInstance().displayImage(evaluateBean.getPicList().get(2), this.pic3View);
      this.picLayout.setVisibility(View.VISIBLE);
      break;
    }
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent;
    // Every click that is not on the avatar is treated as a thumbnail click.
    if (view == this.avatarView)
    {
      intent = new Intent(this.context, FriendHome.class);
      intent.putExtra("friendId", this.evaluate.getUserId());
    }else {
	intent = new Intent(this.context, LookBigImage.class);
	// Copying into an ArrayList lets the list travel as a Serializable extra.
	intent.putExtra("list", new ArrayList(this.evaluate.getPicList()));
	switch (view.getId())
	{
	case R.id.evaluateList_item_pic_1:
		intent.putExtra("position", 0);
		break;
	case R.id.evaluateList_item_pic_2:
	    intent.putExtra("position", 1);
		break;
	case R.id.evaluateList_item_pic_3:
	    intent.putExtra("position", 2);		
	    break;
		}
     }
		// The cast means this view must be created with an Activity context.
		this.context.startActivity(intent);
		  ((Activity)this.context).overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }
  }
