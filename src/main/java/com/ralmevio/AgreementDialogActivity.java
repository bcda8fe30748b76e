/*
 * Shows a consent screen whose message has colored, clickable ranges that open pages through
 * RemoteConfig, and reports the user's choice back through the PermissionHelper callback. onCreate
 * builds the layout and tags the three main buttons 1, 2 and 3, so the one onClick can dispatch on
 * the tag. SplashConfig decides which statements and which image appear, and the RemoteConfig code
 * decides whether the negative button shows. Accepting sets the grant and calls onSuccess.
 * Declining either calls closeDialog at once, which clears the grant and calls onFailure, or first
 * opens a confirmation dialog that hides rootView and may restore it.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import app.ui.base.BaseActivity;

import app.permission.PermissionHelper;
import app.permission.dialog.ScaledDialog;
import app.report.upload.RemoteConfig;
import app.lifecycle.hook.EventReporter;
import app.config.xml.SplashConfig;
import app.core.storage.DeviceUtils;
import app.core.storage.Logger;

public class AgreementDialogActivity extends BaseActivity implements OnClickListener {

	/**
	 * Assigned in onCreate. createMyDialog declares locals with the same names, which shadow these
	 * fields for the confirmation dialog's own views.
	 */
	private Button closeBtn, nagativeBtn, positiveBtn;
	private ImageView ageAppropriateTips;
	private View rootView = null;
	/**
	 * Holds SplashConfig's default state, set in onCreate. The values 1 to 3 pick the image for
	 * ageAppropriateTips, and the same value is passed to getMessage when that image is tapped.
	 */
	public int flag = 0;
	/**
	 * Read from the launching intent in onCreate, with a default of 0. The span handlers read it
	 * at click time and pass it to each RemoteConfig page opener.
	 */
	public int companyIndex = 0;
	/**
	 * Kept as a field so that its own button listeners can cancel it. Each showCancelDialog call
	 * replaces it.
	 */
	private Dialog cancelDialog;
	private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 0xbb);

	/**
	 * Declining path. The grant is cleared before onFailure runs. If callback is null, only the
	 * clear and finish happen.
	 */
	private void closeDialog() {
		PermissionHelper.getInstance(this).clearGranted();
		if (null != PermissionHelper.getInstance(this).callback) {
			PermissionHelper.getInstance(this).callback.onFailure();
		}
		finish();
	}

	/**
	 * Builds the confirmation dialog from layout uh2. Its message is always the type 1 spannable.
	 * Each listener is attached only when it is non-null, so a null leaves that button without a
	 * handler.
	 */
	private Dialog createMyDialog(Context context, String title, String okMsg, String cancelMsg, final OnClickListener okListener, final OnClickListener cancelListener, OnClickListener closeListener) {
		Dialog dialog = new ScaledDialog(context, 330.0F, -2.0F, R.layout.uh2, R.style.pch);
		dialog.setContentView(R.layout.uh2);
		TextView contentTxt = (TextView) dialog.findViewById(R.id.ifj);
		Button positiveBtn = (Button) dialog.findViewById(R.id.btn_positive);
		Button nagativeBtn = (Button) dialog.findViewById(R.id.btn_negative);
		ImageView closeBtn = (AppCompatImageView) dialog.findViewById(R.id.b3s);
		// LinkMovementMethod lets the ClickableSpans receive taps. Without it the ranges are drawn
		// but do nothing when tapped.
		contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
		contentTxt.setText(createSpannableString(1), BufferType.SPANNABLE);
		positiveBtn.setText(okMsg);
		nagativeBtn.setText(cancelMsg);

		if (okListener != null) {
			positiveBtn.setOnClickListener(okListener);
		}
		if (cancelListener != null) {
			nagativeBtn.setOnClickListener(cancelListener);
		}
		//取消按钮
		if (closeListener != null) {
			closeBtn.setOnClickListener(closeListener);
		}
		return dialog;
	}

	private SpannableStringBuilder createSpannableString(int type) {
		String speechIntro = SplashConfig.getInstance().getSlogan();
		String content = TextUtils.isEmpty(speechIntro)
			? getResources().getString(R.string.qb1)
			: getResources().getString(R.string.oz_);
		// Offsets are fixed character positions in the chosen string. For type 0 the ranges are
		// [7,13), [14,20) and [21,29). Type 1 uses [2,6), [7,11) and [12,18). If a string is
		// shorter than an end offset, setSpan throws IndexOutOfBoundsException.
		int index1 = 21, index2 = 14, index3 = 7, idx1Len = 8, idx2Len = 6, idx3Len = 6;
		if (type == 1) {
			content = TextUtils.isEmpty(speechIntro)
				? getResources().getString(R.string.ogc)
				: getResources().getString(R.string.x7_);
			index1 = 12;
			index2 = 7;
			index3 = 2;
			idx1Len = 6;
			idx2Len = 4;
			idx3Len = 4;
		}
		SpannableStringBuilder ss = new SpannableStringBuilder();
		ss.append(content);
		// With no slogan only the index3 and index2 ranges are colored. With a slogan the index1
		// range is colored too, matching the third clickable span added below.
		if (TextUtils.isEmpty(speechIntro)) {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0x3))), index3,
					index3 + idx3Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xb3))), index2,
					index2 + idx2Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		} else {
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xaa))), index3,
					index3 + idx3Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x63))), index2,
					index2 + idx2Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xb8))), index1,
					index1 + idx1Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// updateDrawState sets its own color on top of the default link styling and turns off the
		// underline. This first link covers the index3 range, reports an event and opens the terms
		// page.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xf9)));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0xbc));
				RemoteConfig.getShared().openTermsPage(AgreementDialogActivity.this, companyIndex);
			}
		}, index3, index3 + idx3Len, 0);
		// The second link covers the index2 range. Here the page opens before the event is
		// reported, the reverse of the order in the first link.
		ss.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 0xdb)));
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View widget) {
				RemoteConfig.getShared().openPage(AgreementDialogActivity.this, companyIndex);

				EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0xea));
			}
		}, index2, index2 + idx2Len, 0);
		// The third link exists only when a slogan is present, the same condition that colors its
		// range.
		if (!TextUtils.isEmpty(speechIntro)) {
			ss.setSpan(new ClickableSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x5b)));
					ds.setUnderlineText(false);
				}
	
				@Override
				public void onClick(View widget) {
					RemoteConfig.getShared().openHelpPage(AgreementDialogActivity.this, companyIndex);
					EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0x3f));
				}
			}, index1, index1 + idx1Len, 0);
		}
		return ss;
	}

	/**
	 * A code of -1 becomes 6. An unset code therefore behaves like 6: the negative button is
	 * shown, both decline buttons open the confirmation dialog, and its negative button then
	 * closes.
	 */
	private int getAgreementFlag() {
		RemoteConfig config = RemoteConfig.getShared();
		int flag = config.getCode();
		return flag == -1 ? 6 : flag;
	}

	/**
	 * Its positive button grants and finishes, like the main accept button. Its negative button
	 * calls closeDialog only for types 3 and 6 and otherwise returns to the main screen. Its close
	 * button always returns to the main screen.
	 */
	private void showCancelDialog(final int type) {
		EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 0x5f));
		cancelDialog = createMyDialog(AgreementDialogActivity.this, "", getString(R.string.kf8), getString(R.string.o5b), new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 0xdd));
				cancelDialog.cancel();
				PermissionHelper.getInstance(AgreementDialogActivity.this).setGranted();
				if (null != PermissionHelper.getInstance(AgreementDialogActivity.this).callback) {
					PermissionHelper.getInstance(AgreementDialogActivity.this).callback.onSuccess();
				}
				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 0x32));
				if (type == 3 || type == 6) {
					closeDialog();
				} else {
					cancelDialog.cancel();
					rootView.setVisibility(View.VISIBLE);
				}

			}
		}, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0xe7));
				cancelDialog.cancel();
				rootView.setVisibility(View.VISIBLE);
			}
		});
		// Back presses and outside touches cannot dismiss it, so the dialog ends only through one
		// of its three buttons.
		cancelDialog.setCancelable(false);
		cancelDialog.setCanceledOnTouchOutside(false);
		cancelDialog.show();
		// rootView is hidden after show, so only the confirmation dialog is visible. It must
		// already be set by onCreate, or this throws NullPointerException.
		rootView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Only the three main buttons carry tags. Untagged views fall through to the id check, and
		// a non-Integer tag would throw ClassCastException.
		if (view.getTag() != null) {
			int tapTag = (Integer) view.getTag();
			switch (tapTag) {
			case 1:
				EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0x19));
				// Close button: codes 2, 3, 5 and 6 open the confirmation dialog first. Any other
				// code declines at once.
				int length = getAgreementFlag();
		    	if (length == 2 || length == 3 || length == 5 || length == 6) {
					showCancelDialog(length);
				} else {
					closeDialog();
				}
				break;
			case 2:
				// Accept follows the same steps as the confirmation dialog's positive button: set
				// the grant, call onSuccess if a callback exists, then finish.
				EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 0x9));
				PermissionHelper.getInstance(this).setGranted();
				if (null != PermissionHelper.getInstance(this).callback) {
					PermissionHelper.getInstance(this).callback.onSuccess();
				}
				finish();
				break;
			case 3:
				EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0xc2));
		    	// Negative button: only codes 5 and 6 open the confirmation dialog. The button is
		    	// visible only for codes 4, 5 and 6, so code 4 declines at once.
		    	int len = getAgreementFlag();
				if (len == 5 || len == 6) {
					showCancelDialog(len);
				} else {
					closeDialog();
				}
				break;
			default:
				break;
			}
		} else if (view.getId() == R.id.zjg) {
			// Tapping the image shows SplashConfig's message for the current flag. Nothing is
			// shown when that message is empty.
			String msg = SplashConfig.getInstance().getMessage(this, flag);
			if (!TextUtils.isEmpty(msg)) {
				SplashConfig.getInstance().showDialog(this, msg);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On Android 8.x, when the target SDK is 9 or higher, the orientation request is skipped
		// and only a warning is logged. Otherwise the configured screen type is requested.
		if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 0xc1), Base64DecryptUtils.decrypt(new byte[]{}, 0x5));
		} else {
			setRequestedOrientation(SplashConfig.getInstance().getScreenType());
		}
		// Window settings are applied before super.onCreate and setContentView.
		SplashConfig.getInstance().applyWindowSettings(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p7a);
		rootView = findViewById(R.id.e9);
		// The window is full width, as tall as its content, and centered.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		TextView privacyStatement2 = (TextView) findViewById(R.id.zp2);
		TextView privacyStatement1 = (TextView) findViewById(R.id.hmx);
		TextView privacyStatement3 = (TextView) findViewById(R.id.y3z);
		privacyStatement2.setVisibility(View.GONE);
		privacyStatement1.setVisibility(View.GONE);
		privacyStatement3.setVisibility(View.GONE);
		String[] links = SplashConfig.getInstance().getLinks();
		// Each link can reveal any of the three statements through substring matches. With a null
		// or empty list, only the first statement is shown.
		if (links != null && links.length > 0) {
			for (int i = 0; i < SplashConfig.getInstance().getLinks().length; i++) {
				String link = SplashConfig.getInstance().getLinks()[i];
				if (link.contains(HexDecryptUtils.decrypt(new byte[]{}, 0x1))) {
					privacyStatement1.setVisibility(View.VISIBLE);
					privacyStatement1.setText(getResources().getString(R.string.y3z) + getResources().getString(R.string.gxs));
				}
				if (link.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0xe))) {
					privacyStatement2.setVisibility(View.VISIBLE);
					privacyStatement2.setText(getResources().getString(R.string.ond) + getResources().getString(R.string.bo8));
				}
				if (link.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0x77))) {
					privacyStatement3.setVisibility(View.VISIBLE);
					privacyStatement3.setText(getResources().getString(R.string.px8) + getResources().getString(R.string.rjx));
				}
			}
		} else {
			privacyStatement1.setVisibility(View.VISIBLE);
			privacyStatement1.setText(getResources().getString(R.string.y3z) + getResources().getString(R.string.gxs));
		}
		
		companyIndex = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 0x60), 0);
		TextView agreementMsg = (TextView) findViewById(R.id.n8q);
		agreementMsg.setMovementMethod(LinkMovementMethod.getInstance());
		agreementMsg.setText(createSpannableString(0), BufferType.SPANNABLE);
		closeBtn = (Button) findViewById(R.id.mrw);
		// onClick switches on these tags, not on view ids. Close is 1, negative is 3 and positive
		// is 2.
		closeBtn.setTag(1);
		nagativeBtn = (Button) findViewById(R.id.srq);
		nagativeBtn.setTag(3);
		positiveBtn = (Button) findViewById(R.id.ble);
		positiveBtn.setTag(2);
		ageAppropriateTips = (ImageView) findViewById(R.id.zjg);
		Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 0x83), HexDecryptUtils.decrypt(new byte[]{}, 0x13) + SplashConfig.getInstance().getDefaultState());
		flag = SplashConfig.getInstance().getDefaultState();
		// Any state other than 1, 2 or 3 hides the image. A hidden image cannot be tapped, so its
		// message is never shown.
		switch (flag) {
		case 1:
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.g9e));
			break;
		case 2:
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.gqr));
			break;
		case 3:
			ageAppropriateTips.setVisibility(View.VISIBLE);
			ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.o1h));
			break;
		default:
			ageAppropriateTips.setVisibility(View.GONE);
			break;
		}
		closeBtn.setOnClickListener(this);
		nagativeBtn.setOnClickListener(this);
		positiveBtn.setOnClickListener(this);
		ageAppropriateTips.setOnClickListener(this);
		// The negative button is visible only for codes 4, 5 and 6. Otherwise only close and
		// accept remain.
		int len = getAgreementFlag();
    	if (len == 4 || len == 5 || len == 6) {
    		nagativeBtn.setVisibility(View.VISIBLE);
    	} else {
			nagativeBtn.setVisibility(View.GONE);
		}
		DeviceUtils.setFullScreen(this);
		EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 0xb1));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so leaving requires one of the buttons. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaching the activity is reported as unhandled.
		return false;
	}
}
