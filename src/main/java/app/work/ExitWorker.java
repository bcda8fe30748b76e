package app.work;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.xxzmc.mig.R;

import app.core.storage.Logger;
import app.core.storage.MainThread;
import app.lifecycle.hook.SdkBridge;

public class ExitWorker extends Worker {  // 定义 ExitWorker 类，继承 Worker 类

    public ExitWorker(@NonNull Context context, @NonNull WorkerParameters params) {  // 定义 ExitWorker 构造函数
        super(context, params);  // 调用基类构造函数
        Base64DecryptUtils.decrypt(new byte[]{}, 166);  // 解密结果未被使用
    }

    @Override  // 重写 doWork 方法
    public ListenableWorker.Result doWork() {  // 定义 doWork 方法
        Logger.w(HexDecryptUtils.decrypt(new byte[]{}, 99),  // 使用 HexDecryptUtils.decrypt 方法解密
                Base64DecryptUtils.decrypt(new byte[]{}, 245));  // 使用 Base64DecryptUtils.decrypt 方法解密
        MainThread.post2(new Runnable() {  // 使用 MainThread.post2 方法
            @Override  // 重写 run 方法
            public void run() {
                showExitDialog(SdkBridge.getSharedInstance().getTopActivity());  // 显示退出对话框
            }
        });
        return ListenableWorker.Result.success();  // 返回成功结果
    }

    public final void showExitDialog(Context c) {  // 定义 showExitDialog 方法
        Activity topActivity = SdkBridge.getSharedInstance().getCurrentActivity();  // 获取当前 Activity
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {  // 如果当前 Activity 为空，已关闭，已销毁
            return;  // 返回
        }
        Dialog dialog = new Dialog(topActivity, R.style.ajb);  // 使用 Activity 创建 Dialog
        @SuppressLint("InflateParams")  // 忽略警告
        View layout = LayoutInflater.from(c).inflate(R.layout.ztz, null);  // 使用 LayoutInflater 加载布局
        TextView tv = layout.findViewById(R.id.dc3);  // 使用 findViewById 方法寻找布局中的 TextView
        tv.setText(c.getString(R.string.ckz));  // 使用 setText 方法设置 TextView 文本
        layout.findViewById(R.id.j3s).setOnClickListener(new View.OnClickListener() {  // 使用 findViewById 方法寻找布局中的 View，并设置点击事件
            @Override  // 重写 onClick 方法
            public void onClick(View v) {  // 定义 onClick 方法
                ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300);  // 创建透明度动画
                anim.start();  // 启动动画
                System.exit(0);  // 退出程序
            }
        });
        dialog.setContentView(layout);  // 使用 setContentView 方法设置布局
        dialog.setCancelable(false);  // 设置 Dialog 不可取消
        dialog.setCanceledOnTouchOutside(false);  // 设置 Dialog 在触摸外部不可取消
        dialog.show();  // 显示 Dialog
        Window window = dialog.getWindow();  // 获取 Dialog 窗口
        WindowManager.LayoutParams params = window.getAttributes();  // 获取 Dialog 窗口布局参数
        DisplayMetrics dm = c.getResources().getDisplayMetrics();  // 获取设备的显示指标
        params.width = (int) (dm.widthPixels * 0.8);  // 设置 Dialog 宽度为 80% 屏幕宽度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;  // 设置 Dialog 高度为 WRAP_CONTENT
        window.setAttributes(params);  // 设置 Dialog 窗口布局参数
    }
}
