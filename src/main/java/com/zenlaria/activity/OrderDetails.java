/*
 * Shows one order, loaded by the "orderId" extra, and lets the user act on it according to its
 * status. onResume shows the loading dialog and requests the order each time the screen comes
 * back. HttpSucceed fills the views in a fixed order: order-type status, then fields, then
 * complaint status, so the complaint status can override what the order type set. Tap handlers
 * that need the order wait until orderDetails is set. The bottom button's action is chosen from
 * the text HttpSucceed wrote on it.
 */
package com.zenlaria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlaria.bean.OrderDetailsBean;
import com.zenlaria.callback.HttpCallback;
import com.zenlaria.dialog.LoadingDialog;
import com.zenlaria.jincan.R;
import com.zenlaria.utils.CircleImageView;
import com.zenlaria.utils.ConfigManager;
import com.zenlaria.utils.DateUtils;
import com.zenlaria.utils.ToastUtils;

public class OrderDetails extends BaseAactivity implements View.OnClickListener, HttpCallback{

	private CircleImageView headPic;
	/**
	 * Set from each successful response, so it stays null until the first load and a title tap
	 * does nothing until then.
	 */
	private String dinnerId;
	private TextView infoText;
	private TextView belowText;
	private TextView belowButton;
	private View locationLayout;
	/**
	 * Null until the first successful response; several tap handlers check it before using it.
	 */
	private OrderDetailsBean orderDetails;
	/**
	 * Read once from the launching intent; reused for every reload and passed on to the payment,
	 * evaluation and complaint screens.
	 */
	private String orderId;
	private TextView topTip;
	private View hadOrderDot;
	private View hadOrderText;
	private View paidDot;
	private View paidText;
	private View joinedDot;
	private View joinedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails2);
		this.context = this;
		loading = new LoadingDialog(this);
		orderId = getIntent().getStringExtra("orderId");
		
		topTip = (TextView) findViewById(R.id.orderdetials_top_tip);
		hadOrderDot = findViewById(R.id.orderdetials_hadorder_dot);
		hadOrderText = findViewById(R.id.orderdetials_hadorder_tv);
		paidDot = findViewById(R.id.orderdetials_paid_dot);
		paidText = findViewById(R.id.orderdetials_paid_tv);
		joinedDot = findViewById(R.id.orderdetials_joined_dot);
		joinedText = findViewById(R.id.orderdetials_joined_tv);
		
		headPic = (CircleImageView)findViewById(R.id.orderdetials_headpic);
		headPic.setOnClickListener(this);
		findViewById(R.id.orderdetials_title_layout).setOnClickListener(this);
		
		locationLayout = findViewById(R.id.orderdetials_location_layout);
		locationLayout.setOnClickListener(this);
		findViewById(R.id.orderdetials_telmaster_layout).setOnClickListener(this);
		infoText = (TextView) findViewById(R.id.orderdetials_info);
		
		belowText = (TextView) findViewById(R.id.orderdetials_below_tv);
		belowButton = (TextView) findViewById(R.id.orderdetials_below_btn);
		belowButton.setOnClickListener(this);
		
		findViewById(R.id.orderdetials_complaint_layout).setOnClickListener(this);
		
		
		initBckTitle("订单详情");
	}
	
	/**
	 * Puts all three status steps back to enabled so that a reload after a status change does not
	 * leave an earlier step disabled. Each status case calls this before disabling its own step's
	 * dot and text.
	 */
	private void resetStatusViews(){
		hadOrderDot.setEnabled(true);
		hadOrderText.setEnabled(true);
		paidDot.setEnabled(true);
		paidText.setEnabled(true);
		joinedDot.setEnabled(true);
		joinedText.setEnabled(true);
	}
	@Override
	public <T> void HttpSucceed(int requestCode, String data, T bean, String body) {
		orderDetails = (OrderDetailsBean) bean;
		
		
		/*
			0	未支付
			1	已支付
			2	已参与，未评价
			其他	已评价
		 */
		String orderType = orderDetails.getOrderType();
		if (!TextUtils.isEmpty(orderType)) {
			// Type "0" disables the ordered step and hides the location row. "1" disables the paid
			// step and hides the whole bottom bar. "2" disables the joined step. Any other number
			// also disables the joined step, but shows fixed text instead of the button.
			switch (Integer.valueOf(orderType)) {
			case 0:
				topTip.setText("订单超过十分钟未付款将自动取消");
				resetStatusViews();
				hadOrderDot.setEnabled(false);
				hadOrderText.setEnabled(false);
				locationLayout.setVisibility(View.GONE);
				// onClick compares against this exact text to open payment, so the label and the
				// check must change together.
				setText(R.id.orderdetials_below_btn, "立即付款");
				break;
			case 1:
				topTip.setText("请按时参加饭局哦~");
				resetStatusViews();
				paidDot.setEnabled(false);
				paidText.setEnabled(false);
				locationLayout.setVisibility(View.VISIBLE);
				findViewById(R.id.orderdetials_below_layout).setVisibility(View.GONE);
				break;
			case 2:
				topTip.setText("评价成功会获得积分哦~");
				resetStatusViews();
				joinedDot.setEnabled(false);
				joinedText.setEnabled(false);
				locationLayout.setVisibility(View.VISIBLE);
				setText(R.id.orderdetials_below_btn, "立即评价");
				break;
			default:
				topTip.setText("");
				resetStatusViews();
				joinedDot.setEnabled(false);
				joinedText.setEnabled(false);
				locationLayout.setVisibility(View.VISIBLE);
				belowText.setVisibility(View.VISIBLE);
				belowButton.setVisibility(View.GONE);
				belowText.setText("已评价");
				break;
			}
		}
		
		dinnerId = orderDetails.getDinnerId();
		ImageLoader.getInstance().displayImage(orderDetails.getUserIcon(), headPic);
		setText(R.id.orderdetials_title, orderDetails.getTitle());
		setText(R.id.orderdetails_price, new StringBuffer().append(orderDetails.getPrice()).append("元/位").toString());
		setText(R.id.orderdetails_num, new StringBuffer("x").append(orderDetails.getPeopleNum()).toString());
		setText(R.id.orderdetails_money, new StringBuffer("￥").append(orderDetails.getPayPrice()).toString());
		
		setText(R.id.orderdetails_code, new StringBuffer("- ￥").append(orderDetails.getDeductionPrice()).toString());
		// The start time arrives in seconds and is scaled to milliseconds. For example, 1500000000
		// becomes 1500000000000. The first two returned parts fill the weekday view and the last
		// two fill the time view, one part per line.
		String[] dinnerTimes = DateUtils.splitDinnerTime(Long.valueOf(orderDetails.getDinnerStartTime())*1000L);
		setText(R.id.orderdetails_weekday, new StringBuffer(dinnerTimes[0]).append("\n").append(dinnerTimes[1]).toString());
		setText(R.id.orderdetails_time, new StringBuffer(dinnerTimes[2]).append("\n").append(dinnerTimes[3]).toString());
		setText(R.id.orderdetials_telmaster_tv, new StringBuffer("联系人：").append(orderDetails.getUserName()).toString());

		// With no address, both the contact row and the location row are hidden, overriding the
		// location visibility set by the status switch.
		if (!TextUtils.isEmpty(orderDetails.getDinnerAddress())) {
			setText(R.id.orderdetials_location_tv, orderDetails.getDinnerAddress());
		}else {
			((View)findViewById(R.id.orderdetials_telmaster_layout)).setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
		}
		
		// The info block holds the order code and creation time, and for paid statuses also the
		// payment lines, each joined by newlines.
		StringBuffer buffer = new StringBuffer();
		buffer.append("订单号码：").append(orderDetails.getOrderCode()).append("\n");
		buffer.append("下单时间：").append(DateUtils.getRuleTime(orderDetails.getCreateTime(), "yyyy-MM-dd HH:mm"));
		// Payment time and method are shown for every status except "0", because only unpaid
		// orders have no payment, and not for an empty order type.
		if (!TextUtils.isEmpty(orderType) && !orderType.equals("0")) {
			buffer.append("\n付款时间：").append(DateUtils.getRuleTime(orderDetails.getPayTime(), "yyyy-MM-dd HH:mm"));
			buffer.append("\n付款方式：微信支付");
		}
		setText(R.id.orderdetials_info, buffer.toString());
		
		
		
		// 投诉的状态type       0,未投诉1申请投诉2拒绝投诉3同意投诉       默认未投诉
		String isComplaint = orderDetails.getIsComplaint();
		// Runs after the order-type switch on purpose. Complaint states 1 and 3 replace the bottom
		// button with status text whatever the order type chose, and state 2 only hides the
		// complaint entry.
		if (!TextUtils.isEmpty(isComplaint)) {
			switch (Integer.valueOf(isComplaint)) {
			case 1:
				findViewById(R.id.orderdetials_complaint_layout).setVisibility(View.GONE);
				belowText.setVisibility(View.VISIBLE);
				belowButton.setVisibility(View.GONE);
				belowText.setText("投诉处理中");
				break;
			case 2:
				
				findViewById(R.id.orderdetials_complaint_layout).setVisibility(View.GONE);
				break;
			case 3:
				
				findViewById(R.id.orderdetials_complaint_layout).setVisibility(View.GONE);
				belowText.setVisibility(View.VISIBLE);
				belowButton.setVisibility(View.GONE);
				belowText.setText("投诉成功");
				break;
			default:
				break;
			}
		}
		
		// Dismissed only after every view is filled. A failed request dismisses it in HttpFail
		// instead.
		loading.dismiss();
	}

	@Override
	public void HttpFail(int requestCode) {
		loading.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetials_title_layout:
			// dinnerId is empty until the order has loaded, so the dinner page opens only after a
			// successful request.
			if (!TextUtils.isEmpty(dinnerId)) {
				Bundle bundle = new Bundle();
				bundle.putString("dinnerId", dinnerId);
				Start_Activity(this, DinnerDetails.class, bundle);
			}
			break;
		case R.id.orderdetials_headpic:
			// Nothing to open until the order has arrived, as after a failed request.
			if (orderDetails == null) break;
			startActivity(new Intent(context,FriendHome.class)
			.putExtra("friendId", orderDetails.getUserId())
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			openActivityAnim();
			break;
		case R.id.orderdetials_telmaster_layout:
			if (orderDetails == null) break;
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+orderDetails.getUserPhone())));
			break;
		case R.id.orderdetials_location_layout:
			// The start point comes from the "lat" and "lng" values stored in ConfigManager. If
			// either one is missing, the route starts at (0, 0).
			String lat = ConfigManager.getInstance(context).loadString("lat");
			String lng = ConfigManager.getInstance(context).loadString("lng");
			LatLng currentpoint = null;
			if (lat==null||lng==null) {
				currentpoint = new LatLng(0, 0);
			}else {
				currentpoint = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
			}
			
			// 饭局有坐标时才规划去往饭局地址的路线
			if (orderDetails!=null&&orderDetails.getLat()!=null
					&&!orderDetails.getLat().equals("")
					&&orderDetails.getLng()!= null
					&&!orderDetails.getLng().equals("")) {
				LatLng dinnerpoint = new LatLng(Double.valueOf(orderDetails.getLat()), Double.valueOf(orderDetails.getLng()));
				RouteParaOption para = new RouteParaOption()
				.startPoint(currentpoint)
				.endPoint(dinnerpoint)
				.startName("我的位置")
				.endName(orderDetails.getDinnerAddress());
				try {
					// Opens a transit route in the Baidu Map app. If the app cannot handle it, the
					// exception is caught and a toast is shown.
					BaiduMapRoutePlan.openBaiduMapTransitRoute(para, this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					ToastUtils.showToast("调用地图失败了~");
					e.printStackTrace();
				}
			}
			break;
		case R.id.orderdetials_complaint_layout:
			// Needs only orderId, so the complaint screen can be opened even before the order has
			// loaded.
			startActivity(new Intent(context, ComplaintOrder.class)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			.putExtra("orderId", orderId));
			openActivityAnim();
			break;
		case R.id.orderdetials_below_btn:
			// The text set in HttpSucceed decides the action. With any other text, such as before
			// the first load, the tap does nothing.
			if (belowButton.getText().toString().equals("立即付款")) {
				Intent intent = new Intent(context, VerifyOrder.class);
				// Forwards the "pic" extra that this screen itself was started with.
				intent.putExtra("pic", getIntent().getStringExtra("pic"));
				intent.putExtra("orderId", orderId);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				openActivityAnim();
			}else if (belowButton.getText().toString().equals("立即评价")) {
				startActivity(new Intent(context, EvaluateOrder.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("orderId", orderId));
				openActivityAnim();

			}
			break;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		loading.show();
		// Reloads on every resume, so coming back from payment, evaluation or complaint shows the
		// order's updated status.
		MyApplication.getDinnerApi().getOrderDetails(orderId , OrderDetailsBean.class, this);
	}
}
