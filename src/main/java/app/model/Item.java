package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Item {  // 定义 Item 类
    public String title;  // 定义 String 类型 title 变量
    public String url;  // 定义 String 类型 url 变量

    public void setUrl(String url) {  // 定义 public 类型的设置 Url 方法
        this.url = url;  // 给 Url 属性赋值
    }

    public String getUrl() {  // 定义 public 类型的获取 Url 方法
        return url;  // 返回 Url 属性
    }

    public void setTitle(String title) {  // 定义 public 类型设置 title 方法
        this.title = title;  // 给 title 属性赋值
    }

    @Override  // 重写 toString 方法
    public String toString() {  // 定义 public 类型的 toString 方法
        return Base64DecryptUtils.decrypt(new byte[]{}, 176) + title + "'" +
                HexDecryptUtils.decrypt(new byte[]{}, 195) + url +
                "'}";
    }
}
