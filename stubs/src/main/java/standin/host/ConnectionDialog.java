// Stand-in for the host program: its database connection dialog, answered with a fixed choice.
package standin.host;

import com.obvezo.core.property.descriptor.BooleanProperty;
import com.obvezo.core.property.descriptor.DefaultStructure;
import com.obvezo.core.property.descriptor.DefaultStructureDefinition;
import com.obvezo.core.property.descriptor.StringProperty;

/**
 * Answers with the host's connection structure for the chosen user, password, data source and
 * catalog; without a password, the password is marked as still needed.
 */
public class ConnectionDialog {

    private static final DefaultStructureDefinition CONNECTION = new DefaultStructureDefinition("db_descriptor");
    static {
        for (String name : new String[] { "connectionType", "datasourceName", "userName", "password",
                "catalogName", "connectionAttributes" }) {
            CONNECTION.addAttribute(new StringProperty(name));
        }
        CONNECTION.addAttribute(new BooleanProperty("passwordNeeded"));
        CONNECTION.addAttribute(new StringProperty("dbmsAttribute"));
    }

    private final String user;
    private final String password;
    private final String datasource;
    private final String catalog;

    public ConnectionDialog(String user, String password, String datasource, String catalog) {
        this.user = user;
        this.password = password;
        this.datasource = datasource;
        this.catalog = catalog;
    }

    /** Reads USER[:PASSWORD]@DATASOURCE[/CATALOG]. */
    public static ConnectionDialog parse(String spec) {
        String[] login = spec.split("@", 2)[0].split(":", 2);
        String[] source = spec.split("@", 2)[1].split("/", 2);
        return new ConnectionDialog(login[0], login.length > 1 ? login[1] : null, source[0],
                source.length > 1 ? source[1] : "");
    }

    DefaultStructure choose() {
        return new DefaultStructure(CONNECTION, new Object[] { "", datasource, user,
                password == null ? "" : password, catalog, "", password == null, "" });
    }
}
