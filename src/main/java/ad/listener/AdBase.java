package ad.listener;

/**
 * 广告回调相关抽象类的基类
 */
public class AdBase {

    public int errorCode;

    /**
     * 设置错误码
     *
     * @param errorCode 错误码
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

}
