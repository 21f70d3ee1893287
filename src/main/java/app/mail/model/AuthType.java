/*
 * Authentication mechanisms; NONE is the only value that leaves mail.smtp.auth unset in HostAuth.
 */
package app.mail.model;

public enum AuthType {
    NONE, LOGIN, PLAIN, DIGEST_MD5, NTLM
}
