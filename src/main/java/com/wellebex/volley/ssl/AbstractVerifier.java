/*
 * Checks host names against certificates. verify(host, session) reads the first peer certificate,
 * extracts its CN values and its DNS subject alternative names, and passes them to the subclass's
 * three-argument verify. The subclass signals a mismatch by throwing, and the outer verify turns
 * any exception into false. The shared four-argument verify holds the matching rules that
 * subclasses can call, including support for leading wildcard labels.
 */
package com.wellebex.volley.ssl;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * 主机域名验证基类：从服务器证书中取出CN和DNS类型的subjectAlt，交给子类判断
 */
public abstract class AbstractVerifier implements HostnameVerifier {

	/** subjectAlternativeName中DNS名称的类型值 */
	private static final int SUBJECT_ALT_DNS = 2;

	@Override
	public final boolean verify(String host, SSLSession session) {
		try {
			Certificate[] certs = session.getPeerCertificates();
			// Index 0 holds the peer's own certificate. A non-X.509 chain makes the cast fail, and
			// the catch below turns that into false.
			X509Certificate x509 = (X509Certificate) certs[0];
			verify(host, getCNs(x509), getDNSSubjectAlts(x509));
			return true;
		} catch (SSLException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 校验主机名，不通过时抛出SSLException
	 *
	 * @param host        连接的主机名
	 * @param cns         证书主题中的CN
	 * @param subjectAlts 证书中的DNS备用名称
	 */
	public abstract void verify(String host, String[] cns, String[] subjectAlts) throws SSLException;

	/**
	 * 通用校验：有subjectAlt时只按subjectAlt匹配，否则按第一个CN匹配；支持"*."开头的通配符，
	 * strictWithSubDomains为true时通配符只匹配一级子域名
	 */
	public final void verify(final String host, final String[] cns, final String[] subjectAlts,
			final boolean strictWithSubDomains) throws SSLException {
		if (host == null) {
			throw new SSLException("Host is null");
		}
		List<String> names = new ArrayList<String>();
		// A non-null DNS alternative name causes the CN to be ignored. For example, alternative
		// names [a.com] with CN b.com fail for host b.com. If the alternative names are all null,
		// names stays empty and this throws.
		if (subjectAlts != null && subjectAlts.length > 0) {
			for (String alt : subjectAlts) {
				if (alt != null) {
					names.add(alt);
				}
			}
		} else if (cns != null && cns.length > 0 && cns[0] != null) {
			names.add(cns[0]);
		}
		if (names.isEmpty()) {
			throw new SSLException("Certificate for <" + host + "> doesn't contain CN or DNS subjectAlt");
		}
		// Both sides are trimmed and lowercased with Locale.US, so matching ignores case
		// regardless of the device language.
		String normalizedHost = host.trim().toLowerCase(Locale.US);
		for (String name : names) {
			if (matches(normalizedHost, name.trim().toLowerCase(Locale.US), strictWithSubDomains)) {
				return;
			}
		}
		throw new SSLException("hostname in certificate didn't match: <" + host + "> != " + names);
	}

	private static boolean matches(String host, String name, boolean strict) {
		if (name.startsWith("*.")) {
			// For "*.example.com" the suffix is ".example.com". Host "a.example.com" leaves the
			// prefix "a" and goes on to match, while host "example.com" fails the endsWith test.
			String suffix = name.substring(1); // ".example.com"
			if (!host.endsWith(suffix)) {
				return false;
			}
			String prefix = host.substring(0, host.length() - suffix.length());
			if (prefix.length() == 0) {
				// A host equal to the bare suffix, such as ".example.com", leaves an empty prefix
				// and is rejected.
				return false;
			}
			// In strict mode, "a.b.example.com" leaves the prefix "a.b", which contains a dot, and
			// fails; without strict mode it matches.
			return !strict || prefix.indexOf('.') < 0;
		}
		// A name without a leading "*." must equal the host exactly, so other wildcard forms such
		// as "a*.com" are compared as literal text.
		return host.equals(name);
	}

	/**
	 * 证书主题中的所有CN
	 */
	public static String[] getCNs(X509Certificate cert) {
		List<String> cnList = new ArrayList<String>();
		try {
			// A malformed subject name is swallowed and gives the same null result as a subject
			// with no CN.
			LdapName ldapName = new LdapName(cert.getSubjectX500Principal().getName());
			for (Rdn rdn : ldapName.getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					cnList.add(String.valueOf(rdn.getValue()));
				}
			}
		} catch (InvalidNameException e) {
		}
		// Returns null instead of an empty array when nothing is found, and the four-argument
		// verify handles both the same way.
		return cnList.isEmpty() ? null : cnList.toArray(new String[cnList.size()]);
	}

	/**
	 * 证书中DNS类型的备用名称
	 */
	public static String[] getDNSSubjectAlts(X509Certificate cert) {
		List<String> altList = new ArrayList<String>();
		try {
			Collection<List<?>> alts = cert.getSubjectAlternativeNames();
			if (alts != null) {
				for (List<?> alt : alts) {
					// Each entry is a list of a type and a value; type 2 marks a DNS name whose
					// value is a String.
					if (alt.size() >= 2 && alt.get(0) instanceof Integer
							&& ((Integer) alt.get(0)).intValue() == SUBJECT_ALT_DNS) {
						altList.add((String) alt.get(1));
					}
				}
			}
		} catch (CertificateParsingException e) {
		}
		return altList.isEmpty() ? null : altList.toArray(new String[altList.size()]);
	}
}
