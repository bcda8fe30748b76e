package ad.listener;

/**
 * 广告回调相关抽象类的基类
 */
public class AdBase {

    /**
     * 设置错误码
     * <p>
     * 默认实现抛出NullPointerException
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        throw null;
    }

}
