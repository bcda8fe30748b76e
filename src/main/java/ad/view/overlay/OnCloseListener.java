/*
 * Single-method callback that AdCloseableView accepts through setOnCloseListener.
 */
package ad.view.overlay;

public interface OnCloseListener {
    void onClose();
}
