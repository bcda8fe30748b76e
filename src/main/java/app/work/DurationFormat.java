/*
 * Turns a second count into hour, minute and second parts, each followed by a decoded suffix,
 * without zero padding.
 */
package app.work;

public class DurationFormat {  // 创建一个名为DurationFormat的类
    public static String formatDuration(int seconds) {  // 创建一个名为formatDuration的方法，接受一个int类型的参数
        int hour = 0;  // 声明一个名为hour的int类型变量，初始化为0
        int minute = 0;  // 声明一个名为minute的int类型变量，初始化为0
        int second = 0;  // 声明一个名为second的int类型变量，初始化为0
        // Below one hour the hour part stays 0, so 59 gives 0, 0, 59.
        if (seconds < 3600) {  // 判断seconds是否小于3600
            // Negative input takes this branch, and Java division truncates toward zero, so -90
            // gives minute -1 and second -30.
            minute = seconds / 60;  // 计算分钟
            second = seconds % 60;  // 计算秒
            if (second == 0) second = 0;  // 如果秒为0，则将秒设为0
        } else {  // 否则
            // Example: 3725 gives hour 1, remainder 125, minute 2 and second 5. 3630 takes the
            // under-60 path and gives 1, 0, 30.
            hour = seconds / 3600;  // 计算小时
            int n = seconds % 3600;  // 获取剩余的秒
            if (n != 0) {
                if (n >= 60) {  // 如果n不小于60
                    minute = n / 60;  // 计算分钟
                    second = n % 60;  // 计算秒
                    if (second == 0) second = 0;  // 如果秒为0，则将秒设为0
                } else second = n;  // 不足一分钟时，剩余的即为秒
            } else second = 0;  // 否则将秒设为0
        }
        StringBuilder res = new StringBuilder();  // 创建一个StringBuilder对象，名为res
        res.append(hour).append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 6));  // 将小时及其后缀添加到StringBuilder中
        res.append(minute).append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 69));  // 将分钟及其后缀添加到StringBuilder中
        res.append(second).append(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 61));  // 将秒及其后缀添加到StringBuilder中
        return res.toString();  // 返回res
    }
}
