package registry.approve;

/**
 * The registry's approval dialog module: shows the common approval dialog.
 */
public interface ApproveDialog {

    void show();
}
