/*
 * Settings screen offering three lock choices: off, pattern and PIN. The current credential must
 * be confirmed through ConfirmLockHelper before a choice is applied. A chosen quality either opens
 * ChooseLockPassword or ChooseLockPattern, or turns the lock off in LockSettings. Request code 100
 * is the confirmation and 101 is a chooser whose result is awaited. The flags passwordConfirmed,
 * waitingForConfirmation and finishPending are saved and restored so the flow survives recreation.
 */
package com.bramedor.yy.keylocker.unlock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;

public class ChooseLockGeneric extends  Activity implements View.OnClickListener
{
  private DevicePolicyManager devicePolicy;
  private boolean finishPending;
  private RelativeLayout patternRow;
  private RelativeLayout pinRow;
  private boolean passwordConfirmed;
  private ConfirmLockHelper confirmHelper;
  private RelativeLayout unlockOffRow;
  private boolean waitingForConfirmation;
  private TextView title;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.key_lock_password);
    title = (TextView)findViewById(R.id.title);
    title.setText("解锁密码");
    findViewById(R.id.back).setOnClickListener(this);
    this.passwordConfirmed = false;
    this.waitingForConfirmation = false;
    this.unlockOffRow = (RelativeLayout)findViewById(R.id.unlock_set_off_rl);
    this.unlockOffRow.setOnClickListener(this);
    this.patternRow = (RelativeLayout)findViewById(R.id.unlock_set_pattern_rl);
    this.patternRow.setOnClickListener(this);
    this.pinRow = (RelativeLayout)findViewById(R.id.unlock_set_pin_rl);
    this.pinRow.setOnClickListener(this);
    this.devicePolicy = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
    this.confirmHelper = new ConfirmLockHelper(this, this);
    // The extra defaults to true, so confirmation is required unless the caller passes false.
    this.passwordConfirmed = (!getIntent().getBooleanExtra("confirm_credentials", true));
    if (savedInstanceState != null)
    {
      this.passwordConfirmed = savedInstanceState.getBoolean("password_confirmed");
      this.waitingForConfirmation = savedInstanceState.getBoolean("waiting_for_confirmation");
      this.finishPending = savedInstanceState.getBoolean("finish_pending");
    }
    // waitingForConfirmation stops a recreated activity from launching a second confirmation. If
    // launchConfirmation returns false, nothing needs confirming and the password counts as
    // confirmed.
    if ((!this.passwordConfirmed) && (!this.waitingForConfirmation))
    	if(new ConfirmLockHelper(this, this).launchConfirmation(100, null, null))
    		this.waitingForConfirmation = true;
    	else
    		this.passwordConfirmed = true;
  }

  /**
   * finishPending is set after a chooser is started with a forwarded result. This activity then
   * closes when it comes back to the front.
   */
  public void onResume()
  {
    super.onResume();
    if (this.finishPending)
    {
      this.finishPending = false;
      finish();
    }
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("password_confirmed", this.passwordConfirmed);
    outState.putBoolean("waiting_for_confirmation", this.waitingForConfirmation);
    outState.putBoolean("finish_pending", this.finishPending);
  }

  /**
   * Each filter returns its argument unchanged, so the result equals the input quality.
   */
  private int getPasswordType(int unchecked)
  {
	  int flags=unchecked;
	  int mode=filterFlags(flags);
	  int type=filterMode(mode);
    return filterType(type);
  }

  private int filterType(int mode)
  {
	  return mode;
  }

  private int filterMode(int flags)
  {
	  return flags;
  }

  private int filterFlags(int requestedQuality)
  {
	  return requestedQuality;
  }

  /**
   * Throws if called before confirmation. Quality NUMERIC or higher opens the password chooser,
   * SOMETHING opens the pattern chooser, and UNSPECIFIED turns the lock off.
   */
  void updatePassword(int quality, boolean disabled)
  {
    if (!this.passwordConfirmed)
      throw new IllegalStateException("Tried to update password without confirming it");
    boolean required = getIntent().getBooleanExtra("lockscreen.biometric_weak_fallback", false);
    int computedQuality = getPasswordType(quality);
    if (computedQuality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC)
    {
      // The minimum comes from the policy across all admins (null) and is raised to at least 4.
      // For example, a policy value of 0 gives 4 and a value of 6 stays 6.
      int minLength = this.devicePolicy.getPasswordMinimumLength(null);
      if (minLength < 4)
        minLength = 4;
      int maxLength = this.devicePolicy.getPasswordMaximumLength(computedQuality);
      Intent intent = new Intent().setClass(this, ChooseLockPassword.class);
      intent.putExtra("lockscreen.password_type", computedQuality);
      intent.putExtra("lockscreen.password_min", minLength);
      intent.putExtra("lockscreen.password_max", maxLength);
      intent.putExtra("confirm_credentials", false);
      intent.putExtra("lockscreen.biometric_weak_fallback", required);
      // With the biometric fallback, this activity waits for the chooser's result under code 101.
      // Otherwise it forwards the result to its own caller and marks itself to finish on resume.
      if (required)
      {
        startActivityForResult(intent, 101);
      }
      else
      {
        this.finishPending = true;
        // FLAG_ACTIVITY_FORWARD_RESULT sends the chooser's result straight to whoever started this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
      }
    }
    else if (computedQuality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING)
    {
      Intent intent = new Intent(this, ChooseLockPattern.class);
      intent.putExtra("key_lock_method", "pattern");
      intent.putExtra("confirm_credentials", false);
      intent.putExtra("lockscreen.biometric_weak_fallback", required);
      if (required)
      {
        startActivityForResult(intent, 101);
      }
      else
      {
        this.finishPending = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
      }
    }
    else if (computedQuality == DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED)
    {
      // Clears the lock in LockSettings, records the disabled flag, and returns RESULT_OK.
      this.confirmHelper.getLockSettings().setLockEnabled(false);
      this.confirmHelper.getLockSettings().setLockDisabled(disabled);
      setResult(Activity.RESULT_OK);
      finish();
    }
    else
    {
      // Other qualities close the screen without setting a result.
      finish();
    }
  }

  /**
   * Any result clears waitingForConfirmation. An OK from code 100 marks the password confirmed and
   * keeps the screen open. Code 101 refreshes the lock settings and passes its result code
   * through. Anything else, including a failed or cancelled confirmation, returns RESULT_CANCELED
   * and finishes.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    this.waitingForConfirmation = false;
    if ((requestCode == 100) && (resultCode == Activity.RESULT_OK))
    {
      this.passwordConfirmed = true;
    }
    else
    {
      if (requestCode == 101)
      {
        this.confirmHelper.getLockSettings().refresh();
        setResult(resultCode);
        finish();
        return;
      }
      setResult(Activity.RESULT_CANCELED);
      finish();
    }
  }

  /**
   * Only the "off" row passes disabled = true. The pattern and PIN rows pass their quality with
   * disabled = false.
   */
  public void onClick(View v)
  {
    int id = v.getId();
     if (id == this.unlockOffRow.getId())
    {
      updatePassword(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED, true);
    }
    else if (id == this.patternRow.getId())
    {
      updatePassword(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING, false);
    }
    else if (id == this.pinRow.getId())
    {
      updatePassword(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, false);
    }
    else if (id == R.id.back)
    {
      finish();
    }
  }
}
