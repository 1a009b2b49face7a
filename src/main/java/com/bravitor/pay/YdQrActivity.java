/*
 * Shows a QR-code payment screen. onStart reads the price, order name, image URL and pay-way code
 * from the intent, fills the views and downloads the QR bitmap on a worker thread. The bitmap is
 * posted to a main-looper Handler as message 0. The handler shows a failure image with a button
 * that closes the screen, or shows the bitmap and enables the pay button only once storage
 * permission is held, asking for it otherwise. onRequestPermissionsResult either enables the
 * button, lets the user ask again, or sends message 1 to show a settings dialog.
 */
package com.bravitor.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravitor.pay.util.AmountFormatter;
import com.bravitor.pay.util.Logger;
import com.bravitor.pay.util.PayLauncher;
import com.bravitor.pay.util.PermissionHelper;
import com.bravitor.pay.util.QrCodeLoader;
import com.bravitor.pay.util.ResourceHelper;
import com.bravitor.pay.util.ViewEffects;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YdQrActivity extends Activity {
	private RelativeLayout rootLayout;
	private Button payButton;
	private OnClickListener payClickListener;
	private Context hostContext;
	/**
	 * Filled from an int extra; it is 0 when the extra is missing.
	 */
	private long price;
	private String orderName;
	private String codeImageUrl;
	/**
	 * Z, W or Q picks the icon and the app launched on click; any other code leaves the icon unset
	 * and makes the click launch nothing.
	 */
	private String payWay;
	private TextView orderTextView;
	private TextView priceTextView;
	private TextView buildTimeTextView; 
	private ImageView iconImageView;
	
	
	/**
	 * 处理获取的二维码图片及权限提示
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper, so the worker thread's result reaches the views on the UI
		// thread.
		@Override
		public void handleMessage(Message msg) {
			// Message 0 carries the downloaded bitmap, which is null when loading failed.
			if (msg.what == 0) {
				//二维码图片
				ImageView imgQr = findViewById(ResourceHelper
						.getId("qr_image"));
				Bitmap bmpQr = (Bitmap) msg.obj;
				// On failure the button shows a retry text, but its click just closes the screen.
				if (bmpQr == null) {				
					imgQr.setImageResource(ResourceHelper
							.getDrawable("ydpay_qr_load_fail"));
					payButton
							.setText(ResourceHelper.getString("ydpay_qr_fail_retry"));
					payButton.setClickable(true);
					payButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});			
				} else {
					imgQr.setImageBitmap(bmpQr);
					// Without storage permission the button stays unclickable; the request's
					// answer arrives in onRequestPermissionsResult.
					if(PermissionHelper.hasStoragePermission(YdQrActivity.this)){
						payButton.setText(ResourceHelper.getString("ydpay_qr_shaoma"));
						payButton.setClickable(true);
						payButton.setOnClickListener(payClickListener);
					}else{						
						PermissionHelper.requestStoragePermission(YdQrActivity.this);
					}
				}
				
			}else if(msg.what == 1){
				// Message 1 is sent only by onRequestPermissionsResult, when a denial can no
				// longer be explained to the user.
				showPermissionDialog();
			}
			
		}
	};

	
	/**
	 * Both buttons close the screen; the positive one opens the settings page first.
	 */
	private void showPermissionDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(YdQrActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("请授予权限");
		dialog.setMessage("亲，没有二维码的存储权限\r\n请去设置中心赋予权限");
		dialog.setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				YdQrActivity.this.finish();
			}
		});
		dialog.setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionHelper.openSettings(YdQrActivity.this);
				YdQrActivity.this.finish();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * Runs from onStart, so each return to the foreground resets the views and starts another
	 * download.
	 */
	private void initViews() {
		orderTextView = findViewById(ResourceHelper.getId("qr_order_tv"));
		priceTextView = findViewById(ResourceHelper.getId("qr_price_tv"));
		buildTimeTextView = findViewById(ResourceHelper.getId("qr_buildtime_tv"));
		iconImageView = findViewById(ResourceHelper.getId("qr_icon"));
		if(!TextUtils.isEmpty(orderName)){
			orderTextView.setText(orderName);
		}else{
			Logger.info("扫码支付启动失败，OrderName is null");
		}
		
		//显示图标
		if(payWay.equalsIgnoreCase("Z")){
			iconImageView.setImageResource(ResourceHelper.getDrawable("ydpay_alipay"));
		}else if(payWay.equalsIgnoreCase("W")){
			iconImageView.setImageResource(ResourceHelper.getDrawable("ydpay_wechatpay"));
		}else if(payWay.equalsIgnoreCase("Q")){
			iconImageView.setImageResource(ResourceHelper.getDrawable("ydpay_qqpay"));
		}
		
		// Always true here, since price comes from an int extra that defaults to 0. If formatting
		// throws, only "元" is shown.
		if(price >= 0){
			String priceString = "";
			try {
				priceString = AmountFormatter.format(price);
			} catch (Exception e) {
				e.printStackTrace();
			}
			priceTextView.setText(priceString+"元");		
		}else{
			Logger.info("扫码支付启动失败，price is null");
		}
		
		// Shows when the screen was last started, not when the order was made.
		buildTimeTextView.setText(currentTimeString());
		
		if(!TextUtils.isEmpty(codeImageUrl)){
			// The download runs off the main thread; its result, even null, is always posted back
			// as message 0.
			new Thread(new Runnable() {				
				@Override
				public void run() {
					Bitmap bmpQr = QrCodeLoader.loadBitmap(codeImageUrl);
					Message msg = new Message();
					msg.obj = bmpQr;
					msg.what = 0;
					handler.sendMessage(msg);				
				}
			}).start();
		}else{
			Logger.info("启动失败, codeImageUrl is null ");
		}		
	}
	
	private void readIntentExtras(){
		price = getIntent().getIntExtra("price", 0);
		orderName = getIntent().getStringExtra("orderName");
		codeImageUrl = getIntent().getStringExtra("codeImageUrl");
		payWay = getIntent().getStringExtra("payWay");
		Logger.debug("price=" +price +";orderName=" + orderName + ";payWay="+ payWay +";codeImageUrl=" +codeImageUrl);
	}
	
	private String currentTimeString(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(ResourceHelper.getLayout("ydpay_activity_qr"));
		// The activity itself, used later by the click listener for the view effect.
		hostContext = this;
		// 设置根视图
		rootLayout = findViewById(ResourceHelper
				.getId("qr_layout"));
		// 设置点击按钮事件
		payButton = findViewById(ResourceHelper.getId("qr_pay_btn"));
		
		// 启动支付的监听相关器
		payClickListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				ViewEffects.apply(hostContext, rootLayout);
				// 启动支付
				if(payWay.equalsIgnoreCase("Z")){
					PayLauncher.launchAlipay(YdQrActivity.this);
				}else if(payWay.equalsIgnoreCase("W")){
					PayLauncher.launchWechat(YdQrActivity.this);
				}else if(payWay.equalsIgnoreCase("Q")){
					PayLauncher.launchQq(YdQrActivity.this);
				}
				
			}
		};
		// 注册监听
		payButton.setOnClickListener(payClickListener);
		// 初始是不可点击
		payButton.setClickable(false);
	}

	
	@Override	
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		// An empty grantResults array means the request was cancelled, so nothing is granted.
		boolean allGranted = grantResults.length > 0;
		// Results for any other request code are ignored.
		if (requestCode == PermissionHelper.REQUEST_STORAGE) {
			// Stops at the first denied permission, which is enough to fail the whole request.
			for (int i = 0; i < grantResults.length; i++) {
				Logger.debug("permissions: "+ permissions[i]+ ", grantResults : "+ grantResults[i]);
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					allGranted = false;
					break;
				}
			}
			
			if (!allGranted) {				
				// When no rationale may be shown, the dialog points to settings and the button
				// stays unclickable. Otherwise the button re-requests the permission.
				if(!PermissionHelper.shouldShowRationale(this)){
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}else{
					payButton.setClickable(true);
					payButton.setText(ResourceHelper.getString("ydpay_qr_fail_permission"));
					payButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PermissionHelper.requestStoragePermission(YdQrActivity.this);
						}
					});
				}
			}else{
				payButton.setText(ResourceHelper.getString("ydpay_qr_shaoma"));
				payButton.setClickable(true);
				payButton.setOnClickListener(payClickListener);
			}																				
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Extras must be read before initViews, which uses all four values.
		readIntentExtras();
		initViews();
	}
}
