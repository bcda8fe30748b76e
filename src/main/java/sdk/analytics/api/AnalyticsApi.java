package sdk.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsApi
{
	// activity resumed event
	public abstract void onResume(Activity activity);

	// activity paused event
	public abstract void onPause(Activity activity);

	// activity created event
	public abstract void onCreate(Activity activity);

	// activity destroyed event
	public abstract void onDestroy(Activity activity);

	// activity result callback
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	// Application attach base context
	public abstract void applicationAttachBaseContext(Application application);

	// Application create
	public abstract void applicationOnCreate(Application application);

	// page resume
	public void onPageStart(String name)
	{

	}

	// page pause
	public void onPageEnd(String name)
	{

	}
	//FirstLaunchEvents
	public void setFirstLaunchEvent(Context activity, List<String> events)
	{

	}

	/**
	 * init game analytics
	 * 
	 * @param context - context
	 */
	public abstract boolean init(Context context);

	// enable debug mode
	public abstract void setDebugMode(boolean debug);

	// set player level
	public abstract void setPlayerLevel(final int level);

	// set OpenGL context
	public abstract void setOpenGLContext(final GL10 gl);

	// ----- generic usage --------------

	// send simple event by name
	public abstract void event(Context context, final String name);

	// send single event with name and label
	public abstract void event(Context context, final String name, final String label);

	// send single event with name and parameters
	public abstract void event(Context context, final String name, final HashMap<String, String> parameters);

	// send single event with name, parameters and value
	public abstract void eventValue(Context context, final String name, final HashMap<String, String> parameters, final int value);

	// ----- game usage -----------------

	// start game level
	public abstract void startLevel(final String level);

	// player bonus
	public abstract void bonus(final double value, final int currencyTird);

	// player bonus with details
	public abstract void bonus(final String info, final int cost, final double amount, final int tird);

	// player use
	public abstract void use(final String info, final int count, final double value);

	// buy product
	public abstract void buy(final String productId, final int price, final double amount);

	// payment
	public abstract void pay(final double cash, final double bonus, final int level);

	// payment with transaction details
	public abstract void pay(final double cash, final String transactionId, final int productId,
			final double transactionTime, final int productCount);

	// profile - signin player
	public abstract void profileSignIn(final String network, final String id);

	// profile - signin player
	public abstract void profileSignIn(final String network);

	// profile - signout player
	public abstract void profileSignOff();

	public void trackCommonParameter(Map<String,Object> params){}
	public void setAccountId(String accountId){}

	public abstract void failLevel(final String missionID, final String reason);
	public abstract void finishLevel(final String missionID, final String reason);

	public void trackCustomParameter(String eventName) {

	}
}
