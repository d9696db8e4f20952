package app.billpay;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/** The Simple XML serializer that reads the bank's XML bill pay answers. */
public final class XmlParser {
    public static final Serializer serializer = new Persister();

    private XmlParser() {
    }
}
