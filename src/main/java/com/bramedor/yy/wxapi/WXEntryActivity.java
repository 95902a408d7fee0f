package com.bramedor.yy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.speech.VoiceInputDialog;
import com.bramedor.yy.menu.OptionsMenuController;
import com.bramedor.yy.share.BrameDorShareContentActivity;
import com.bramedor.yy.share.ShareSupport;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.ByteArrayOutputStream;

/**
 * WeChat's entry into the app (it must sit in <package>.wxapi). Started by the app with extra
 * share=true it is the share screen for the picture at OptionsMenuController.tempImagePath: to a
 * WeChat friend, to the WeChat moments or to the microblog (BrameDorShareContentActivity).
 * Started by WeChat asking for content, the user speaks (VoiceInputDialog) and the recognised text
 * goes back to WeChat (sendTextToWeixin); WeChat's answer to a share is shown and closes it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private String requestTransaction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareSupport.APP_ID, false);
		api.registerApp(ShareSupport.APP_ID);
		if (getIntent().getBooleanExtra("share", false)) {
			setContentView(R.layout.wx_share_layout);
			findViewById(R.id.wx_share_friend_btn).setOnClickListener(this);
			findViewById(R.id.wx_share_timeline_btn).setOnClickListener(this);
			findViewById(R.id.wx_share_weibo_btn).setOnClickListener(this);
			findViewById(R.id.wx_share_cancel_btn).setOnClickListener(this);
		} else {
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wx_share_friend_btn || id == R.id.wx_share_timeline_btn) {
			WXImageObject image = new WXImageObject();
			image.imagePath = OptionsMenuController.tempImagePath;
			WXMediaMessage message = new WXMediaMessage(image);
			Bitmap picture = BitmapFactory.decodeFile(OptionsMenuController.tempImagePath);
			if (picture != null) {
				Bitmap thumb = Bitmap.createScaledBitmap(picture, 150, 150 * picture.getHeight() / picture.getWidth(), true);
				ByteArrayOutputStream thumbBytes = new ByteArrayOutputStream();
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbBytes);
				message.thumbData = thumbBytes.toByteArray();
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "img" + System.currentTimeMillis();
			req.message = message;
			req.scene = id == R.id.wx_share_friend_btn ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			if (!api.sendReq(req)) {
				Toast.makeText(this, "无法打开微信", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.wx_share_weibo_btn) {
			Intent intent = new Intent(this, BrameDorShareContentActivity.class);
			intent.putExtra("picPath", OptionsMenuController.tempImagePath);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.share_down, R.anim.share_up);
	}

	@Override
	protected void onDestroy() {
		// Lets the next share open this screen again.
		OptionsMenuController.shareStarted = false;
		super.onDestroy();
	}

	/** WeChat asks for content: the user says it. */
	@Override
	public void onReq(BaseReq req) {
		if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
			requestTransaction = req.transaction;
			new VoiceInputDialog(this, R.style.myDialogTheme, this, 1).show();
		} else {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			Toast.makeText(this, "分享已取消", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	/** Answers WeChat's request for content with text. */
	public void sendTextToWeixin(String text) {
		WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
		message.description = text;
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = requestTransaction;
		resp.message = message;
		api.sendResp(resp);
		finish();
	}
}
