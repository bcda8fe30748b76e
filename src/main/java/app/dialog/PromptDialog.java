/*
 * Builds a prompt dialog that shows a message and an optional percent, with a close control and
 * two optional buttons whose clicks go to listeners set later. The constructor runs initView,
 * which looks up a layout by name at runtime. When that layout exists, the dialog fills a
 * transparent, undimmed window and sizes its box and icon from the screen's shape; otherwise it
 * falls back to a centered layout that wraps its content. setLeftListener and setRightListener
 * must be called after construction, because they show or hide views that initView found, and
 * setProgress and setTitle only write to views the fallback layout supplies.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import app.core.dispatch.DensityUtils;
import app.core.storage.Logger;
import app.core.storage.PrefsUtils;

import java.text.DecimalFormat;

public class PromptDialog extends Dialog {
	
	public TextView percentText;
	
	public TextView messageText;
	
	public View leftButton;
	
	public View rightButton;
	
	/**
	 * Called by the left button's own click handler, which initView installs once; while this is
	 * null, a click does nothing.
	 */
	public View.OnClickListener leftListener = null;
	
	public View.OnClickListener rightListener = null;
	
	public LinearLayout dialogBox;
	
	public ImageView iconImage;

	/**
	 * Read from preferences with default 0. A value of 0 puts the second section below the first,
	 * 1 puts the first below the second, and any other value keeps the order from the layout file.
	 */
	public int layoutType;
	
	public LinearLayout firstLayout;

	public LinearLayout secondLayout;
	
	public ImageView closeButton;
	
	/**
	 * Resource ids of the two sections, kept so that RelativeLayout BELOW rules can anchor one
	 * section to the other.
	 */
	public int firstLayoutId;

	public int secondLayoutId;

	/**
	 * Assigned only in the fallback branch of initView and null otherwise, so setProgress then has
	 * no effect.
	 */
	public TextView progressText;

	public ImageView progressIcon;
	
	/**
	 * Like progressText, this is found only in the fallback layout, so setTitle is ignored when
	 * the main layout is used.
	 */
	public TextView titleText;

	/**
	 * percent is on a 0 to 100 scale and is shown only when positive; text must not be null, and
	 * an empty string keeps the layout's own message.
	 */
	public PromptDialog( Context context, int percent, String text ) {
		super(context);
		this.initView(context, percent, text);
	}

	/**
	 * Visibility follows the listener: null hides the button and non-null shows it. In the
	 * fallback layout both buttons start hidden, so a button appears only once a listener is set
	 * here.
	 */
	public void setRightListener( View.OnClickListener listener ) {
		if( null == listener ) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		rightListener = listener;
	}
	
	public void setLeftListener( View.OnClickListener listener ) {
		if( null == listener ) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
		}
		leftListener = listener;
	}
	
	/**
	 * Picks one of two paths by whether a named layout resource exists. Every later view lookup
	 * uses a resource name resolved in the app's package, and a name that is not found yields id
	 * 0, so findViewById returns null for it.
	 */
	public void initView( Context context, int percent, String text ) {
		String pkgName = null;		
		pkgName = getContext().getPackageName();
		Resources resource = getContext().getResources();
		// getIdentifier returns 0 when the package has no resource with that name and type, and 0
		// sends control to the fallback branch.
		int id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 105), pkgName);
		
		this.layoutType = PrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 149), 0);
		String msg = HexDecryptUtils.decrypt(new byte[]{}, 143) + layoutType 
				+ HexDecryptUtils.decrypt(new byte[]{}, 177) + percent;
		
		// Logs the layout type and the percent this dialog was built with.
		Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 19), msg);
		// Main path: views are read straight from the inflated tree, because setContentView is not
		// called until the layout is sized.
		if( id > 0 ) {			
			LayoutInflater inflater = LayoutInflater.from(getContext());
			RelativeLayout layout = (RelativeLayout)inflater.inflate(id, null);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			int infoId = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 55), pkgName);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();			
			int iconId = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 117), pkgName);
			
			// infoId and iconId are kept in locals because later layout rules anchor the icon and
			// close button to them.
			this.dialogBox = (LinearLayout)layout.findViewById(infoId);
			this.iconImage = (ImageView)layout.findViewById(iconId);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 126), pkgName);
			
			this.messageText = (TextView)layout.findViewById(id);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 132), pkgName);
			
			this.percentText = (TextView)layout.findViewById(id);	
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 179), pkgName);
			
			this.leftButton = (View)layout.findViewById(id);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 174), pkgName);
			
			this.rightButton = (View)layout.findViewById(id);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 155), pkgName);
			
			this.closeButton = (ImageView)layout.findViewById(id);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			this.firstLayoutId = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 60), pkgName);
			
			pkgName = getContext().getPackageName();
			resource = getContext().getResources();
			this.secondLayoutId = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 215), pkgName);
			
			this.firstLayout = (LinearLayout)layout.findViewById(firstLayoutId);
			this.secondLayout = (LinearLayout)layout.findViewById(secondLayoutId);
			
			// New LayoutParams replace the ones from the layout file, so only the BELOW rule and
			// the 10dp top margin are kept for the moved section.
			if( layoutType == 0 ) {
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, this.firstLayoutId);
				params.topMargin = DensityUtils.dpToPx(context, 10);
				this.secondLayout.setLayoutParams(params);
			} else if( layoutType == 1 ) {
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, this.secondLayoutId);
				params.topMargin = DensityUtils.dpToPx(context, 10);
				this.firstLayout.setLayoutParams(params);
			}			
			
			// For example, percent 25 becomes 0.25 before formatting, then a fixed suffix is
			// appended; zero or a negative value leaves the layout's text unchanged.
			if( percent > 0 ) {
	        	DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 154));
	        	
	        	if( null != percentText ) {
	        		String percentage = df.format(percent/100.00) + Base64DecryptUtils.decrypt(new byte[]{}, 100);
	        		percentText.setText(percentage);	
	        	}
	        }

			if( text.length() > 0 ) {
				if( null != messageText ) {
					messageText.setText(text);
					// A TextView marquee only runs while the view holds focus, so the text scrolls
					// sideways without end (repeat limit -1) after focus is requested here.
					messageText.setHorizontallyScrolling(true);
					messageText.setMarqueeRepeatLimit(-1);
					messageText.setClickable(true);
					messageText.setFocusableInTouchMode( true );
					messageText.requestFocus();
					
					// Tapping the text requests focus again, which restarts the marquee if focus
					// has moved elsewhere.
					messageText.setOnClickListener( new View.OnClickListener() {
						public void onClick(View v) {
							messageText.setClickable(true);
							messageText.setFocusableInTouchMode( true );
							messageText.requestFocus();							
						}						
					});
				}
			}
	        
	        closeButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					dismiss();					
				}
			});
	        
	        // Each wrapper reads its listener field at click time, so a listener set after
	        // construction still receives clicks.
	        this.leftButton.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( null != leftListener ) leftListener.onClick(v);					
				}
			});
	        
	        this.rightButton.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if( null != rightListener ) rightListener.onClick(v);
				}
			});
			
			// The screen size in pixels decides the shape: wider than tall is treated as
			// landscape.
			DisplayMetrics metrics = new DisplayMetrics();  
	        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);			 
	        final int width = metrics.widthPixels;
	        final int height = metrics.heightPixels;
	        
	        int offset = DensityUtils.dpToPx(getContext(), 60);
			int maxHeight = DensityUtils.dpToPx(getContext(), 350);
			msg = Base64DecryptUtils.decrypt(new byte[]{}, 74) + maxHeight + Base64DecryptUtils.decrypt(new byte[]{}, 22) 
					+ width + HexDecryptUtils.decrypt(new byte[]{}, 121) + height;
			Logger.w(Base64DecryptUtils.decrypt(new byte[]{}, 203), msg);
			
			// Landscape sizing uses limit = min(height, 350dp). Example at density 3 with height
			// 1080: maxHeight is 1050, so limit is 1050 and offset is 180. The box is then 870
			// wide and 840 tall, centered in the parent.
			if( width > height ) {
				int limit = height < maxHeight ? height : maxHeight;				
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(limit - offset, limit - offset - DensityUtils.dpToPx(getContext(), 10));
				// The negative bottom margin of one offset shifts the box's placement relative to
				// the centered position.
				params.bottomMargin = offset * -1;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.dialogBox.setLayoutParams(params);
				
				msg = Base64DecryptUtils.decrypt(new byte[]{}, 216) + limit;
				Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 230), msg);
				msg = HexDecryptUtils.decrypt(new byte[]{}, 207) + offset;
				Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 239), msg);
				
				// The icon is limit minus twice 70dp wide and one offset tall, for example 1050 -
				// 420 = 630 by 180. It sits above the box, and its -34dp bottom margin makes it
				// overlap the box's top edge.
				int padding = DensityUtils.dpToPx(getContext(), 70);
				params = new RelativeLayout.LayoutParams(limit - padding*2, offset);
				params.bottomMargin = DensityUtils.dpToPx(getContext(), -34);
				params.topMargin = DensityUtils.dpToPx(getContext(), 10);
				params.addRule(RelativeLayout.ABOVE, infoId);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.iconImage.setLayoutParams(params);
				
				// The close button is a 40dp square placed right of the icon, pushed 10dp sideways
				// and 18dp down.
				padding = DensityUtils.dpToPx(getContext(), 40);
				params = new RelativeLayout.LayoutParams(padding, padding);
				params.addRule(RelativeLayout.RIGHT_OF, iconId);
				params.leftMargin = DensityUtils.dpToPx(getContext(), 10);
				params.topMargin = DensityUtils.dpToPx(getContext(), 18);
				this.closeButton.setLayoutParams(params);
			} else {
				// Portrait sizing: the box spans the width minus 30dp on each side and is exactly
				// 350dp tall.
				offset = DensityUtils.dpToPx(getContext(), 30);
				RelativeLayout.LayoutParams params = 
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
				params.rightMargin = offset;
				params.leftMargin = offset;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.dialogBox.setLayoutParams(params);
				
				// The portrait icon is 60dp tall, inset 70dp on each side, and overlaps the box by
				// 22dp through its negative bottom margin.
				offset = DensityUtils.dpToPx(getContext(), 70);
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 60));
				params.rightMargin = offset;
				params.leftMargin = offset;
				params.bottomMargin = DensityUtils.dpToPx(getContext(), -22);
				params.addRule(RelativeLayout.ABOVE, infoId);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				this.iconImage.setLayoutParams(params);
			}
			
			// A window feature has to be requested before setContentView, otherwise the framework
			// rejects the request.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView( layout, new FrameLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
															android.view.ViewGroup.LayoutParams.MATCH_PARENT) );		

			// The window is cleared of dimming and background and stretched to full size, so only
			// the laid-out box and icon are visible and the RelativeLayout measures against the
			// whole screen.
			Window dialogWindow = this.getWindow();
			if( null != dialogWindow ) {
				dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);		
				View decorView = (View)dialogWindow.getDecorView();
				// Removing the decor padding stops the default window insets from shrinking the
				// full-screen layout.
				decorView.setPadding(0, 0, 0, 0);		
				dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));	
				dialogWindow.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				dialogWindow.setDimAmount((float)(0.0));
			}			
		} else {
			// Fallback path: the window is centered and sized to its content instead of filling
			// the screen.
			pkgName = context.getPackageName();
			Window window = this.getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			int gravity = Gravity.CENTER;
			window.setGravity(gravity);
			wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(wl);
			
			resource = context.getResources();
			String layoutPkgName = context.getPackageName();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 173), layoutPkgName);
			
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup layout = (ViewGroup)inflater.inflate(id, null);
			
			TextView textView = (TextView)layout.findViewById(R.id.y69);
			msg = Base64DecryptUtils.decrypt(new byte[]{}, 144);
			textView.setText(msg);
			
			// The findViewById calls below search the content view set here, so they must come
			// after this call.
			this.setContentView(layout);
			id = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 155), pkgName);
			
			this.getWindow().setBackgroundDrawableResource(id);
					
			// Same percent formatting as the main path, for example 25 is formatted as 0.25, but
			// the view is looked up through the dialog.
			if( percent > 0 ) {
	        	DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 188));
	        	
	        	resource = context.getResources();
				pkgName = context.getPackageName();
				id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 142), Base64DecryptUtils.decrypt(new byte[]{}, 186), pkgName);
				
				TextView percentView = (TextView)findViewById(id);				
				if( null != percentView ) {
					percentView.setText(df.format(percent/100.00) + HexDecryptUtils.decrypt(new byte[]{}, 149));	
				}
	        }

			// In this branch the message view is a local variable and is not stored in the
			// messageText field.
			if( text.length() > 0 ) {
				resource = context.getResources();
				pkgName = context.getPackageName();
				id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 17), pkgName);
				
				TextView messageText = (TextView)findViewById(id);
				if( null != messageText ) {
					messageText.setHorizontallyScrolling(true);
					messageText.setMarqueeRepeatLimit(-1);
					messageText.setClickable(true);
					messageText.setFocusableInTouchMode( true );
					messageText.requestFocus();
					messageText.setText(text);
				}
			}	
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 153), pkgName);
			
			this.progressText = (TextView)findViewById(id);
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 149), pkgName);
			
			this.progressIcon = (ImageView)findViewById(id);
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 7), pkgName);
			
			// The close control is optional here: if it is not found, no dismiss handler is
			// attached.
			ImageButton closeButton = (ImageButton)findViewById(id);
			if( null != closeButton ) {
				closeButton.setOnClickListener(new View.OnClickListener() {	
					
					@Override
					public void onClick(View v) {
						dismiss();					
					}
				});
			}	
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 183), pkgName);
			
			this.leftButton = findViewById(id);
			
			if( null != this.leftButton ) {
				this.leftButton.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						if( null != leftListener ) leftListener.onClick(v);					
					}
				});			
			}
			// Both buttons start hidden and become visible only when setLeftListener or
			// setRightListener receives a non-null listener.
			this.leftButton.setVisibility(View.GONE);	
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 61), pkgName);
			
			this.rightButton = findViewById(id);
			
			if( null != this.rightButton ) {
				
				this.rightButton.setOnClickListener( new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						if( null != rightListener ) rightListener.onClick(v);
					}
				});
			}
			this.rightButton.setVisibility(View.GONE);	
			
			resource = context.getResources();
			pkgName = context.getPackageName();
			id = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 232), pkgName);
			
			// The title view is kept so that setTitle can fill it later.
			this.titleText = (TextView)findViewById(id);
		}
	}
	
	/**
	 * p is a fraction of one, and only a positive p updates the view; zero or a negative value
	 * leaves the current text and visibility unchanged.
	 */
	public void setProgress( float p ) {
		if( p > 0 && null != this.progressText ) {
			// The cast truncates the value, for example 0.457 * 100 = 45.7 becomes 45 before the
			// prefix and suffix are added.
			int percentage = (int)(p * 100);
			this.progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 182) + percentage + Base64DecryptUtils.decrypt(new byte[]{}, 68));
			this.progressText.setVisibility(View.VISIBLE);
			this.progressIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Overrides Dialog.setTitle without calling super, so the window title is never set. An empty
	 * text is ignored, and the call has no effect when no title view was found.
	 */
	@Override
	public void setTitle( CharSequence text ) {
		if( text.length() > 0 ) {
			if( null != this.titleText ) {
				this.titleText.setText(text);
			}
		}
	}
}
