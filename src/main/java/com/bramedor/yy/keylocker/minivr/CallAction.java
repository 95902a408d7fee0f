/*
 * Shows a call-confirmation card with a five-second progress bar and dials the stored number when
 * the bar finishes, when the OK button is tapped, or when the card is dismissed. bindViews must
 * run before onShow, because onShow uses the progress and OK views it looks up.
 * CallAnimationListener dials at the end of the animation. The confirmed flag, shared with that
 * listener, stops a second dial once OK has already dialled.
 */
package com.bramedor.yy.keylocker.minivr;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.util.StringUtils;

public class CallAction extends LockerCard implements OnClickListener {
	final private int layoutId = R.layout.mini_vr_phone;
    private final int layoutIdShowNum = R.layout.mini_vr_phone_show_num;
    private View okView;
	private String displayName;
	private String number;
	private View progressBar;
	private View progressLeft;
	boolean confirmed = false; // 确认操作，不播放animation
    private boolean showNumber = false;

    public CallAction(KeyLocker context, String displayName, String number) {
        this(context, displayName, number, false);
    }

	public CallAction(KeyLocker context, String displayName, String number, boolean showNumber) {
		super(context, null);
		// With showNumber set, the alternate layout is inflated, and bindViews also writes the raw
		// number into its phone_num_tv view.
		this.layoutRes =  !showNumber ? layoutId : layoutIdShowNum;
		// When the name is blank, the number doubles as the label, so a call to "555" with no name
		// shows "555".
		this.displayName = StringUtils.isBlank(displayName) ? number: displayName;
		this.number = number;
        this.showNumber = showNumber;
	}

	@Override
	public void onShow() {
        progressBar.setVisibility(View.VISIBLE);
		progressLeft.setVisibility(View.VISIBLE);
		// The bar grows horizontally from zero to full width, with a fixed height and a pivot at
		// its left edge, so it fills left to right over the 5000 ms linear duration.
		ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f);
		scale.setDuration(5000L);
		scale.setInterpolator(new LinearInterpolator());
		scale.setAnimationListener(new CallAnimationListener(this));
		progressBar.startAnimation(scale);
		// OK becomes tappable only here, so it cannot dial before the countdown is running.
		okView.setClickable(true);
	}

	@Override
	public void onDismiss() {
		dial();
	}
	
	final void dial() {
		// Only the inherited dismissed flag is checked here; the confirmed flag is checked by the
		// listener and the click path before they call dial.
		if(!dismissed){
			PhoneDialer.dialNumber(host, number);
		}
	}
	@Override
	public void bindViews() {
		TextView contentView = (TextView) rootView.findViewById(R.id.content_tv);
		contentView.setText(displayName);
		if (showNumber) {
			contentView = (TextView) rootView.findViewById(R.id.phone_num_tv);
			contentView.setText(number);
		}
		progressBar = rootView.findViewById(R.id.mini_vr_progress);
		progressLeft = rootView.findViewById(R.id.mini_vr_progress_left);
		okView = rootView.findViewById(R.id.ok_ll);
		okView.setOnClickListener(this);
		rootView.findViewById(R.id.close_iv).setOnClickListener(this);
		// Kept unclickable until onShow starts the countdown.
		okView.setClickable(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.ok_ll:
			if (!confirmed) {
				// Set before clearAnimation so that CallAnimationListener sees the card as
				// confirmed if the end callback fires while the animation is cleared, and does not
				// dial a second time.
				confirmed = true;
				dial();
				progressBar.clearAnimation();
                progressBar.setVisibility(View.GONE);
                progressLeft.setVisibility(View.GONE);
			}
			break;
				
		case R.id.close_iv:
			close(true);
			break;
			
		default:
			break;
		}
	}
	
	
}
