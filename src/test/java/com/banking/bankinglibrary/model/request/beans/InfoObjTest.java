package com.banking.bankinglibrary.model.request.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** Request beans carry their own id and type; only the bean's fields go into the JSON body. */
public class InfoObjTest {

    @Test
    public void idsAreUniqueAndStayOutOfTheBody() {
        ESignDisclosureInfoObj first = new ESignDisclosureInfoObj();
        first.setDisclosureType("PULS_MARKETING");
        first.setAccepted(true);
        ESignDisclosureInfoObj second = new ESignDisclosureInfoObj();
        assertNotEquals(first.getRequestId(), second.getRequestId());

        String json = new Gson().toJson(first);
        assertTrue(json.contains("\"disclosureType\":\"PULS_MARKETING\""));
        assertTrue(json.contains("\"accepted\":true"));
        assertFalse(json.contains("requestId"));
        assertFalse(json.contains("requestType"));

        // FingerprintLoginManager tells enrolment and re-enrolment answers apart by these types.
        assertEquals(1058, new AlternateCredentialsInfoObj().getRequestType());
        assertEquals(1114, new ExistingAlternateCredentialsInfoObj().getRequestType());
    }
}
