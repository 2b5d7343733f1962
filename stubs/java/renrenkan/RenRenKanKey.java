/*
 * Stand-in for the private renrenkan key provider: the app's real keys are not recovered, so it
 * reads an AES key and IV from the settings file renrenkan.properties on the class path
 * (stubs/resources), which the backend stand-in reads too.
 */
package renrenkan;

import java.io.InputStream;
import java.util.Properties;

public class RenRenKanKey {
    private static RenRenKanKey INSTANCE;
    private final Properties properties = new Properties();

    private RenRenKanKey() {
        try (InputStream in = RenRenKanKey.class.getResourceAsStream("/renrenkan.properties")) {
            properties.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("renrenkan.properties missing", e);
        }
    }

    public static synchronized RenRenKanKey get() {
        if (INSTANCE == null)
            INSTANCE = new RenRenKanKey();
        return INSTANCE;
    }

    public String getInterfaceKeyToxiaofei() {
        return properties.getProperty("interface.key");
    }

    public String getInterfaceKeyIvToxiaofei() {
        return properties.getProperty("interface.iv");
    }
}
