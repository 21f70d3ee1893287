/*
 * Describes how to reach one mail server: protocol, host, port, credentials, security mode and
 * timeouts. It can be built empty, from a protocol, or by parsing a URL-like string. toProperties
 * turns it into JavaMail session properties, keyed by a protocol name that gains an "s" for
 * implicit SSL. equals and hashCode cover the connection identity fields but leave out both
 * timeouts.
 */
package app.mail.model;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class HostAuth {

    public enum Protocol {
        IMAP("imap", 143, 993),
        SMTP("smtp", 587, 465),
        WebDAV(null, 80, 443),
        POP3("pop3", 110, 995);

        public final int port;
        public final int sslPort;

        Protocol(String namePrefix, int port, int sslPort) {
            this.port = port;
            this.sslPort = sslPort;
        }

        /**
         * Only SSL_TLS_REQUIRED picks sslPort, and STARTTLS starts on the plain port, so SMTP with
         * STARTTLS gives 587 and SMTP with SSL gives 465. A null argument throws.
         */
        public int getPortFor(ConnectionSecurity connectionSecurity) {
            return connectionSecurity.equals(ConnectionSecurity.SSL_TLS_REQUIRED) ? sslPort : port;
        }
    }

    private AuthType authType;

    /**
     * Holds milliseconds; 0 means unset, and toProperties then writes no connectiontimeout key.
     */
    private long connectionTimeout = 0L;

    private ConnectionSecurity connectionSecurity;

    private String host;

    private String login;

    private String password;

    private int port;

    private Protocol protocol;

    /**
     * Holds seconds, not milliseconds; toProperties multiplies it by 1000.
     */
    private Integer timeout = 120;

    /**
     * Leaves protocol null, so setProtocol must be called before getProtocolName or toProperties.
     */
    public HostAuth() {
    }

    public AuthType getAuthType() {
        return authType;
    }

    public ConnectionSecurity getConnectionSecurity() {
        return connectionSecurity;
    }

    public String getHost() {
        return host;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Requires protocol to be set. IMAP with SSL_TLS_REQUIRED yields "imaps", SMTP with STARTTLS
     * yields "smtp", and WebDAV yields "webdav".
     */
    public String getProtocolName() {
        return protocol.toString().toLowerCase() + (connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "s" : "");
    }

    /**
     * Compares the seven fields that hashCode also uses; timeout and connectionTimeout are
     * ignored, so two hosts that differ only in timeouts are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HostAuth.class != o.getClass()) return false;

        HostAuth hostAuth = (HostAuth) o;

        if (port != hostAuth.port) return false;
        if (protocol != hostAuth.protocol) return false;
        if (host != null ? !host.equals(hostAuth.host) : hostAuth.host != null) return false;
        if (login != null ? !login.equals(hostAuth.login) : hostAuth.login != null) return false;
        if (password != null ? !password.equals(hostAuth.password) : hostAuth.password != null) return false;
        if (connectionSecurity != hostAuth.connectionSecurity) return false;
        return authType == hostAuth.authType;

    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    /**
     * Property keys embed getProtocolName, so an implicit-SSL IMAP host writes mail.imaps.* keys.
     * For SMTP, login must be non-null because Properties rejects null values.
     */
    public Properties toProperties() {
        Properties props = new Properties();
        String protocolName = getProtocolName();
        if (protocol == Protocol.SMTP) {
            props.setProperty("mail.transport.protocol", protocolName);
        } else {
            props.setProperty("mail.store.protocol", protocolName);
        }

        if (protocol == Protocol.SMTP) {
            props.setProperty("mail.smtp.from", login);

            // A null authType also turns auth on; only NONE leaves it off.
            if (authType != AuthType.NONE) {
                props.setProperty("mail.smtp.auth", "true");
            }
        }

        if (connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED) {
            props.setProperty("mail." + protocolName + ".starttls.enable", "true");
        }

        if (connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) {
            // Routes sockets through the SSL factory on the configured port, and fallback false
            // stops a failed SSL connection from retrying in plain text.
            props.setProperty("mail." + protocolName + ".socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            props.setProperty("mail." + protocolName + ".socketFactory.fallback", "false");
            props.setProperty("mail." + protocolName + ".socketFactory.port", Integer.toString(port));
        }

        if (protocol == Protocol.IMAP || protocol == Protocol.POP3) {
            props.setProperty("mail." + protocolName + ".partialfetch", "false");
        }

        // For example, timeout 30 writes "30000", and null writes the 120-second default as
        // "120000".
        if (timeout != null){
            props.setProperty("mail." + protocolName + ".timeout", String.valueOf(timeout * 1000));
            System.out.println("mdmail.HostAuth.timeout:"+String.valueOf(timeout * 1000));
        } else {
            // default, 120 sec
            props.setProperty("mail." + protocolName + ".timeout", String.valueOf(120*1000  ));
            System.out.println("mdmail.HostAuth.timeout:"+String.valueOf(120*1000));
        }


        // Written as milliseconds directly; for example, setConnectionTimeout(10, SECONDS) writes
        // "10000".
        if (connectionTimeout != 0){
            props.setProperty("mail." + protocolName + ".connectiontimeout", String.valueOf(connectionTimeout));
            System.out.println("mdmail.HostAuth.connectiontimeout:"+String.valueOf(connectionTimeout));
        }

        return props;
    }

    @Override
    public int hashCode() {
        int result = protocol != null ? protocol.hashCode() : 0;
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + port;
        result = 31 * result + (login != null ? login.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (connectionSecurity != null ? connectionSecurity.hashCode() : 0);
        result = 31 * result + (authType != null ? authType.hashCode() : 0);

        return result;
    }


    public Protocol getProtocol() {
        return protocol;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setConnectionSecurity(ConnectionSecurity connectionSecurity) {
        this.connectionSecurity = connectionSecurity;
    }

    /**
     * Converts to milliseconds when set, so the unit is not kept.
     */
    public void setConnectionTimeout(long duration, TimeUnit unit) {
        this.connectionTimeout = unit.toMillis(duration);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "HostAuth{" +
                "protocol=" + protocol +
                ", host='" + host + '\'' +
                ", port=" + port +
                ", login='" + login + '\'' +
                ", password='" + password + '\'' +
                ", connectionSecurity=" + connectionSecurity +
                ", authenticationType=" + authType +
                '}';
    }

    /**
     * Port stays 0 here; getPortFor gives the default port for a security mode.
     */
    public HostAuth(Protocol protocol) {
        this.protocol = protocol;
    }

    public HostAuth(String url) {
        String[] urlParts = url.split(":");
        // "ssl" in the scheme means implicit SSL, "tls" STARTTLS, neither no security.
        boolean ssl = urlParts[0].contains("ssl");

        if (urlParts[0].contains("imap")) {
            this.protocol = Protocol.IMAP;
            this.port = ssl ? protocol.sslPort : protocol.port;
        } else if (urlParts[0].contains("pop3")) {
            this.protocol = Protocol.POP3;
            this.port = ssl ? protocol.sslPort : protocol.port;
        } else if (urlParts[0].contains("smtp")) {
            this.protocol = Protocol.SMTP;
            this.port = ssl ? protocol.sslPort : protocol.port;
        } else {
            // An unrecognised scheme falls back to IMAP on the plain port even when it contains
            // "ssl", though security is still set to SSL_TLS_REQUIRED below.
            this.protocol = Protocol.IMAP;
            this.port = protocol.port;
        }

        this.connectionSecurity = ssl ? ConnectionSecurity.SSL_TLS_REQUIRED : ConnectionSecurity.NONE;
        if (!ssl && urlParts[0].contains("tls")) {
            this.connectionSecurity = ConnectionSecurity.STARTTLS_REQUIRED;
        }

        this.host = urlParts[1].replace("//", "");
        if (urlParts.length > 2) {
            this.port = Integer.parseInt(urlParts[2]);
        }
    }
}
