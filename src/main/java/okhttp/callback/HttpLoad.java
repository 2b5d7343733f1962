/*
 * Three-method loading-indicator interface; UIHttpLoad implements it with a dialog.
 */
package okhttp.callback;

/**
 * A loading view that HttpApi shows while a request runs.
 */
public interface HttpLoad {
    boolean isLoaddingShowing();

    void showLoadding();

    void dismissLoadding();
}
