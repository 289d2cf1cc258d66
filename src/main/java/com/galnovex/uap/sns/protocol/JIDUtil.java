/*
 * Classifies and builds JIDs (node@domain/resource) for one server domain and three domains
 * derived from it: public account, MUC and organization. The domain getters compute each value on
 * first call and cache it in a static field, and each derived domain is a prefix placed in front
 * of the server domain. The is* predicates either compare a JID's domain or count the dots in its
 * node. The as* builders take a bare node and place it on the matching domain, or take a full JID
 * and check it with the matching predicate. The node parsers read the forms app.etp and
 * name.app.etp for isSameApp and asRealUserName, and the last two methods split a dash-separated
 * resource into a device and a version.
 */
package com.galnovex.uap.sns.protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.welvelix.packet.JID;

/**
 * Simple Util  for Jump JID
 * 
 */
public class JIDUtil {

	private static final Logger logger =  LoggerFactory.getLogger(JIDUtil.class);
	
	public static final String DEFAULT_APP_VALUE = "app";
	public static final String DEFAULT_ETP_VALUE = "etp";

	
	public static final String ANONYMOUS = "ANONYMOUS";
	
	/**
	 * 公共域前缀
	 */
	public static final String PUBACCOUNT_DOMAIN_PREFIX = "pubaccount.";
	
	/**
	 * 讨论组域名前缀
	 */
	public static final String MUC_DOMAIN_PREFIX = "conference.";
	
	
	public static final String ORG_DOMAIN_PREFIX = "org.";
	
	/**
	 * Cached server domain, set on the first getServerDomain call; the three fields below are
	 * derived from it the same way and never change once set.
	 */
	private static String DOMAIN = null;
	
	private static String PUBACCOUNT_DOMAIN = null;
	
	private static String MUC_DOMAIN = null;

	private static String ORG_DOMAIN = null;
	
	private JIDUtil(){
	}
	

	/**
	 * Returns the fixed server domain and stores it on the first call; bare user and app nodes are
	 * placed on this domain.
	 */
	public static String getServerDomain() {
		if (DOMAIN == null) {
			DOMAIN = "im.server.example";
		}
		return DOMAIN;
	}
	
	public static String getPubaccountDomain(){
		if (PUBACCOUNT_DOMAIN == null) {
			PUBACCOUNT_DOMAIN = PUBACCOUNT_DOMAIN_PREFIX + getServerDomain();
		}
		return PUBACCOUNT_DOMAIN;
	}
	

	/**
	 * The MUC domain is the prefix followed by the server domain, so it is "conference." plus that
	 * domain; the pubaccount and org getters work the same way.
	 */
	public static String getMUCDomain(){
		if (MUC_DOMAIN == null) {
			MUC_DOMAIN = MUC_DOMAIN_PREFIX + getServerDomain();
		}
		return MUC_DOMAIN;
	}

	public static String getOrgDomain(){
		if (ORG_DOMAIN == null) {
			ORG_DOMAIN = ORG_DOMAIN_PREFIX + getServerDomain();
		}
		return ORG_DOMAIN;
	}
	
	
	
	/**
	 * True for null, empty or whitespace-only text, so " " counts as empty.
	 */
	public static boolean isEmpty(String resource){
		return resource == null || resource.trim().length() == 0;
	}
	
	
	//--- JID Identifier ----------------------------------------------------
	
	public static boolean isAppJID(String jid){
		
		if(isEmpty(jid)){
			return false;
		}
		
		// A full JID is cut down to its node and checked again, so "app1.etp1@host" is judged by
		// "app1.etp1".
		if (jid.contains("@")) {
			return isAppJID(JID.newInstance(jid).getNode());
		}else{
			// An app node has exactly one dot: "app1.etp1" passes, while "bob.app1.etp1" (two
			// dots) and "bob" (no dot) fail.
			return jid != null && jid.contains(".") && jid.indexOf(".") ==jid.lastIndexOf(".");
		}
	}
	
	/**
	 * Applies the same one-dot rule to the node of an already parsed JID; a JID without a node
	 * gives false.
	 */
	public static boolean isAppJID(JID jid){
		String node = jid.getNode();
		return node != null && node.contains(".") && node.indexOf(".") ==node.lastIndexOf(".");
	}
	
	
	public static boolean isUserJID(String jid){
		
		if(isEmpty(jid)){
			return false;
		}
		
		// Only the domain is checked, so any full JID on the server domain passes, app nodes
		// included; a bare node with no '@' is never a user JID.
		if (jid.contains("@")) {
			return JIDUtil.isUserDomain(JID.newInstance(jid).getDomain());
		}else{
			return false;	
		}
	}
	
	public static boolean isUserJID(JID jid){
		// Unlike the String overload, this one also excludes nodes with exactly one dot.
		return isUserDomain(jid.getDomain()) && !isAppJID(jid);
	}
	
	
	/**
	 * Exact, case-sensitive match against the server domain; a null domain gives false.
	 */
	public static boolean isUserDomain(String domain){
		if (getServerDomain().equals(domain)) {
			return true;
		}
		return false;
	}
	
	
	
	public static boolean isMUCJID(String jid){
		
		if(isEmpty(jid)){
			return false;
		}
		
		return JIDUtil.isMUCJID(JID.newInstance(jid));
	}
	
	public static boolean isMUCJID(JID jid){
		return isMUCDomain(jid.getDomain());
	}
	
	public static boolean isMUCDomain(String domain){
		return getMUCDomain().equals(domain);
	}
	
	
	public static boolean isPubAccountJID(String jid){
		return isPubAccountJID(JID.newInstance(jid));
	}
	
	public static boolean isPubAccountJID(JID jid){
		return isPubAccountDomain(jid.getDomain());
	}
	
	
	public static boolean isPubAccountDomain(String domain){
		return getPubaccountDomain().equals(domain);
	}
	

	public static boolean isOrgJID(String jid){
		if(isEmpty(jid)){
			return false;
		}
		return JIDUtil.isOrgJID(JID.newInstance(jid));
	}

	
	/**
	 * Accepts null; matches only when the domain equals the org prefix followed by the server
	 * domain.
	 */
	public static boolean isOrgJID(JID jid){
		if (jid == null) {
			return false;
		}
		return getOrgDomain().equals(jid.getDomain());
	}
	
	
	public static boolean isSameApp(String node1,String node2){
		
		

		// A full JID is cut down to its node before parsing; neither argument may be null, and a
		// node without a dot makes getAppIdFromNode throw.
		if (node1.contains("@")) {
			node1 = JID.newInstance(node1).getNode();
		}
		
		if (node2.contains("@")) {
			node2 = JID.newInstance(node2).getNode();
		}
		
		
		String etpId1 = getEtpIdFromNode(node1);
		String appId1 = getAppIdFromNode(node1);
		
		
		String etpId2 = getEtpIdFromNode(node2);
		String appId2 = getAppIdFromNode(node2);
		
		// Example: "bob.app1.etp1" and "app1.etp1@host" both give etp "etp1" and app "app1", so
		// they count as the same app.
		return etpId1.equals(etpId2) && appId1.equals(appId2);
		
	}
	
	
	
	//---build internal JID structure -------------------------------------------
	public static JID asAppJID(String nodeOrJid){
		if(nodeOrJid == null){
			throw new IllegalArgumentException("nodeOrJid can not be null");
		}
		// Only nodes with exactly one dot are accepted; a full JID is parsed as given, and a bare
		// node such as "app1.etp1" is placed on the server domain with no resource.
		if (!isAppJID(nodeOrJid)) {
			throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);
		}
		if (nodeOrJid.contains("@")) {
			return JID.newInstance(nodeOrJid);
		}
		return JID.newInstance(nodeOrJid, getServerDomain(), null);
	}
	
	
	public static JID asPubaccountJID(String nodeOrJid){
		if(nodeOrJid == null){
			throw new IllegalArgumentException("nodeOrJid can not be null");
		}
		// A full JID must already be on the pubaccount domain; a bare node is placed on that
		// domain with no resource. asMUCJID, asUserJID and asOrgJID follow the same pattern, each
		// with its own domain and check.
		if (nodeOrJid.contains("@")) {
			if (!isPubAccountJID(nodeOrJid)) {
				throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);
			}
			return JID.newInstance(nodeOrJid);
		}
		return JID.newInstance(nodeOrJid, getPubaccountDomain(), null);
	}
	
	public static JID asMUCJID(String mucname){
		
		if(mucname == null){
			throw new IllegalArgumentException("username can not be null");
		}
		
		if (mucname.contains("@")) {
			if (!isMUCJID(mucname)) {
				throw new IllegalArgumentException("Invalid MUC JID with resource " + mucname);
			}
			return JID.newInstance(mucname);
		}
		
		return JID.newInstance(mucname, getMUCDomain(), null);
	
	}
	
	
	public static JID asUserJID(String username){
		if(username == null){
			throw new IllegalArgumentException("username can not be null");
		}
		if (username.contains("@")) {
			if (!isUserJID(username)) {
				throw new IllegalArgumentException("Invalid User JID with resource " + username);
			}
			return JID.newInstance(username);
		}
		return JID.newInstance(username, getServerDomain(), null );
	}
	
	
	public static JID asOrgJID(String nodeOrJid){
		if(nodeOrJid == null){
			throw new IllegalArgumentException("nodeOrJid can not be null");
		}
		if (nodeOrJid.contains("@")) {
			if (!isOrgJID(nodeOrJid)) {
				throw new IllegalArgumentException("Invalid Pubaccount JID with resource " + nodeOrJid);
			}
			return JID.newInstance(nodeOrJid);
		}
		return JID.newInstance(nodeOrJid, getOrgDomain(), null);
	}
	
	
	//--- node parsing ---
	
	public static String getAppKeyFromNode(String node){
		// Joins the app id and the etp id in that order, e.g. "bob.app1.etp1" gives "app1.etp1".
		return getAppIdFromNode(node)+ "." +getEtpIdFromNode(node);
	}
	
	/**
	 * node name with format or name.appId.etpId
	 * @param node
	 * @return
	 */
	public static String getNameFromNodeWithAppKey(String node){
		// Returns the text before the first dot, e.g. "bob" from "bob.app1.etp1"; a node without a
		// dot is returned whole.
		if(!node.contains(".")){
			return  node;
		}
		return node.substring(0, node.indexOf("."));
	}
	
	public static String getAppIdFromNode(String node){
		
		// Any domain part after '@' is dropped before the dots are counted.
		if (node.contains("@")) {
			node = node.substring(0,node.indexOf("@"));
		}
	
		int first = node.indexOf(".");
		
		
		// A node without a dot has no app id, so it is logged and rejected.
		if (first == -1) {
			logger.warn("illegal node {} when try to extract appId",node);
			throw new IllegalArgumentException("Illegal node with resource " + node);
		}
		
		// With a single dot the node is app.etp and the app id is the left part; with two or more
		// dots it is the text between the first and last dot, so "bob.app1.etp1" gives "app1" and
		// "a.b.c.d" gives "b.c".
		if (first == node.lastIndexOf(".") && first != 0) {
			return node.substring(0,first);
		}else{
			return node.substring(first + 1,node.lastIndexOf("."));
		}
	}
	
	
	public static String getEtpIdFromNode(String node){
		
		if (node.contains("@")) {
			node = node.substring(0,node.indexOf("@"));
		}
		
		// The etp id is everything after the last dot; with no dot lastIndexOf returns -1 and the
		// whole node is returned.
		int last = node.lastIndexOf(".");
		return node.substring(last + 1);
	}
	
	
	/**
	 * Builds the lower-cased ".app.etp" suffix that asRealUserName and asRealJID test for, to spot
	 * names that already carry this app key.
	 */
	public static String toNodeSuffix(String app,String etp){
		return ("." + app + "." + etp).toLowerCase();
	}
	
	public static String toNode(String name, String app,String etp){
		return (name + "." + app + "." + etp).toLowerCase();
	}
	
	//--- build real user JID with organization and app -------------------------
	
	public static JID asRealJID(String etpId, String appId, String usernameOrJid){
		
		// A full JID whose node already ends with the lower-cased suffix is returned unchanged,
		// and a node with any other dot is rejected; a plain name is rewritten to name.app.etp,
		// keeping the JID's domain and resource.
		if (usernameOrJid.contains("@")) {
			
			JID jid = JID.newInstance(usernameOrJid);
			String appkey = toNodeSuffix(appId, etpId).toLowerCase();
			if (jid.getNode().endsWith(appkey)) {
				return jid;
			}else if(jid.getNode() == null || jid.getNode().contains(".")){
				throw new IllegalArgumentException("invalid name" + jid.getNode());
			}else{
				return JID.newInstance(asRealUserName(etpId, appId, jid.getNode()), jid.getDomain(), jid.getResource());
			}

		}else{
			// A bare name is placed on the same domain string that getServerDomain returns, with
			// no resource.
			return JID.newInstance(asRealUserName(etpId, appId, usernameOrJid),"im.server.example",null);
		}
		
	}
	
	public static String asRealUserName(String etpId,String appId, String username){
		if (username == null || username.isEmpty()) {
			throw new IllegalArgumentException("invalid username " + username);
		}
		
		// The name is trimmed, lower-cased and cut at '@' before the suffix test, so " Bob@host"
		// is handled as "bob".
		String s = username.trim().toLowerCase();
		if (s.contains("@")) {
			s = s.substring(0,s.indexOf("@"));
		}
		
		
		if(etpId != null){
			etpId = etpId.toLowerCase();
		}
		
		if(appId != null){
			appId = appId.toLowerCase();
		}
		
		// Example: etp "Etp1", app "App1" and name "Bob" give "bob.app1.etp1"; "bob.app1.etp1" is
		// returned as it is, and "bob.other" throws because a dotted name must end with the
		// expected suffix.
		if(s.endsWith(toNodeSuffix(appId,etpId))) {
			return s.toLowerCase();
		}else if(s.contains(".")){
			throw new IllegalArgumentException("invalid username" + s);
		}else if(DEFAULT_ETP_VALUE.equals(etpId) && DEFAULT_APP_VALUE.equals(appId)){
			return toNode(s, appId, etpId).toLowerCase();
		}else{
			return toNode(s, appId, etpId).toLowerCase();
		}
	}
	
	/**
	 * 
	 * get first time device version from resource
	 * 
	 * @param resource
	 * @return
	 */
	public static float versionFromResouce(String resource) {
		
		if(isEmpty(resource)){
			throw new IllegalArgumentException("invalid resource " + resource);
		}
		
		// A full JID is cut down to its resource part and parsed again.
		if (resource.contains("@")) {
			return JIDUtil.versionFromResouce(JID.newInstance(resource).getResource());
		}
		// The version is the second dash-separated part minus its first character, e.g. "x-v2.5"
		// gives 2.5; a resource with no dash is rejected.
		String[] split = resource.split("-");
		if (split.length < 2) {
			throw new IllegalArgumentException("Invalid Resouce Identifier, need device version,  with resource " + resource);
		}
		String versionStr = split[1];
		String versionStr1 = versionStr.substring(1);
		try{
			float version = Float.parseFloat(versionStr1);
			return version;
		}catch(Exception e){
			throw new IllegalArgumentException("Invalid Resouce Identifier with resource " + resource);
		}
		
	}
	
	
	/**
	 * first time device type
	 *
	 * @param resource
	 * @return
	 */
	public static JID.Device deviceFromResource(String resource){
		
		if(isEmpty(resource)){
			throw new IllegalArgumentException();
		}
		
		if (resource.contains("@")) {
			return JIDUtil.deviceFromResource(JID.newInstance(resource).getResource());
		}

		// Only the part before the first dash names the device, which is looked up with
		// JID.Device.valueOf; a resource made only of dashes splits into an empty array and is
		// rejected.
		String[] split = resource.split("-");
		if (split.length == 0) {
			throw new IllegalArgumentException("Invalid Resouce Identifier, need device, "
					+ " with resource " + resource);
		} else {
			String deviceType = split[0];
			JID.Device deviceEnum = JID.Device.valueOf(deviceType);
			if (deviceEnum == null) {
				throw new IllegalArgumentException("Invalid Resouce Identifier, need device, "
						+ " with resource " + resource);
			}
			return deviceEnum;
		}
	}
}
