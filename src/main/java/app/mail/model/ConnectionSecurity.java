/*
 * Transport security modes; only SSL_TLS_REQUIRED selects the SSL port and the "s" protocol suffix
 * in HostAuth.
 */
package app.mail.model;

public enum ConnectionSecurity {
    SSL_TLS_REQUIRED, STARTTLS_REQUIRED, NONE
}
