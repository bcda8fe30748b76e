/*
 * Shows short centred toasts from Runnable tasks: each task gets its text from HexDecryptUtils,
 * Base64DecryptUtils or pendingMessage and hands it to showToast, which posts to the Handler made
 * in onCreate, so the tasks need onCreate to have run first.
 */
package app.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class MessageActivity extends Activity {

    public static MessageCallback callback;
    
    public interface MessageCallback {
        void onMessage(String msg);
    }
    // Text shown by pendingMessageTask
    public String pendingMessage = "";
    public Handler handler;
    public ProgressDialog progressDialog;
    
    public Runnable hexMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(HexDecryptUtils.decrypt(new byte[]{}, 0xd7));
        }
    };
    
    public Runnable base64MessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(Base64DecryptUtils.decrypt(new byte[]{}, 0xe9));
        }
    };
    
    public Runnable pendingMessageTask = new Runnable() {
        @Override
        public void run() {
            showToast(pendingMessage);
        }
    };
    
    /**
     * Posting lets a task run on any thread while the toast is still built on the handler's
     * thread; handler stays null until onCreate.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-argument Handler binds to the calling thread's looper, here the main thread running
        // onCreate.
        handler = new Handler();
    }
    
}
