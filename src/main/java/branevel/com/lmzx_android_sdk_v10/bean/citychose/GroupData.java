package branevel.com.lmzx_android_sdk_v10.bean.citychose;

/**
 * A letter group of the city list. CityChoseAct declares a list of these but never fills or
 * reads it, so the class has no members.
 */
public class GroupData {
}
