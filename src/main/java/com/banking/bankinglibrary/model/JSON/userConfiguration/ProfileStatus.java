package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.net.URL;
import java.util.List;

/**
 * A status of the user's profile that needs the user after login (a consent not yet given), with
 * the disclosure it is about and the remedies offered.
 */
public class ProfileStatus {

    public enum ProfileStatusType {
        ESIGN, TCPA
    }

    private ProfileStatusType type;
    private Disclosure disclosure;
    private List<Remedy> remedies;

    public ProfileStatusType getType() {
        return type;
    }

    public Disclosure getDisclosure() {
        return disclosure;
    }

    public List<Remedy> getRemedies() {
        return remedies;
    }

    /** A way to clear the status, e.g. the content to read and accept. */
    public static class Remedy {

        public enum RemedyType {
            CONTENT_URL
        }

        private RemedyType type;
        private URL url;

        public RemedyType getType() {
            return type;
        }

        public URL getUrl() {
            return url;
        }
    }
}
