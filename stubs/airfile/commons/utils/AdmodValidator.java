package airfile.commons.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the maker's ad-unit checker. There is no registry to ask here, so it checks that
 * both ids have an ad unit id's form, ca-app-pub-(digits)/(digits).
 */
public class AdmodValidator {

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    public interface AdmodValidatorCallback {
        void success();

        void failure(String error);
    }

    private final String mBannerId;
    private final String mInterstitialId;

    public AdmodValidator(String packageName, String bannerId, String interstitialId) {
        mBannerId = bannerId;
        mInterstitialId = interstitialId;
    }

    public void checkAdUnit(AdmodValidatorCallback callback) {
        if (!isAdUnitId(mBannerId)) {
            callback.failure("The banner ad unit id '" + mBannerId + "' is not an ad unit id");
        } else if (!isAdUnitId(mInterstitialId)) {
            callback.failure("The interstitial ad unit id '" + mInterstitialId + "' is not an ad unit id");
        } else {
            callback.success();
        }
    }

    private static boolean isAdUnitId(String id) {
        return id != null && AD_UNIT_ID.matcher(id).matches();
    }
}
