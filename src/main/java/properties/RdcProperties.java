package properties;

import android.graphics.Rect;

import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;

import app.session.SessionManager;

/**
 * The check-deposit capture settings: the image generator named to the bank and the part of the
 * back's frame where the check lies (left, top, right, bottom, in a 1600 x 1000 frame).
 */
public class RdcProperties {

    public String getImageGenerator() {
        return "Android";
    }

    public String getImageGeneratorVersion() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public Rect getCheckRect() {
        return new Rect(100, 100, 1500, 900);
    }

    /** The capture settings of the deposit session (the enrolment's answer); null until the bank has sent it. */
    public RDCRegistrationDataContainer getRdcSettings() {
        return (RDCRegistrationDataContainer) SessionManager.getInstance()
               .getDataContainer(RDCRegistrationDataContainer.class.getName());
    }
}
