package contacts;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

/** Shows a P2P contact's token: a phone number formatted, an email address as it is. */
public final class ContactTokenFormatter {
    private ContactTokenFormatter() {
    }

    public static String format(String token, P2PContactTokenTypeEnum type) {
        return type == P2PContactTokenTypeEnum.PHONE ? Utils.formatPhoneNumber(token) : token;
    }
}
