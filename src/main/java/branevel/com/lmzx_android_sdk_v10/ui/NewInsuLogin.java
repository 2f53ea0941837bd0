package branevel.com.lmzx_android_sdk_v10.ui;

/**
 * The SDK's login screen for a chosen city. CityChoseAct uses only its simple name, as the
 * ObservableManager key under which it hands the chosen city to its caller.
 */
public final class NewInsuLogin {
    private NewInsuLogin() {
    }
}
