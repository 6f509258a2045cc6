package ohos.ohos.ohos.ohos.ohos;

/**
 * An activity that implements this is picked up as the ContextHolder listener.
 */
public interface InstallCallback {
    void onComplete();
}
