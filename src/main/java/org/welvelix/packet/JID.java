package org.welvelix.packet;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class represents a unique identifier in the XMPP protocol. Each JID
 * consists of a node identifier, a domain name, and a resource identifier.
 *
 * <p>
 * The most common use of a JID is <tt>username@domain/resource</tt>
 * </p>
 *
 * The node identifier is the value that precedes the <tt>@</tt> symbol in a
 * JID. It is optional. The resource identifier is the value that follows the
 * <tt>/</tt> symbols in a JID. It is also optional. If no resource is provided
 * the JID is of the form <tt>username@domain</tt>.
 */
public class JID implements Comparable<JID>, Serializable {

	public static final String DOMAIN_SPLIT = "@";
	public static final String RESOURCE_SPLIT = "/";
	public static final String VERSION_SPLIT = "-v";
	public static final String STREAMID_SPLIT = "#";
	private static final String NULL_STRING = "___NULL___";
	private static final long serialVersionUID = 8135170608402192877L;

	public enum Device {
		/**
		 * Each device carries its own number, exposed through getValue.
		 */
		android(0), ios(1), web(2), pc(3);
		private int value;
		private Device(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
		
	}
	/**
	 * Separator between the parts of a node.
	 */
	public static final String SPLIT = ".";
	/**
	 * 默认的domain
	 */
	public static final String DEFAULT_DOMAIN = "im.example";

	/**
	 * A cache of bareJIDs to full JID objects to improve performance.
	 */
	private static final Map<String, SoftReference<JID>> cache = new ConcurrentHashMap<>();

	/**
	 * References the collector has cleared; their entries leave the cache at the next put.
	 */
	private static final ReferenceQueue<JID> clearedRefs = new ReferenceQueue<>();

	private static final class CacheRef extends SoftReference<JID> {
		private final String key;

		CacheRef(String key, JID jid) {
			super(jid, clearedRefs);
			this.key = key;
		}
	}

	/**
	 * The node portion of the JID.
	 */
	private final String node;

	/**
	 * The domain portion of the JID.
	 */
	private final String domain;

	/**
	 * The resource portion of the JID.
	 */
	private final String resource;

	private transient String etpId;
	private transient String appId;
	private transient Device device;
	private transient String strVersion;
	private transient float version;
	private transient String streamID;

	/**
	 * Cached String representation of the JID.
	 */
	private transient String jidStr;
	
	/**
	 * Cached value of the full JID.
	 */
	private transient String fullJIDStr;

	/**
	 * Cached value of the bare JID.
	 */
	private transient String bareJIDStr;

	/**
	 * Constructs a new JID using the String representation of a JID. The address
	 * must be of one of the following forms:
	 * <ul>
	 * <li>[ node "@" ] domain [ "/" resource ]</li>
	 * </ul>
	 *
	 * @param jid
	 *            the String representation of a JID.
	 * @throws IllegalArgumentException
	 *             if the JID is invalid.
	 */
	private JID(String jid) {
		// For a null string getParts yields three nulls, so the three-argument constructor rejects
		// it as a null domain.
		this(getParts(jid));
	}

	/**
	 * Constructs a new JID from an array representation of various parts. The
	 * parts are of the form {node, domain, resource}.
	 *
	 * @param parts
	 *            the array representation of the parts of the JID.
	 */
	private JID(String[] parts) {
		this(parts[0], parts[1], parts[2]);
	}

	/**
	 * Constructs a new JID from provided node, domain, and resource parts. If
	 * the node or resource is <tt>null</tt> it will be ignored. All parts are
	 * converted to lower case.
	 *
	 * @param node
	 *            the node portion of the JID.
	 * @param domain
	 *            the domain portion of the JID.
	 * @param resource
	 *            the resource portion of the JID.
	 */
	private JID(String node, String domain, String resource) {
		if (domain == null) {
			throw new NullPointerException("Domain cannot be null");
		}
		if (node != null) {
			validate(node);
			this.node = node.toLowerCase();
		} else {
			this.node = null;
		}
		this.domain = domain.toLowerCase();
		validate(this.domain);
		if (resource != null) {
			this.resource = resource.toLowerCase();
			validate(this.resource);
		} else {
			this.resource = null;
		}
		// The cache key is this lower-cased string form. Only bare JIDs and JIDs whose resource
		// argument contains "-v" are cached, so resources without a version tag are rebuilt on
		// every lookup. The test uses the argument before lower-casing, so "-V" in the input is
		// not cached.
		jidStr = toString(this.node, this.domain, this.resource);

		// Add this new JID to the cache.
		if (resource == null || resource.contains(VERSION_SPLIT)) {
			putInCache(jidStr, this);
		}
	}

	/**
	 * Validates that each component of a JID is not larger than the maximum
	 * number of bytes as defined in the XMPP RFC. If the component is larger
	 * than allowed, an IllegalArgumentException is thrown.
	 *
	 * @param chars
	 *            the string to validate
	 * @throws IllegalArgumentException
	 *             if the string is larger than the maximum number of byte
	 *             imposed by the XMPP RFC.
	 */
	private void validate(String chars) {
		try {
			// Make sure chars are never larger than it should be.
			if (chars != null && chars.getBytes("UTF-8").length > 1023) {
				throw new IllegalArgumentException(
						"chars cannot be larger than 1023 bytes (after resourceprepping). Size is "
								+ chars.getBytes("UTF-8").length
								+ " bytes. Offending value: '" + chars + "'");
			}
		} catch (UnsupportedEncodingException e) {
		}
	}

	private static void putInCache(String key, JID jid) {
		for (Reference<? extends JID> ref; (ref = clearedRefs.poll()) != null;) {
			String staleKey = ((CacheRef) ref).key;
			if (cache.get(staleKey) == ref) {
				cache.remove(staleKey);
			}
		}
		cache.put(key, new CacheRef(key, jid));
	}

	/**
	 * Looks up a JID from the JID cache. Because JID is immutable, caching
	 * JIDs improves performance dramatically. If the JID is not in the cache,
	 * <tt>null</tt> will be returned.
	 *
	 * @param jid
	 *            the JID to look up from the cache.
	 * @return the JID from the cache.
	 */
	private static JID loadFromCache(String jid) {
		SoftReference<JID> softCache = cache.get(jid);
		if (softCache != null && softCache.get() != null) {
			JID cacheJID = softCache.get();
			return cacheJID;
		}
		return null;
	}

	/**
	 * Creates a new instance of a JID using provided String representation.
	 *
	 * @param jid
	 *            the String representation of the JID in the form
	 *            <tt>[ node "@" ] domain [ "/" resource ]</tt>.
	 * @return a new canonical JID.
	 */
	public static JID newInstance(final String jid) {
		// Cache keys are stored lower-cased, so the lookup lower-cases too. A null argument throws
		// here, before any parsing.
		JID cacheJID = loadFromCache(jid.toLowerCase());
		if (cacheJID != null) {
			return cacheJID;
		}
		return new JID(jid);
	}

	/**
	 * Creates a new instance of a JID using the provided node, domain, and
	 * resource parts. If the node or resource is <tt>null</tt> it will be
	 * ignored. All parts are converted to lower case.
	 *
	 * @param node
	 *            the node portion of the JID.
	 * @param domain
	 *            the domain portion of the JID.
	 * @param resource
	 *            the resource portion of the JID.
	 * @return a new JID.
	 */
	public static JID newInstance(String node, String domain, String resource) {
		// toString(...) lower-cases and drops a blank resource, which gives the same key the
		// constructor stores under.
		JID jid = loadFromCache(toString(node, domain, resource));
		if (jid != null) {
			return jid;
		}

		return new JID(node, domain, resource);
	}

	/**
	 * Creates a new instance of a JID using the provided username, etpID,
	 * appID, domain, and resource parts. If the resource is <tt>null</tt> it
	 * will be ignored. All parts are converted to lower case.
	 *
	 * @param username
	 *            the username portion of the JID.
	 * @param etpId
	 *            the etpId portion of the JID.
	 * @param appId
	 *            the appId portion of the JID.
	 * @param domain
	 *            the domain portion of the JID.
	 * @param resource
	 *            the resource portion of the JID.
	 * @return a new JID.
	 */
	public static JID newInstance(String username, String etpId, String appId,
			String domain, String resource) {
		if (username == null) {
			throw new IllegalArgumentException("username can no be null");
		}
		if (etpId == null) {
			throw new IllegalArgumentException("etpId can no be null");
		}
		if (appId == null) {
			throw new IllegalArgumentException("appId can no be null");
		}
		// Node layout is username.appId.etpId. For example "Bob", "7", "42" give "bob.7.42".
		// getEtpId reads after the last dot and getAppId reads between the first and last dots, so
		// a dot inside the username becomes part of appId.
		String node = (username + SPLIT + appId + SPLIT + etpId).toLowerCase();
		JID jid = loadFromCache(toString(node, domain, resource));
		if (jid != null) {
			return jid;
		}

		return new JID(node, domain, resource);
	}

	public static JID newInstance(String node, String domain,
			Device device, float version) {
		// A version of 0 is accepted. getVersion treats 0 as "not yet parsed" and parses it again
		// on each call.
		if (device == null || version < 0) {
			throw new IllegalArgumentException(
					"device or version can no be null");
		}
		// The version is cut to one decimal digit. For example ios and 2.35f give "ios-v2.3", and
		// 10f gives "ios-v10.0".
		String resource = device + VERSION_SPLIT + asStringVersion(version);
		JID jid = loadFromCache(toString(node, domain, resource));
		if (jid != null) {
			return jid;
		}
		return new JID(node, domain, resource);
	}

	public static JID newInstance(String username, String etpId, String appId,
			String domain, Device device, float version) {
		if (etpId == null) {
			throw new IllegalArgumentException("etpId can no be null");
		}
		if (appId == null) {
			throw new IllegalArgumentException("appId can no be null");
		}
		String node = (username + SPLIT + appId + SPLIT + etpId).toLowerCase();
		return newInstance(node, domain, device, version);
	}

	/**
	 * Returns a new JID that represents this JID's "bare JID" - the JID
	 * without a resource specified.
	 *
	 * @return a bare JID (without a resource specified).
	 */
	public JID asBareJID() {
		if (resource == null) {
			return this;
		}
		JID jid = loadFromCache(toBareJID());
		if (jid != null) {
			return jid;
		}

		return new JID(node, domain, null);
	}

	/**
	 * Returns the three parts of the JID as specified in an array with the
	 * following format: <node, domain, resource>. If there is no node or
	 * resource value in the JID, then <tt>null</tt> will replace the place in
	 * the array.
	 *
	 * @return the three parts of the JID as specified in an array with the
	 *         format <node, domain, resource>.
	 */
	private static String[] getParts(String jid) {
		// Handle situation when jid is null
		String[] parts = new String[3];
		String node = null;
		if (jid == null) {
			return parts;
		}
		// A leading "@" (index 0) yields no node, but the domain still starts after it.
		int atIndex = jid.indexOf(DOMAIN_SPLIT); // atIndex is the index of '@'
		int slashIndex = jid.indexOf(RESOURCE_SPLIT); // slashIndex is the index
														// of '/'
		if (slashIndex >= 0 && atIndex > slashIndex)
			atIndex = -1;
		// If jid has the '@' symbol
		if (atIndex > 0) {
			node = jid.substring(0, atIndex);
		}
		String domain = null;
		if (atIndex >= 0 && (atIndex + 1 >= jid.length() || atIndex + 1 == slashIndex)) {
			throw new IllegalArgumentException(
					"JID with empty domain not valid");
		}
		if (atIndex < 0) {
			if (slashIndex > 0)
				domain = jid.substring(0, slashIndex);
			else
				domain = jid;
		} else {
			if (slashIndex > 0) {
				domain = jid.substring(atIndex + 1, slashIndex);
			} else {
				domain = jid.substring(atIndex + 1);
			}
		}
		String resource = null;

		// A trailing "/" gives an empty resource rather than null. isFullJID and toString then
		// treat it like a bare JID.
		if (slashIndex + 1 > jid.length() || slashIndex < 0) {
			// It's ok
		} else {
			resource = jid.substring(slashIndex + 1);
		}

		parts[0] = node;
		parts[1] = domain;
		parts[2] = resource;

		return parts;

	}

	/**
	 * Returns the node portion of the JID (the username). For example, given
	 * the JID <tt>john@domain/screen</tt> this method would return
	 * <tt>john</tt>. In some JIDs, there is no username node - for example,
	 * <tt>mycomponent.domain.com</tt>. In those cases, <tt>null</tt> would be
	 * returned.
	 *
	 * @return the node portion of the JID (the username) or <tt>null</tt> if
	 *         the JID had no node portion.
	 */
	public String getNode() {
		return node;
	}

	/**
	 * Returns the domain portion of the JID (typically the server name). For
	 * example, given the JID <tt>john@example.com/screen</tt> this method
	 * would return <tt>example.com</tt>.
	 *
	 * @return the domain portion of the JID.
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Returns the resource portion of the JID. For example, given the JID
	 * <tt>john@example.com/screen</tt> this method would return
	 * <tt>screen</tt>.
	 *
	 * @return the resource portion of the JID or <tt>null</tt> if no resource
	 *         was provided.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * Returns true if this JID has a resource. For example,
	 * <tt>john@example.com/mobile</tt> is a full JID, while
	 * <tt>john@example.com</tt> is a non-full JID like the
	 * <tt>john@example.com/</tt> and <tt>john@example.com/&nbsp;&nbsp;</tt>
	 * JIDs.
	 *
	 * @return true if this JID has a resource.
	 */
	public boolean isFullJID() {
		// A null or empty resource is not full. A whitespace-only resource still counts as full
		// here, even though toString omits it.
		return resource != null && resource.length() != 0;
	}

	/**
	 * Returns the String representation of this JID's "bare JID" - the JID then
	 * consists of only the username and domain, with no resource identifier.
	 *
	 * @return the String representation of the bare JID.
	 */
	public String toBareJID() {
		if (bareJIDStr == null) {
			bareJIDStr = node == null ? domain : node + DOMAIN_SPLIT + domain;
		}
		return bareJIDStr;
	}

	/**
	 * Returns the String representation of this JID. The exact format of the
	 * String will be
	 * <tt>[users username]&#064;[server name]/[resource name]</tt>.
	 *
	 * @return the String representation of the JID.
	 * @throws IllegalStateException
	 *             if this JID was instantiated without a resource identifier.
	 */
	public String toFullJID() {
		// A non-null empty resource still passes and gives "node@domain/".
		if (fullJIDStr == null) {
			if (resource == null) {
				throw new IllegalStateException(
						"This JID was instantiated without a resource identifier. "
								+ "A full JID representation is not available for: "
								+ toString());
			}
			StringBuilder sb = new StringBuilder();
			if (node != null) {
				sb.append(node);
				sb.append(DOMAIN_SPLIT);
			}
			sb.append(domain);
			if (resource != null) {
				sb.append(RESOURCE_SPLIT);
				sb.append(resource);
			}

			fullJIDStr = sb.toString();
		}
		return fullJIDStr;
	}

	/**
	 * Returns the String representation of this JID. The exact format of the
	 * String will be <tt>[node]&#064;[domain]/[resource]</tt>. If there is no
	 * resource name, then the value returned will be
	 * <tt>[node]&#064;[domain]</tt>.
	 *
	 * @return the String representation of the JID
	 */
	public String toString() {
		// The string forms are transient, so after deserialization the first call rebuilds them
		// and re-registers the JID in the cache under the same rules as the constructor.
		if (jidStr == null) {
			jidStr = toString(node, domain, resource);
			if (resource == null || resource.contains(VERSION_SPLIT)) {
				putInCache(jidStr, this);
			}
		}
		return jidStr;
	}

	/**
	 * The part of the resource from "#" onward is dropped. For example "ios-v2.3#ab" gives
	 * node@domain/ios-v2.3. A blank resource or one without "#" returns the plain form.
	 */
	public String toCompatibleString() {
		if (resource != null) {
			if (resource.trim().length() == 0) {
				return toString();
			}
			if (!resource.contains(STREAMID_SPLIT)) {
				return toString();
			}
			return toString(node, domain, getCompatibleResource());
		} else {
			return toString();
		}

	}

	private static String toString(String node, String domain, String resource) {
		if (node == null || node.trim().length() <= 0) {
			if (resource != null && resource.trim().length() > 0) {
				return (domain + RESOURCE_SPLIT + resource).toLowerCase();
			} else {
				return (domain + "").toLowerCase();
			}
		} else {
			if (resource != null && resource.trim().length() > 0) {
				return (node + DOMAIN_SPLIT + domain + RESOURCE_SPLIT + resource).toLowerCase();
			} else {
				return (node + DOMAIN_SPLIT + domain).toLowerCase();
			}
		}
	}

	/**
	 * Returns the hashcode of this JID which is computed using the following
	 * formula:
	 * 
	 * <pre>
	 * toString().hashCode()
	 * </pre>
	 * 
	 * @return the hashcode for this JID.
	 */
	public int hashCode() {
		// Hashing and equality use the lower-cased string form. This keeps both consistent, and a
		// blank resource compares equal to the bare JID.
		return toString().hashCode();
	}

	/**
	 * Returns true if this JID is equal to another JID. All components of the
	 * JID must be exact for the objects to be considered equal.
	 *
	 * @param object
	 *            the JID to test for equality.
	 * @return true if this JID is equivalent to the specified JID.
	 */
	public boolean equals(Object object) {

		if (!(object instanceof JID)) {
			return false;
		} else if (this == object) {
			return true;
		} else {
			JID jid = (JID) object;

			return toString().equals(jid.toString());
		}
	}

	/**
	 * Published JIDs are sorted according to the domain, node and resource.
	 *
	 * @param jid
	 *            the JID to compare ourselves to.
	 * @return a value less than 0 if this jid's natural order is before the
	 *         specified jid; 0 if it is equals; and a value greater than 0 if
	 *         it is after the specified jid.
	 */
	public int compareTo(JID jid) {
		// The order is domain, then node, then resource, with a missing node or resource sorting
		// as the empty string.
		int compare = domain.compareTo(jid.domain);
		if (compare == 0) {
			String myNode = node == null ? "" : node;
			String hisNode = jid.node == null ? "" : jid.node;
			compare = myNode.compareTo(hisNode);
		}

		if (compare == 0) {
			String myResource = resource == null ? "" : resource;
			String hisResource = jid.resource == null ? "" : jid.resource;
			compare = myResource.compareTo(hisResource);
		}
		return compare;
	}

	/**
	 * 获取JID中的etpId信息
	 * 
	 * @return the etpId, the part of the node after its last dot
	 */
	public String getEtpId() {
		// The etpId is the text after the last dot of the node. For example "bob.7.42" gives "42",
		// and a node without a dot is returned whole. JIDs without a node throw.
		if (etpId != null)
			return etpId;
		String node = this.getNode();
		if (node == null)
			throw new IllegalArgumentException();
		if (node.contains(DOMAIN_SPLIT))
			node = node.substring(0, node.indexOf(DOMAIN_SPLIT));
		int last = node.lastIndexOf(SPLIT);
		this.etpId = node.substring(last + 1);
		return etpId;
	}

	/**
	 * 获取JID中的appId信息
	 * 
	 * @return the appId, the part of the node between its first and last dot, or before its
	 *         only dot
	 */
	public String getAppId() {
		if (appId != null)
			return appId;
		String node = this.getNode();
		if (node == null)
			throw new IllegalArgumentException();
		if (node.contains(DOMAIN_SPLIT)) // 移动端格式 username@domain
			node = node.substring(0, node.indexOf(DOMAIN_SPLIT));
		// At least one dot is required. Otherwise an IllegalArgumentException naming the node is
		// thrown.
		int first = node.indexOf(SPLIT);
		if (first == -1)
			throw new IllegalArgumentException(
					"Illegal node with resource " + node);
		if (first == node.lastIndexOf(SPLIT) && first != 0) {
			this.appId = node.substring(0, first);
		} else {
			this.appId = node.substring(first + 1, node.lastIndexOf(SPLIT));
		}
		return appId;
	}

	/**
	 * 
	 * @return 获取JID设备信息
	 */
	public Device getDevice() {
		if (device != null)
			return device;
		String resource = this.getResource();
		if (resource == null)
			throw new IllegalArgumentException();
		// A resource that holds a whole address is parsed again, and its own resource is used.
		if (resource.contains(DOMAIN_SPLIT)) // 移动端格式 username@domain
			resource = JID.newInstance(resource).getResource();
		// The text before the first "-" names the device, so "ios-v2.3#ab" gives "ios". Resources
		// are stored lower-cased, which matches the enum constant names. An unknown name makes
		// valueOf throw IllegalArgumentException.
		String strdevice = resource.split("-")[0];
		return Device.valueOf(strdevice);
	}

	/**
	 * 
	 * @return 获取JID中的资源简单名称
	 */
	public String getCompatibleResource() {
		return getCompatibleResource(resource);
	}

	public static String getCompatibleResource(String resource) {
		if (resource != null && resource.length() != 0
				&& resource.contains(STREAMID_SPLIT)) {
			// Only the text before the first "#" is kept. A null or empty resource is returned
			// unchanged.
			return resource.substring(0, resource.indexOf(STREAMID_SPLIT));
		}
		return resource;

	}

	/**
	 * @return the part of the resource after the first <tt>#</tt>, or
	 *         <tt>null</tt> if there is none
	 */
	public String getStreamID() {
		if (streamID == null) {
			if (resource == null || !resource.contains(STREAMID_SPLIT)
					|| resource.endsWith(STREAMID_SPLIT)) {
				// The sentinel records that there is no stream id, so the check isn't repeated.
				// The field is transient and is recomputed after deserialization.
				streamID = NULL_STRING;
				return null;
			} else {
				// Everything after the first "#" is kept, so "ios-v2.3#ab#c" gives "ab#c". A
				// resource ending in "#" yields null.
				streamID = resource.substring(resource
						.indexOf(STREAMID_SPLIT) + 1);
			}
		}
		if (NULL_STRING.equals(streamID)) {
			return null;
		}
		return streamID;

	}

	/**
	 * 
	 * @return 获取JID客户端版本信息
	 */
	public float getVersion() {
		// Only a positive parsed value is kept as cached. A value of 0 is parsed again.
		if (version > 0)
			return version;
		String resource = this.getResource();
		if (resource == null)
			throw new IllegalArgumentException();
		if (resource.contains(DOMAIN_SPLIT)) // 移动端格式 username@domain
			resource = JID.newInstance(resource).getResource();
		// The text after "-v" is the version. For example "ios-v2.3#ab" gives "2.3#ab", which is
		// cut at "#" to "2.3" and parsed as 2.3f.
		String[] verParts = resource.split(VERSION_SPLIT);
		if (verParts.length < 2)
			throw new IllegalArgumentException(
					"Invalid Resouce Identifier with resource " + resource);
		strVersion = verParts[1];

		if (strVersion.contains(STREAMID_SPLIT)) {
			strVersion = strVersion.substring(0,
					strVersion.indexOf(STREAMID_SPLIT));
		}
		// Any parse failure is reported as IllegalArgumentException, with the resource in the
		// message.
		try {
			this.version = Float.parseFloat(strVersion);
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Invalid Resouce Identifier with resource " + resource);
		}
		return version;
	}

	private static String asStringVersion(float v) {
		// String.valueOf keeps the first digit after the point and drops the rest. For example
		// 2.35f gives "2.35" and then "2.3", and 1.0E10f gives "1.0E10" and then "1.0".
		String str = String.valueOf(v);
		return str.substring(0, str.indexOf(".") + 2);
	}
}
