package ua.belvavex.mdmaillite.domain.model.letter;

/**
 * A plain holder with no checks; until set, host is null and port, timeout and secure are 0 or
 * false.
 */
public class ServerEndpoint {
	private String host;
	private int port;
	private boolean secure;
	private int timeout;

	public int getTimeout() {
		return timeout;
	}

	public int getPort() {
		return port;
	}

	public String getHost() {
		return host;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
