/*
 * Holds the outcome of a call as either a value, an Error, or both. Success is judged only by
 * isSuccess, which needs a non-null value and a null error.
 */
package app.network.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {
    public final T value;
    public final Error error;

    public ApiResult(Error error) {
        this.value = null;
        this.error = error;
    }

    public ApiResult(T value) {
        this.value = value;
        this.error = null;
    }

    public ApiResult(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ApiResult<T> of(T value, Error error) {
        return new ApiResult<>(value, error);
    }

    public static <T> ApiResult<T> fromError(Error error) {
        return new ApiResult<>(error);
    }

    public static <T> ApiResult<T> fromValue(T value) {
        return new ApiResult<>(value);
    }

    public Error getError() {
        return this.error;
    }

    /**
     * A result built by of() with both fields set, or one with a null value and no error, counts
     * as a failure here.
     */
    public boolean isSuccess() {
        return this.value != null && this.error == null;
    }

    public T getValue() {
        return this.value;
    }
}
